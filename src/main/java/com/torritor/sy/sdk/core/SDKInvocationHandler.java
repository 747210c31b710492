/*
 * Routes calls made on SDK interface proxies. Each call goes first to the SdkFactory and then to
 * every ModelFactory registered under the method's declaring interface, and the SdkFactory result
 * is returned. Calls declared by ActivityInit are first diverted through a GuidanceCheck. It may
 * show a splash screen, a user protocol screen and a phone-state permission request, and then
 * replays the stored init arguments through the same routing. Builder collects the factories and
 * hooks them into SyGlobalUtils, and LifecycleUtil turns a FragmentActivity's lifecycle events
 * into calls on an ActivityLifecycle proxy built with this handler.
 */
package com.torritor.sy.sdk.core;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.torritor.auto.service.Auto;
import com.torritor.sy.sdk.core.entity.SyInitConfig;
import com.torritor.sy.sdk.core.exception.SyFunctionException;
import com.torritor.sy.sdk.core.factory.ActivityLifecycle;
import com.torritor.sy.sdk.core.factory.AnnotationLifecycleImpl;
import com.torritor.sy.sdk.core.factory.ModelFactory;
import com.torritor.sy.sdk.core.factory.SdkFactory;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.fun.SyEventCallback;
import com.torritor.sy.sdk.core.listener.ActivityInit;
import com.torritor.sy.sdk.core.listener.InitCallback;
import com.torritor.sy.sdk.core.listener.LoadUtilFactory;
import com.torritor.sy.sdk.core.plugin.AppMarket;
import com.torritor.sy.sdk.core.utils.ListUtil;
import com.torritor.sy.sdk.core.utils.Reflect;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;
import com.torritor.sy.sdk.plugin.propocol.view.OnUserProtocolResponseListener;
import com.torritor.sy.sdk.plugin.propocol.view.UserProtocolActivity;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SDKInvocationHandler implements InvocationHandler {

    public static final String TAG = "sy-invoke";
    private final Builder builder;
    private final LifecycleUtil lifecycleUtil;
    /**
     * 闸门事件，用于启动闪页
     */
    private GuidanceCheck guidanceCheck;
    /**
     * Arguments of the latest ActivityInit call, read only when the guidance steps finish, so a
     * later init call replaces the arguments that get replayed.
     */
    private Object[] initArgs;

    private SDKInvocationHandler(Builder builder) {
        this.builder = builder;
        // Built with this handler, so lifecycle events forwarded by LifecycleUtil follow the same
        // routing as any other SDK call.
        this.lifecycleUtil = new LifecycleUtil(Auto.proxy(ActivityLifecycle.class, this));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Class<?> declaringClass = method.getDeclaringClass();
        Log.v(TAG, "sdk invoke: " + method.getName());
        // Init calls are not routed at once: the GuidanceCheck runs the splash and protocol steps
        // first and later calls invokeInit, which routes the stored arguments.
        if (declaringClass == ActivityInit.class) {
            initArgs = args;
            // Created once, so its invokeInit keeps the proxy and method from this first init
            // call, while the arguments are read from the initArgs field at replay time.
            if (guidanceCheck == null) {
                guidanceCheck = new GuidanceCheck() {
                    @Override
                    void invokeInit() {
                        proxyInvoke(proxy, method, initArgs);
                    }
                };
            }
            return Reflect.invoke(method, args, guidanceCheck);
        }
        return proxyInvoke(proxy, method, args);
    }

    /**
     * The SdkFactory is called first. A SyFunctionException ends the call with null and skips the
     * model factories; any other failure is printed, the model factories still run, and null is
     * returned.
     */
    private Object proxyInvoke(Object proxy, Method method, Object[] args) {
        Class<?> declaringClass = method.getDeclaringClass();
        Object sdkResult = null;
        try {
            sdkResult = Reflect.invokeThrow(method, args, builder.sdkFactory);
        } catch (SyFunctionException e){
            return sdkResult;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Factories are looked up by the exact declaring interface, and their return values are
        // discarded; only the SdkFactory result reaches the caller.
        if (builder.modelList.keySet().contains(declaringClass)) {
            List<ModelFactory> modelFactories = builder.modelList.get(declaringClass);
            if (ListUtil.isNotEmpty(modelFactories)) {
                for (ModelFactory modelFactory : modelFactories) {
                    Reflect.invoke(method, args, modelFactory);
                }
            }
        }
        return sdkResult;
    }

    public void registerLifecycle(FragmentActivity activity) {
        lifecycleUtil.register(activity);
    }

    public static class Builder {
        private final SdkFactory sdkFactory;
        private final UtilFactory utilFactory;
        /**
         * Declaring interface mapped to its factories in registration order; the same factory can
         * be listed more than once and is then called once per entry.
         */
        private final Map<Class<?>, List<ModelFactory>> modelList;

        public Builder(SdkFactory sdkFactory, UtilFactory utilFactory) {
            this.sdkFactory = sdkFactory;
            this.utilFactory = utilFactory;
            this.modelList = new HashMap<>();

            // One AnnotationLifecycleImpl instance is listed under both ActivityLifecycle and
            // ActivityInit, so lifecycle calls and init calls both reach it after the SdkFactory.
            AnnotationLifecycleImpl lifecycle = new AnnotationLifecycleImpl();
            putFactory(ActivityLifecycle.class, lifecycle);
            putFactory(ActivityInit.class, lifecycle);
        }

        /**
         * A null factory is ignored. Otherwise it is listed under factoryClass, handed to
         * SyGlobalUtils for lifecycle tracking, and given the UtilFactory if it implements
         * LoadUtilFactory.
         */
        public <K extends ModelFactory, V extends K> Builder register(Class<K> factoryClass, V factory) {
            if (null == factory) {
                return this;
            }
            putFactory(factoryClass, factory);
            registerLifecycle(factory);
            loadUtilFactory(factory);
            return this;
        }

        /**
         * Event callbacks go to the global SyEvent proxy builder rather than modelList, so
         * proxyInvoke never calls them.
         */
        public <T extends SyEventCallback, V extends T> Builder registerEvent(Class<T> fClass, V factory) {
            SyGlobalUtils.instance().registerEvent(fClass, factory);
            registerLifecycle(factory);
            loadUtilFactory(factory);
            return this;
        }

        private void registerLifecycle(Object factory) {
            SyGlobalUtils.instance().registerLifecycle(factory);
        }

        private void loadUtilFactory(Object factory) {
            if (factory instanceof LoadUtilFactory) {
                ((LoadUtilFactory) factory).setUtilFactory(utilFactory);
            }
        }

        private <K extends ModelFactory, V extends K> void putFactory(Class<K> factoryClass, V factory) {
            List<ModelFactory> factoryList = modelList.get(factoryClass);
            if (null == factoryList) {
                factoryList = new ArrayList<>();
                modelList.put(factoryClass, factoryList);
            }
            factoryList.add(factory);
        }

        public SDKInvocationHandler build() {
            return new SDKInvocationHandler(this);
        }
    }

    /**
     * Forwards lifecycle events to the ActivityLifecycle proxy together with the last registered
     * activity; the activity is held weakly, so once it has been collected, null is passed
     * instead.
     */
    public static class LifecycleUtil implements LifecycleObserver {

        private WeakReference<FragmentActivity> activityWeakReference = new WeakReference<>(null);
        private final ActivityLifecycle lifecycle;

        public LifecycleUtil(ActivityLifecycle proxy) {
            this.lifecycle = proxy;
        }

        public void register(FragmentActivity activity) {
            this.activityWeakReference = new WeakReference<>(activity);
            // The weak reference is replaced on every call before the observer is added to the new
            // activity's lifecycle.
            activity.getLifecycle().addObserver(this);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        public void onCreate() {
            // A lifecycle event carries no saved state, so null is passed as the second argument.
            lifecycle.onCreate(activityWeakReference.get(), null);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onStart() {
            lifecycle.onStart(activityWeakReference.get());
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public void onResume() {
            lifecycle.onResume(activityWeakReference.get());
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        public void onPause() {
            lifecycle.onPause(activityWeakReference.get());
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onStop() {
            lifecycle.onStop(activityWeakReference.get());
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            lifecycle.onDestroy(activityWeakReference.get());
        }

    }

    public static abstract class GuidanceCheck implements ActivityInit {

        /**
         * Set as soon as splashFinish starts, so only the first of the splash callback and the
         * 10-second fallback carries on.
         */
        private volatile boolean isInit = false;

        @Override
        public void init(Activity activity, SyInitConfig config, InitCallback callback) {
            boolean isFlash;
            // A null config counts as showing the splash; it is skipped only when a config is
            // given and isShowSplash returns false.
            if (config != null) {
                isFlash = config.isShowSplash();
            } else {
                isFlash = true;
            }
            if (isFlash) {
                isInit = false;
                SyGlobalUtils.event().showSplash(activity, () -> {
                    if (!isInit) {
                        splashFinish(activity);
                    }
                });
                //10秒后：防止事件异常，辅助初始化
                SyHandler.getUi().postDelayed(() -> {
                    // Example: if the splash callback has not fired after 10000 ms, isInit is
                    // still false and this calls splashFinish; if it fired at 3 s, this only logs.
                    if (!isInit) {
                        Log.d(TAG, "init: 闪页异常，辅助调起初始化");
                        splashFinish(activity);
                    } else {
                        Log.d(TAG, "init: 初始化已经成功，无需辅助");
                    }
                }, 10000);
                return;
            }
            splashFinish(activity);
        }

        private void splashFinish(Activity activity) {
            // Setting the flag first stops the other splash path from repeating the work. Only a
            // SHOW_PROTOCOL value of exactly "false" records agreement and goes straight on; any
            // other value, including the default "true", shows the protocol screen.
            isInit = true;
            //检测是否展示协议
            String showProtocol = SyGlobalUtils.syUtil().getMetaData("SHOW_PROTOCOL", "true");
            if ("false".equals(showProtocol)) {
                UserProtocolActivity.setAgree(activity, true);
                toInit(activity);
            } else {
                // The user protocol address has no default, while the private protocol falls back
                // to an address built from the app key; declining the protocol exits the app.
                String wxProtocolUser = SyGlobalUtils.syUtil().getMetaData("WX_PROTOCOL_USER", null);
                String wxProtocolPrivate = SyGlobalUtils.syUtil().getMetaData("WX_PROTOCOL_PRIVATE", "http://h5.privacy-host.example/game/info/private?appkey=" + SyGlobalUtils.syUtil().appKey());
                Log.w(TAG, "wxProtocolPrivate:\n" + wxProtocolPrivate);
                UserProtocolActivity.toSkip(activity, wxProtocolUser, wxProtocolPrivate, new OnUserProtocolResponseListener() {
                    @Override
                    public void agree() {
                        toInit(activity);
                    }

                    @Override
                    public void unAgree() {
                        SyGlobalUtils.syUtil().exitApp(activity);
                    }
                });
            }
        }

        private void toInit(Activity activity) {
            // Init is delayed by 2000 ms only when AppMarket.isLive() holds and the WX_LAZY_INIT
            // meta-data is "true"; otherwise it runs at once.
            if (AppMarket.isLive() && "true".equals(SyGlobalUtils.syUtil().getMetaData("WX_LAZY_INIT", "false"))) {
                SyHandler.getUi().postDelayed(() -> {
                    agreeInvoke(activity);
                }, 2000);
            } else {
                agreeInvoke(activity);
            }
        }

        private void agreeInvoke(Activity activity) {
            // From Android 10 (API 29) onward the phone-state permission is not requested; below
            // that, invokeInit runs after the request whatever the granted result.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                invokeInit();
            } else {
                SyGlobalUtils.syUtil().reqPerm(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, granted -> {
                    invokeInit();
                });
            }
        }

        /**
         * Last step of the chain; the subclass created in invoke routes the stored init arguments
         * through proxyInvoke.
         */
        abstract void invokeInit();
    }
}
