/*
 * Holds process-wide SDK state in one instance created by the Single enum. That state covers the
 * SyUtil and SyEvent proxies built from their ProxyBuilders, the registered lifecycle handlers,
 * the Application, the init activity, debug settings and the init register. Static accessors such
 * as syUtil(), event() and config() reach that instance, and the register methods add
 * implementations to the builders while tracking them for lifecycle events. Failures reported by
 * the proxy builders arrive at exception and are logged only in debug mode.
 */
package com.torritor.sy.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.torritor.auto.service.Auto;
import com.torritor.auto.service.AutoException;
import com.torritor.auto.service.ProxyBuilder;
import com.torritor.sy.sdk.core.config.ConfigFactory;
import com.torritor.sy.sdk.core.config.InitRegister;
import com.torritor.sy.sdk.core.factory.SdkFactory;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.fun.SyEvent;
import com.torritor.sy.sdk.core.fun.SyEventCallback;
import com.torritor.sy.sdk.core.listener.DebugConfig;
import com.torritor.sy.sdk.core.listener.SyUtil;
import com.torritor.sy.sdk.core.utils.lifecycle.Lifecycle;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SyGlobalUtils implements ProxyBuilder.ThrowListener {

    public static final String TAG = "sy-global";
    public static final String DEBUG_CONFIG_SP_NAME = "debug_config_sp_name";
    public static final String DEBUG_CONFIG_SP_KEY = "debug_config_sp_key";

    /**
     * Lifecycle wrappers keyed by the wrapped object's hashCode.
     */
    private final Map<Integer, Lifecycle> lifecycleMap = new ConcurrentHashMap<>();

    private WeakReference<Activity> activityWeakReference = new WeakReference<>(null);
    private boolean isDebug = false;
    /**
     * Field initializers run in textual order, so each builder exists before its proxy is built
     * from it; this instance receives the exceptions both builders report.
     */
    private final ProxyBuilder<SyUtil> proxyBuilder = Auto.proxyBuilder(SyUtil.class)
            .registerThrowListener(this);
    private final SyUtil syUtil = proxyBuilder.build();
    private final ProxyBuilder<SyEvent> syEventProxyBuilder = Auto.proxyBuilder(SyEvent.class)
            .registerThrowListener(this);
    private final SyEvent syEvent = syEventProxyBuilder.build();
    private InitRegister initRegister;

    private SyGlobalUtils() {
    }

    public static SyGlobalUtils instance() {
        return Single.INSTANCE.syGlobalUtils;
    }

    /**
     * 配置工具类获取配置服务
     */
    public static ConfigFactory config() {
        // getUtilFactory returns the SyUtil proxy, so config() is answered through that proxy.
        return instance().getUtilFactory().config();
    }

    public static SyUtil syUtil() {
        return instance().getSyUtil();
    }

    public static SyEvent event() {
        return instance().getSyEvent();
    }

    public static ProxyBuilder<SyEvent> eventProxy() {
        return instance().syEventProxyBuilder;
    }

    public static InitRegister.RegisterEventFinish initEventRegister(String name) {
        // setInitRegister must have been called first, because initRegister starts as null.
        return instance().initRegister.register(name);
    }

    public void registerLifecycle(Object object) {
        // Null is ignored, and so is any object whose hashCode is already a key, so a factory
        // registered through several paths is stored once. The wrapper is kept only when
        // Lifecycle.isInvoke() returns true.
        if (null == object) {
            return;
        }
        if (lifecycleMap.containsKey(object.hashCode())) {
            return;
        }
        int key = object.hashCode();
        Lifecycle lifecycle = new Lifecycle(object);
        if (lifecycle.isInvoke()) {
            lifecycleMap.put(key, lifecycle);
        }
    }

    public Collection<Lifecycle> getLifecycleList() {
        // This is a live view of the map's values, so handlers registered later also show up in
        // it.
        return lifecycleMap.values();
    }

    private SyEvent getSyEvent() {
        return syEvent;
    }

    public <T, V extends T> SyGlobalUtils registerUtil(Class<T> tClass, V factory) {
        // Adds the implementation to the builder the SyUtil proxy was built from, then tracks it
        // for lifecycle events.
        proxyBuilder.register(tClass, factory);
        registerLifecycle(factory);
        return this;
    }

    public <T extends SyEventCallback, V extends T> SyGlobalUtils registerEvent(Class<T> tClass, V factory) {
        syEventProxyBuilder.register(tClass, factory);
        registerLifecycle(factory);
        return this;
    }

    public void register(SdkFactory factory) {
        this.sdkFactory = factory;
    }

    private SdkFactory sdkFactory;
    private Application application;

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public UtilFactory getUtilFactory() {
        return syUtil;
    }

    public DebugConfig getDebugConfig() {
        return debugConfig;
    }

    private DebugConfig debugConfig;

    public SyGlobalUtils setDebugConfig(DebugConfig config) {
        this.debugConfig = config;
        return this;
    }

    private SyUtil getSyUtil() {
        return syUtil;
    }

    @Override
    public void exception(AutoException exception) {
        // Reported exceptions are dropped silently unless setDebug(true) was called.
        if (isDebug) {
            Log.w(TAG, "未实现的注册行为: ", exception);
        }
    }

    public SyGlobalUtils setInitRegister(InitRegister initRegister) {
        this.initRegister = initRegister;
        return this;
    }

    public void setActivity(Activity activity) {
        this.activityWeakReference = new WeakReference<>(activity);
    }

    public Activity getInitMainActivity() {
        // Returns null if setActivity was never called or if the activity has been garbage
        // collected.
        return activityWeakReference.get();
    }

    public SyGlobalUtils setDebug(boolean debug) {
        isDebug = debug;
        return this;
    }

    /**
     * Enum holder: the JVM creates INSTANCE once, on first use, which gives the single shared
     * SyGlobalUtils.
     */
    enum Single {
        INSTANCE;
        public final SyGlobalUtils syGlobalUtils = new SyGlobalUtils();
    }
}
