/*
 * Dispatches each call reaching this InvocationHandler to H5SdkFactory first and returns that
 * result. Lifecycle and data-report calls then go to objects registered by hashCode. Lifecycle and
 * H5SdkApi calls also go to InvokeActivityLifecycle, which turns Activity callbacks into
 * SyLifeType events for annotated objects. LifecycleUtil feeds an ActivityLifecycle from an
 * architecture-components Lifecycle and holds the activity only weakly.
 */
package com.torritor.h5.core;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.torritor.auto.service.Auto;
import com.torritor.h5.core.bean.WebOrderInfo;
import com.torritor.h5.core.bean.WebPaySuccessInfo;
import com.torritor.sy.sdk.core.entity.Report;
import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.factory.ActivityLifecycle;
import com.torritor.sy.sdk.core.factory.model.AppExit;
import com.torritor.sy.sdk.core.factory.model.DataReport;
import com.torritor.sy.sdk.core.fun.splash.SplashFinish;
import com.torritor.sy.sdk.core.fun.splash.config.SplashConfig;
import com.torritor.sy.sdk.core.listener.LogoutCallback;
import com.torritor.sy.sdk.core.plugin.am.AppMarketLoginCallback;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifeType;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class H5InvocationHandler implements InvocationHandler {
    public static final String TAG = "h5-invocation";
    /**
     * Main target: each call is tried on it before any fan-out.
     */
    private final H5SdkFactory h5SdkFactory;
    private final InvokeActivityLifecycle activityLifecycle;
    /**
     * Keyed by hashCode, so an object whose hash equals a stored one is never added.
     */
    private final HashMap<Integer, ActivityLifecycle> syLifecycleObjectMap = new HashMap<>();
    private final HashMap<Integer, DataReport> dataReportMap = new HashMap<>();

    public H5InvocationHandler(H5SdkFactory h5SdkFactory) {
        this.h5SdkFactory = h5SdkFactory;
        // The eight factory parts registered here get their annotated lifecycle methods called
        // from the first dispatched event, with no separate registration.
        activityLifecycle = new InvokeActivityLifecycle();
        activityLifecycle.registerLifecycleAnnotation(h5SdkFactory.http());
        activityLifecycle.registerLifecycleAnnotation(h5SdkFactory.perm());
        activityLifecycle.registerLifecycleAnnotation(h5SdkFactory.activity());
        activityLifecycle.registerLifecycleAnnotation(h5SdkFactory.base());
        activityLifecycle.registerLifecycleAnnotation(h5SdkFactory.gson());
        activityLifecycle.registerLifecycleAnnotation(h5SdkFactory.system());
        activityLifecycle.registerLifecycleAnnotation(h5SdkFactory.config());
        activityLifecycle.registerLifecycleAnnotation(h5SdkFactory.async());
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Object result = null;
        try {
            // An exception from the factory call is logged at debug level and swallowed; result
            // then stays null, and that null is what gets returned.
            result = Auto.methodInvoke(h5SdkFactory, method, args);
        } catch (Exception e) {
            Log.d(TAG, "invoke: " + e.getMessage(), e);
        }
        // The interface that declares the method decides the fan-out, so a method that
        // ActivityLifecycle inherits from another interface is routed by that other interface.
        Class<?> aClass = method.getDeclaringClass();
        if (aClass == ActivityLifecycle.class) {
            invokeLifecycle(method, args);
        } else if (aClass == DataReport.class) {
            invokeDataReport(method, args);
        }

        // This runs after the registered objects, so annotated handlers see each event last.
        // H5SdkApi methods with no lifecycle meaning reach the empty overrides below.
        if (aClass == ActivityLifecycle.class || aClass == H5SdkApi.class) {
            try {
                Auto.methodInvoke(activityLifecycle, method, args);
            } catch (InvocationTargetException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * HashMap iteration gives no fixed order among the registered objects. A failure in one is
     * printed and the loop goes on with the rest.
     */
    private void invokeLifecycle(Method method, Object[] args) {
        for (ActivityLifecycle lifecycle : syLifecycleObjectMap.values()) {
            try {
                Auto.methodInvoke(lifecycle, method, args);
            } catch (InvocationTargetException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The same fan-out as invokeLifecycle, for DataReport calls.
     */
    private void invokeDataReport(Method method, Object[] args) {
        for (DataReport report : dataReportMap.values()) {
            try {
                Auto.methodInvoke(report, method, args);
            } catch (InvocationTargetException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public <T extends ActivityLifecycle> void registerLifecycle(T lifecycle) {
        // The first registration wins: registering the same object again does nothing, and a
        // different object with an equal hashCode is dropped.
        ActivityLifecycle old = syLifecycleObjectMap.get(lifecycle.hashCode());
        if (old == null) {
            syLifecycleObjectMap.put(lifecycle.hashCode(), lifecycle);
        }
    }

    public <T extends DataReport> void registerDataReport(T report) {
        DataReport old = dataReportMap.get(report.hashCode());
        if (old == null) {
            dataReportMap.put(report.hashCode(), report);
        }
    }

    /**
     * Adds an object whose annotated methods should receive lifecycle events, next to the factory
     * parts added in the constructor.
     */
    public void registerLifecycleForAnnotation(Object annotated) {
        activityLifecycle.registerLifecycleAnnotation(annotated);
    }

    /**
     * Implements both proxied interfaces so that the Method object passed to invoke can be called
     * on it. Only the Activity callbacks do work, each mapped to one SyLifeType; the Bundle,
     * Intent, request codes and other arguments are not passed on. The other methods are empty,
     * and getSplashConfig returns null.
     */
    public static class InvokeActivityLifecycle implements ActivityLifecycle, H5SdkApi {
        private final Map<Integer, com.torritor.sy.sdk.core.utils.lifecycle.Lifecycle> lifecycles = new HashMap<>();

        public void registerLifecycleAnnotation(Object annotated) {
            // put is keyed by hashCode, so registering the same object again replaces its wrapper
            // instead of adding a second one; registerLifecycle keeps the first instead.
            lifecycles.put(annotated.hashCode(), new com.torritor.sy.sdk.core.utils.lifecycle.Lifecycle(annotated));
        }

        @Override
        public void init(Activity activity) {
            make(SyLifeType.initActivity, activity);
        }

        @Override
        public void onCreate(Activity activity, Bundle savedInstanceState) {
            make(SyLifeType.onCreate, activity);
        }

        @Override
        public void onStart(Activity activity) {
            make(SyLifeType.onStart, activity);
        }

        @Override
        public void onResume(Activity activity) {
            make(SyLifeType.onResume, activity);
        }

        @Override
        public void onPause(Activity activity) {
            make(SyLifeType.onPause, activity);
        }

        @Override
        public void onStop(Activity activity) {
            make(SyLifeType.onStop, activity);
        }

        @Override
        public void onRestart(Activity activity) {
            make(SyLifeType.onRestart, activity);
        }

        @Override
        public void onDestroy(Activity activity) {
            make(SyLifeType.onDestroy, activity);
        }

        @Override
        public void onNewIntent(Activity activity, Intent intent) {
            make(SyLifeType.onNewIntent, activity);
        }

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            make(SyLifeType.onActivityResult, activity);
        }

        @Override
        public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
            make(SyLifeType.onRequestPermissionsResult, activity);
        }

        @Override
        public void onConfigurationChanged(Activity activity, Configuration newConfig) {
            make(SyLifeType.onConfigurationChanged, activity);
        }

        @Override
        public void onBackPressed(Activity activity) {
            make(SyLifeType.onBackPressed, activity);
        }

        /**
         * Passes only the type and the activity to each wrapper, in HashMap order.
         */
        private void make(SyLifeType type, Activity activity) {
            for (com.torritor.sy.sdk.core.utils.lifecycle.Lifecycle lifecycle : lifecycles.values()) {
                lifecycle.invoke(type, activity);
            }
        }

        @Override
        public void init(Application application) {

        }

        @Override
        public SplashConfig getSplashConfig() {
            return null;
        }

        @Override
        public void toMakeOrder(WebOrderInfo orderInfo) {

        }

        @Override
        public void logout() {

        }

        @Override
        public void loginSuccess(String data) {

        }

        @Override
        public void setLogoutCallback(LogoutCallback callback) {

        }

        @Override
        public void reportedData(Report report, RoleMessage roleMessage) {

        }

        @Override
        public void paySuccess(WebPaySuccessInfo paySuccessInfo) {

        }

        @Override
        public void yybLogin(MainActivity activity, int requestCode, AppMarketLoginCallback callback) {

        }

        @Override
        public void exitAppForResult(Activity activity, AppExit.ExitCallback callback) {

        }

        @Override
        public void exitApp(Activity context) {

        }

        @Override
        public void showSplashView(Activity activity, SplashFinish finish) {

        }

        @Override
        public void active(Activity activity) {

        }

        @Override
        public void registerLifecycle(FragmentActivity activity) {

        }

    }

    /**
     * 生命周期监听注册默认实现
     */
    public static class LifecycleUtil implements LifecycleObserver {
        /**
         * Receives the translated events; it is tied to no activity until register runs.
         */
        private final ActivityLifecycle lifecycle;
        /**
         * Starts as an empty reference, so an event before register, or after the activity is
         * collected, passes null instead of throwing. The weak hold keeps this observer from
         * keeping the activity alive.
         */
        private WeakReference<FragmentActivity> activityWeakReference = new WeakReference<>(null);

        public LifecycleUtil(ActivityLifecycle lifecycle) {
            this.lifecycle = lifecycle;
        }

        public void register(FragmentActivity activity) {
            this.activityWeakReference = new WeakReference<>(activity);
            // An observer added after the activity is already created or started is brought up to
            // the current state, so the missed ON_CREATE and ON_START callbacks still run.
            activity.getLifecycle().addObserver(this);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        public void onCreate() {
            // The Lifecycle event carries no Bundle, so savedInstanceState is null here, and the
            // activity may also be null if it was collected.
            this.lifecycle.onCreate(this.activityWeakReference.get(), null);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onStart() {
            this.lifecycle.onStart(this.activityWeakReference.get());
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public void onResume() {
            this.lifecycle.onResume(this.activityWeakReference.get());
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        public void onPause() {
            this.lifecycle.onPause(this.activityWeakReference.get());
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onStop() {
            this.lifecycle.onStop(this.activityWeakReference.get());
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            this.lifecycle.onDestroy(this.activityWeakReference.get());
        }
    }
}
