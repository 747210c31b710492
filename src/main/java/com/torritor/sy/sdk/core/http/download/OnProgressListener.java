/*
 * Receives progress and completion for a download; both methods run on the download's handler
 * thread.
 */
package com.torritor.sy.sdk.core.http.download;

import java.io.File;

/**
 * @description 下载事件
 */
public interface OnProgressListener {
	
	void downloadProgress(double progress);
	
	void downloadFinish(File finishFile, DownloadRunnable downloadRunnable);
}
