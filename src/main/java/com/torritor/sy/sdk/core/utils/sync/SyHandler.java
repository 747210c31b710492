/*
 * Wraps an Android Handler so each posted task carries the stack of the thread that posted it.
 * Tasks are wrapped in SyHandlerRunnableProxy, which catches exceptions, reports them with that
 * post-time stack, and can log it when the app meta-data flag is set. runnableMap links the
 * caller's runnable to its proxy so removeCallbacks can find the queued proxy. An instance either
 * wraps an existing looper or owns a HandlerThread it can quit.
 */
package com.torritor.sy.sdk.core.utils.sync;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.torritor.sy.sdk.core.SyGlobalUtils;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 记录投递调用栈并统一捕获异常的 Handler 封装
 */
public class SyHandler {

    private final Handler handler;
    private HandlerThread handlerThread;
    /**
     * Weak keys drop an entry once the caller's runnable is unreachable, and the weak value lets a
     * finished proxy be collected. Posting the same runnable again overwrites the entry, so
     * removeCallbacks then targets only the latest proxy.
     */
    private final Map<Runnable, WeakReference<Runnable>> runnableMap = Collections.synchronizedMap(new WeakHashMap<>());

    public static class Builder {
        private final HandlerThread thread;

        public Builder(String name) {
            this.thread = new HandlerThread(name);
        }

        /**
         * Must come before buildAndStart, since a started thread's daemon flag cannot be changed.
         */
        public Builder setDaemon(boolean daemon) {
            this.thread.setDaemon(daemon);
            return this;
        }

        public SyHandler buildAndStart() {
            // getLooper blocks until the started thread has prepared its looper.
            thread.start();
            return new SyHandler(new Handler(thread.getLooper()), thread);
        }
    }

    public SyHandler(Handler handler) {
        this.handler = handler;
    }

    public SyHandler(Handler handler, HandlerThread handlerThread) {
        this.handler = handler;
        this.handlerThread = handlerThread;
    }

    public static SyHandler get() {
        // Binds to the calling thread's looper, which must already exist.
        return new SyHandler(new Handler());
    }

    public static SyHandler get(Looper looper) {
        return new SyHandler(new Handler(looper));
    }

    public static SyHandler getUi() {
        return new SyHandler(new Handler(Looper.getMainLooper()));
    }

    public static SyHandler newThread(String name) {
        return newThreadBuilder(name).buildAndStart();
    }

    public static Builder newThreadBuilder(String name) {
        return new Builder(name);
    }

    public static String makeStackTraceMessage(StackTraceElement[] stackTrace) {
        StringBuilder builder = new StringBuilder();
        for (StackTraceElement e : stackTrace) {
            String className = e.getClassName();
            // 去掉底层调用产生的栈帧信息
            if (!className.startsWith("com.torritor.sy.sdk.core.utils.sync.SyHandler")
                    && !className.startsWith("android")
                    && !className.startsWith("com.android")
                    && !className.startsWith("java.")
                    && !className.startsWith("dalvik.system")
                    && !className.startsWith("retrofit")
            ) {
                builder.append(className)
                        .append(".")
                        .append(e.getMethodName())
                        .append("(")
                        .append(e.getFileName())
                        .append("#")
                        .append(e.getMethodName())
                        .append(":")
                        .append(e.getLineNumber())
                        .append(")")
                        .append("\n");
            }
        }
        return builder.toString();
    }

    /**
     * Only a handler that owns its thread can stop it; quit drops pending messages, while
     * quitSafely first runs those already due.
     */
    public final void quit() {
        if (handlerThread != null) {
            handlerThread.quit();
        }
    }

    public final void quitSafely() {
        if (handlerThread != null) {
            handlerThread.quitSafely();
        }
    }

    private Runnable makeRunnable(Runnable runnable) {
        SyHandlerRunnableProxy proxy = new SyHandlerRunnableProxy(runnable);
        runnableMap.put(runnable, new WeakReference<>(proxy));
        return proxy;
    }

    /**
     * Null when the runnable was never queued here or its proxy was already collected.
     */
    private Runnable getRunnable(Runnable runnable) {
        WeakReference<Runnable> weakReference = runnableMap.get(runnable);
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

    public final void post(Runnable r) {
        // Running inline skips the queue, so it runs before tasks already pending here, and it is
        // not registered in runnableMap.
        if (isSameThread()) {
            // 不需要切换线程情况下，直接执行
            new SyHandlerRunnableProxy(r).run();
        } else {
            handler.post(makeRunnable(r));
        }
    }

    public final void post(String tip, Runnable r) {
        if (isSameThread()) {
            // 不需要切换线程情况下，直接执行
            final SyHandlerRunnableProxy syHandlerRunnableProxy = new SyHandlerRunnableProxy(r);
            syHandlerRunnableProxy.setTip(tip);
            syHandlerRunnableProxy.run();
        } else {
            // makeRunnable always builds a SyHandlerRunnableProxy, so the cast holds; the tip is
            // set before posting so it is there when the task runs.
            final SyHandlerRunnableProxy syHandlerRunnableProxy = (SyHandlerRunnableProxy) makeRunnable(r);
            syHandlerRunnableProxy.setTip(tip);
            handler.post(syHandlerRunnableProxy);
        }
    }

    /**
     * Delayed and timed posts always queue, even from the handler's own thread.
     */
    public final boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(makeRunnable(r), delayMillis);
    }

    public final boolean postAtTime(Runnable r, long uptimeMillis) {
        return handler.postAtTime(makeRunnable(r), uptimeMillis);
    }

    public final void removeMessages(int what, Object object) {
        handler.removeMessages(what, object);
    }

    public final void removeMessages(int what) {
        handler.removeMessages(what);
    }

    public final void removeCallbacks(Runnable r) {
        // Looks up the proxy, since the queue holds proxies, not the caller's runnable.
        handler.removeCallbacks(getRunnable(r));
    }

    public boolean isAlive() {
        // A handler wrapping an outside looper owns no thread and always reports alive.
        return handlerThread == null || handlerThread.isAlive();
    }

    public boolean isInterrupted() {
        return handlerThread != null && handlerThread.isInterrupted();
    }

    public boolean isSameThread() {
        Looper looper = handler.getLooper();
        final Thread thread = looper.getThread();
        return (thread == Thread.currentThread())
                || thread.getId() == Thread.currentThread().getId();
    }

    public static class SyHandlerRunnableProxy
            implements Runnable {
        public final static String TAG = "sy-handler";
        public static final String META_DATA_PRINT_HANDLER_STACK = "SY_HANDLER_PRINT_STACK";
        private final Runnable runnable;
        private String tip;
        private final StackTraceElement[] stackTrace;

        public SyHandlerRunnableProxy(Runnable runnable) {
            this.runnable = runnable;
            // Captured in the constructor, on the posting thread; this is the stack later reported
            // and logged.
            this.stackTrace = Thread.currentThread().getStackTrace();
        }

        public SyHandlerRunnableProxy setTip(String tip) {
            this.tip = tip;
            return this;
        }

        @Override
        public void run() {
            try {
                runnable.run();
            } catch (Exception e0) {
                SyHandlerException e = new SyHandlerException(e0);
                // Gives the wrapper the post-time stack instead of the handler thread's own; the
                // original stays as the cause.
                e.setStackTrace(this.stackTrace);
                e.printStackTrace();
                SyGlobalUtils.event().throwErr(e);
            } finally {
                // Checked after every run, failed or not; any value but exactly "true" keeps
                // logging off.
                if ("true".equals(SyGlobalUtils.syUtil().getMetaData(META_DATA_PRINT_HANDLER_STACK, "false"))) {
                    printStack();
                }
            }
        }

        public void printStack() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("post handler run task stackTrace:\n");
            if (!TextUtils.isEmpty(tip))
                stringBuilder.append("Tip:").append(tip).append("\n");
            stringBuilder.append(makeStackTraceMessage(stackTrace));
            Log.v(TAG, stringBuilder.toString());
        }
    }
}
