/*
 * Downloads one URL to a target file on an executor thread, reading the body in 1 MiB chunks.
 * Progress and finish messages go to a private HandlerThread, where handleMessage forwards them to
 * a weakly held listener and then to each registered finish callback. Each call() ends by posting
 * a finish message, quitting that thread and setting isFinish, so the next call() starts a new
 * thread first. Errors are only printed, and the target file is returned either way.
 */
package com.torritor.sy.sdk.core.http.download;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.exception.SyIoException;
import com.torritor.sy.sdk.core.http.ReqServer;
import com.torritor.sy.sdk.core.http.WebRequestFactory;
import com.torritor.sy.sdk.core.http.api.AppApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * @description 文件下载
 */
public class DownloadRunnable implements Callable<File>, Handler.Callback {
	public static final  String           TAG         = "sy-http-download";
	private static final int              BUFFER_SIZE = 1024 * 1024;
	private final        String           downloadUrl;
	private final        File             targetPath;
	private              HandlerThread    thread;
	private              Handler          progressHandler;
	/**
	 * 实体
	 */
	private              Serializable     entity;
	private final        List<onTaskFinish> onTaskFinishList = new ArrayList<>();
	volatile boolean isFinish = false;
	/**
	 * Scales the reported progress: the listener receives the downloaded fraction times this
	 * value, so the default 100 gives 0 to 100 and a value of 1 gives 0 to 1.
	 */
	private volatile double                          ratePrecision                  = 100;
	private          WeakReference<OnProgressListener> onProgressWeakReference       = new WeakReference<>(null);
	
	public DownloadRunnable(WebRequestFactory webRequestFactory, String downloadUrl, File targetPath) {
		this.downloadUrl = downloadUrl;
		this.targetPath = targetPath;
		this.thread = new HandlerThread("download_process_" + downloadUrl.hashCode());
		this.thread.setDaemon(true);
		this.thread.start();
		// Handler callbacks run on this daemon thread, not on the caller's thread or the main
		// thread.
		progressHandler = new Handler(thread.getLooper(), this);
	}
	
	/**
	 * 下载文件；失败时只打印异常，仍返回目标文件
	 */
	@Override
	public File call() throws Exception {
		if (isFinish) {
			// 上次下载结束时已退出回调线程，再次提交时换一个新的
			thread = new HandlerThread(thread.getName());
			thread.setDaemon(true);
			thread.start();
			progressHandler = new Handler(thread.getLooper(), this);
		}
		isFinish = false;
		
		try {
			Response<ResponseBody> response = SyGlobalUtils.syUtil().create(ReqServer.SY_SERVER, AppApi.class).download(downloadUrl)
				.execute();
			int code = response.code();
			// A non-200 status returns without touching the file, but the finally block still
			// posts the finish message.
			if (200 != code) {
				Log.e(TAG, "call: 下载请求异常 " + code + "<==>" + response.message());
				return targetPath;
			}
			// Starts from an empty file, creating missing parent directories first.
			if (!targetPath.exists()) {
				File parentFile = targetPath.getParentFile();
				if (!parentFile.exists()) {
					parentFile.mkdirs();
				}
			}else {
				targetPath.delete();
			}
			targetPath.createNewFile();
			ResponseBody body = response.body();
			if (null == body) {
				// This is caught by the outer catch, so a missing body also ends as a printed
				// error plus a finish message.
				throw new SyIoException("没有找到实体 null==body");
			}
			long fileSize = body.contentLength();
			try (
				InputStream input = body.byteStream();
				FileOutputStream output = new FileOutputStream(targetPath);
			) {
				byte[] buffer = new byte[BUFFER_SIZE];
				int    len;
				long   hasReadLen  = 0;
				int    lastProgress = -1;
				while ((len = input.read(buffer)) > 0) {
					output.write(buffer, 0, len);
					output.flush();
					hasReadLen += len;
					// The sum is computed in double, so a zero or unknown (-1) length cannot
					// throw. With the default of 100, 500,000 of 2,000,000 bytes gives 2500, which
					// handleMessage turns into 25.0.
					int thisTimeProcess = (int) (ratePrecision * 100 * hasReadLen / fileSize);
					// Skips unknown lengths and repeats of the last value, so only one message is
					// sent for each distinct step.
					if (fileSize <= 0 || lastProgress == thisTimeProcess) {
						continue;
					}
					Message message = new Message();
					message.what = 0;
					message.arg1 = thisTimeProcess;
					
					progressHandler.sendMessage(message);
					lastProgress = thisTimeProcess;
				}
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			// Runs after success, error or early return; quitSafely still delivers this
			// already-queued message before the thread stops.
			Message message = new Message();
			message.what = 1;
			progressHandler.sendMessage(message);
			thread.quitSafely();
			// Set last, so callers and the next call() can see that the handler thread is gone.
			isFinish = true;
		}
		
		return targetPath;
	}
	
	public DownloadRunnable setRatePrecision(double ratePrecision) {
		this.ratePrecision = ratePrecision;
		return this;
	}
	
	public void setOnProgressWeakReference(OnProgressListener progressListener) {
		this.onProgressWeakReference = new WeakReference<>(progressListener);
	}
	
	/**
	 * 下载完成回调
	 *
	 * @param onTaskFinish
	 */
	public void setOnTaskFinish(onTaskFinish onTaskFinish) {
		// Callbacks are never removed, so each one fires on every completed run, and one added
		// twice fires twice.
		this.onTaskFinishList.add(onTaskFinish);
	}
	
	/**
	 * 执行完成回调
	 */
	private void invokeFinish() {
		for (onTaskFinish onTaskFinish : onTaskFinishList) {
			try {
				onTaskFinish.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// If the listener has been collected, progress and finish notices are dropped, but the
		// onTaskFinish callbacks still run.
		OnProgressListener progressListener = onProgressWeakReference.get();
		Log.i(TAG, "handleMessage: " + msg.what);
		switch (msg.what) {
			case 0:
				if (progressListener != null) {
					// arg1 was multiplied by 100 before truncation to int, so dividing by 100
					// keeps two decimal places of the scaled progress.
					progressListener.downloadProgress(msg.arg1 / 100d);
				}
				break;
			case 1:
				if (progressListener != null) {
					progressListener.downloadFinish(targetPath, this);
				}
				invokeFinish();
		}
		return true;
	}
	
	/**
	 * Caller-supplied payload that travels with the task; the download never reads it.
	 */
	public Serializable getEntity() {
		return entity;
	}
	
	public void setEntity(Serializable entity) {
		this.entity = entity;
	}
	
	public boolean isFinish() {
		return isFinish;
	}
	
	public interface onTaskFinish {
		void finish();
	}
}
