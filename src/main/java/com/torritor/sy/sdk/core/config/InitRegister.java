/*
 * Tracks outstanding init steps and runs one completion callback once all of them have finished.
 * register adds a token to a pending set, each token's finish removes it and re-checks, and
 * invokeCallback stores the callback and checks at once. The check takes the callback out under
 * the lock and runs it outside the lock: on the calling thread if that is the main thread,
 * otherwise posted through async().uiThread.
 */
package com.torritor.sy.sdk.core.config;

import android.os.Looper;
import android.util.Log;

import com.torritor.sy.sdk.core.factory.UtilFactory;

import java.util.HashSet;
import java.util.Set;

/**
 * 初始化事件登记：所有登记的事件都 finish 后，在主线程执行一次初始化完成回调
 */
public class InitRegister {

    public static final String TAG = "sy-init-register";

    private final UtilFactory utilFactory;
    /**
     * Tokens compare by identity, so two events registered under the same name are tracked
     * separately.
     */
    private final Set<RegisterEventFinish> pending = new HashSet<>();
    private Runnable callback;

    public InitRegister(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    /**
     * 登记一个初始化事件
     *
     * @param name 事件名（日志用）
     * @return 事件完成时调用其 finish()
     */
    public synchronized RegisterEventFinish register(String name) {
        RegisterEventFinish event = new RegisterEventFinish(name);
        pending.add(event);
        Log.d(TAG, "register: " + name);
        return event;
    }

    /**
     * 没有待完成的事件时立即执行，否则在最后一个事件完成时执行；只执行一次
     */
    public void invokeCallback(Runnable callback) {
        synchronized (this) {
            // A second call before the callback has run replaces the earlier callback.
            this.callback = callback;
        }
        check();
    }

    private void check() {
        Runnable run;
        synchronized (this) {
            if (callback == null || !pending.isEmpty()) {
                return;
            }
            run = callback;
            // Clearing under the lock ensures only one thread runs the callback when the last
            // events finish concurrently; events registered after it ran trigger nothing.
            callback = null;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Running outside the lock lets the callback call register or finish without holding
            // this monitor.
            run.run();
        } else {
            utilFactory.async().uiThread(run);
        }
    }

    public final class RegisterEventFinish {
        private final String name;

        private RegisterEventFinish(String name) {
            this.name = name;
        }

        /**
         * 标记事件完成，重复调用无影响
         */
        public void finish() {
            boolean removed;
            synchronized (InitRegister.this) {
                // remove returns false on a repeated call, so a duplicate finish neither logs nor
                // re-checks.
                removed = pending.remove(this);
            }
            if (removed) {
                Log.d(TAG, "finish: " + name);
                check();
            }
        }
    }
}
