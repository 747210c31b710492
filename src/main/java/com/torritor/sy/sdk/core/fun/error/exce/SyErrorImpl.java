/*
 * Builds an error report from a throwable and sends it through the log HTTP service. throwErr
 * sends the report with Retrofit's enqueue and only logs the outcome. syErrorInitApplication
 * installs a process-wide uncaught-exception handler that sends the report synchronously on a
 * helper thread, waits for a bounded time, and then chains to the handler that was installed
 * before. Both paths share makeReq, which gathers app, device and network fields from the
 * UtilFactory.
 */
package com.torritor.sy.sdk.core.fun.error.exce;

import android.app.Application;
import android.os.Build;
import android.util.Log;

import com.torritor.sy.sdk.core.BuildConfig;
import com.torritor.sy.sdk.core.exception.SySystemUncaughtException;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.http.entity.SyExceptionReq;

import java.io.PrintWriter;
import java.io.StringWriter;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 异常收集：上报捕获的异常与未捕获的崩溃
 * 上报请求不走 EntityCallback，其失败处理会再次上报，断网时会循环
 */
public class SyErrorImpl implements SyErrorEvent {

    public static final String TAG = "sy-err";
    /**
     * 崩溃时等待上报完成的最长时间
     */
    private static final long CRASH_REPORT_WAIT_MILLIS = 3000;

    private final UtilFactory utilFactory;

    public SyErrorImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    /**
     * 注册未捕获异常处理：先同步上报，再交给原来的处理器
     */
    public void syErrorInitApplication(Application application) {
        // The previous handler is captured before it is replaced, so every crash can be passed on
        // to it. When there was none, nothing else runs after reporting.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            try {
                // The report message comes from the wrapper exception built by make, not directly
                // from the throwable.
                SySystemUncaughtException exception = SySystemUncaughtException.make(thread, throwable, application);
                Call<ResponseBody> call = utilFactory.http().log().throwErr(makeReq(exception.getMessage(), exception));
                // 主线程不能发网络请求，在子线程执行并等待
                Thread report = new Thread(() -> {
                    try {
                        // call.execute() blocks only the helper thread. Its failures are logged
                        // and cannot replace the crash being handled.
                        call.execute();
                    } catch (Exception e) {
                        Log.w(TAG, "uncaughtException: 上报失败 " + e.getMessage());
                    }
                }, "sy-err-report");
                report.start();
                // A join with a timeout means the crashing thread waits at most
                // CRASH_REPORT_WAIT_MILLIS. For example, a report still pending after 3 s is
                // abandoned and handling continues.
                report.join(CRASH_REPORT_WAIT_MILLIS);
            } catch (Throwable e) {
                Log.e(TAG, "uncaughtException: 上报异常", e);
            }
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }

    @Override
    public void throwErr(Throwable throwable) {
        // Uses the throwable's own message, which may be null, as the report message.
        throwErr(throwable.getMessage(), throwable);
    }

    @Override
    public void throwErr(String msg, Throwable throwable) {
        Log.d(TAG, "throwErr: " + msg);
        // The request is built synchronously here, so anything it throws is caught and logged, and
        // the caller never sees an exception from reporting.
        try {
            // enqueue runs the call off the calling thread. Both outcomes are only logged, and
            // there is no retry.
            utilFactory.http().log().throwErr(makeReq(msg, throwable)).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.d(TAG, "throwErr: 上报完成 " + response.code());
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.w(TAG, "throwErr: 上报失败 " + t.getMessage());
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "throwErr: 上报异常", e);
        }
    }

    private SyExceptionReq makeReq(String msg, Throwable throwable) {
        // printStackTrace into a StringWriter gives the full trace text, causes included, for the
        // trace field.
        StringWriter trace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(trace));
        // Each setter returns the request, so the fields chain. Version and device values are read
        // from BuildConfig and android.os.Build at the time of the report.
        return new SyExceptionReq()
                .setAppKey(utilFactory.base().appKey())
                .setGameVersion(utilFactory.base().getAppVersionName())
                .setSdkVersion(BuildConfig.SDK_VERSION)
                .setMavenVersion(BuildConfig.MAVEN_AAR_VERSION)
                .setDeviceType(Build.MODEL)
                .setNetwork(utilFactory.http().netWorkType())
                .setOp(utilFactory.http().getOperator())
                .setOs("android")
                .setOsVersion(Build.VERSION.RELEASE)
                .setTrace(trace.toString())
                .setMsg(msg);
    }
}
