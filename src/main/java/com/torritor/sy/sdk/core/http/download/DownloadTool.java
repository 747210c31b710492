/*
 * Pairs one DownloadRunnable with the Future from its last submission to the shared scheduled
 * executor, so the same download can be run again only after the previous run has finished.
 */
package com.torritor.sy.sdk.core.http.download;

import com.torritor.sy.sdk.core.SyGlobalUtils;

import java.io.File;
import java.util.concurrent.Future;

/**
 * @description 下载工具
 */
public class DownloadTool {

    private final DownloadRunnable runnable;
    private       Future<File>     future;

    public DownloadTool(DownloadRunnable runnable){
        this.runnable = runnable;
    }

    public DownloadRunnable getRunnable() {
        return runnable;
    }

    public Future<File> getFuture() {
        return future;
    }

    public DownloadTool setOnProgressListener(OnProgressListener progressListener){
        runnable.setOnProgressWeakReference(progressListener);
        return this;
    }

    /**
     * 提交下载任务
     */
    public void submit(){
        // A submit made while a run is still in progress is ignored.
        if(future==null || isDone()){
            this.future = SyGlobalUtils.syUtil().async().getScheduled().submit(runnable);
        }
    }

    /**
     * 下载是否完成
     * @return true 已完成下载
     */
    public boolean isDone(){
        if(future==null){
            return false;
        }
        // The runnable sets isFinish in its finally block, slightly before the future completes,
        // so either signal counts as done.
        return future.isDone() || runnable.isFinish();
    }
}
