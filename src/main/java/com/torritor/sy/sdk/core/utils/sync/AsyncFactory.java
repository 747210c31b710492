/*
 * Declares the threading utilities the SDK passes around: a scheduled executor, main-thread
 * posting, named handler creation and task submission that returns Futures.
 */
package com.torritor.sy.sdk.core.utils.sync;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 异步任务工具
 */
public interface AsyncFactory {
    ScheduledExecutorService getScheduled();

    /**
     * 在主线程执行
     */
    void uiThread(Runnable runnable);

    SyHandler mainUiHandler();

    SyHandler newAsyncHandler(String name);

    SyHandler.Builder newAsyncHandlerBuilder(String name);

    Future<?> submit(Runnable runnable);

    <T> Future<T> submit(Callable<T> callable);
}
