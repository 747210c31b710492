/*
 * Base for lifecycle managers: registerActivityLifecycle hands this manager to
 * SDKInvocationHandler.LifecycleUtil together with the activity, and the ActivityLifecycle methods
 * are left for subclasses to implement.
 */
package com.torritor.sy.sdk.core.factory;

import android.support.v4.app.FragmentActivity;

import com.torritor.sy.sdk.core.SDKInvocationHandler;

/**
 * 生命周期管理：可注册到 FragmentActivity 自动接收生命周期
 */
public abstract class AbstractLifecycleManager implements ActivityLifecycle {
    public void registerActivityLifecycle(FragmentActivity activity) {
        new SDKInvocationHandler.LifecycleUtil(this).register(activity);
    }
}
