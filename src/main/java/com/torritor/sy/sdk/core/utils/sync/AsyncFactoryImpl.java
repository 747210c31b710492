/*
 * Supplies the SDK's threading helpers: a single-thread scheduled executor for background jobs and
 * a SyHandler on the main looper for UI work. Both submit overloads run tasks one at a time, in
 * submission order, on that executor's thread.
 */
package com.torritor.sy.sdk.core.utils.sync;

import com.torritor.sy.sdk.core.factory.UtilFactory;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 异步任务工厂方法
 */
public class AsyncFactoryImpl implements AsyncFactory {

    private final UtilFactory utilFactory;

    private final ScheduledExecutorService scheduledExecutorService;
    private final SyHandler MAIN_HANDLER;

    public AsyncFactoryImpl(UtilFactory utilFactory) {
        this.MAIN_HANDLER = SyHandler.getUi();
        this.utilFactory = utilFactory;
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
    }

    @Override
    public ScheduledExecutorService getScheduled() {
        return scheduledExecutorService;
    }

    @Override
    public void uiThread(Runnable runnable) {
        // SyHandler.post runs the task inline when already on the main thread, otherwise queues
        // it.
        MAIN_HANDLER.post(runnable);
    }

    @Override
    public SyHandler mainUiHandler() {
        return MAIN_HANDLER;
    }

    @Override
    public SyHandler newAsyncHandler(String name) {
        // Each call starts a new named thread; the caller ends it with quit or quitSafely.
        return SyHandler.newThread(name);
    }

    @Override
    public SyHandler.Builder newAsyncHandlerBuilder(String name) {
        return SyHandler.newThreadBuilder(name);
    }

    @Override
    public Future<?> submit(Runnable runnable) {
        return scheduledExecutorService.submit(runnable);
    }

    @Override
    public <T> Future<T> submit(Callable<T> callable) {
        return scheduledExecutorService.submit(callable);
    }
}
