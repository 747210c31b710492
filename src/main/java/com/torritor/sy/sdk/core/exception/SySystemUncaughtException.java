/*
 * Turns an uncaught throwable into a report exception. It gathers thread, package, app version and
 * channel details, plus a cached JSON of the device's Build fields, into one message and wraps the
 * original throwable. It then trims every stack trace in the cause chain to frames from
 * com.torritor classes or from a package prefix read from metadata. Most lookups fall back to
 * "null" or 0 when they fail.
 */
package com.torritor.sy.sdk.core.exception;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.torritor.sy.sdk.core.BuildConfig;
import com.torritor.sy.sdk.core.SyGlobalUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 未捕获异常
 */
public class SySystemUncaughtException extends Exception {
    /**
     * Metadata key whose value, if set, is an extra class-name prefix whose frames simpleStack
     * keeps.
     */
    public static final String STACK_PACKAGE_HEADER = "SY_STACK_PACKAGE_SIMPLE_HEADER";

    public SySystemUncaughtException() {
    }

    public SySystemUncaughtException(String message) {
        super(message);
    }

    public SySystemUncaughtException(String message, Throwable cause) {
        super(message, cause);
    }

    public SySystemUncaughtException(Throwable cause) {
        super(cause);
    }

    /**
     * Build JSON computed on first use and reused afterwards; two racing threads may each build
     * it, and the later write wins.
     */
    private static volatile String sysMessage;

    /**
     * 构建一个未捕获异常的实例
     */
    @SuppressWarnings("all")
    public static SySystemUncaughtException make(Thread thread, Throwable eThrow, Application application) {
        long threadID = 0;
        try {
            threadID = thread.getId();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        String threadName = "null";
        try {
            threadName = thread.getName();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        String packageName = "null";
        try {
            packageName = application.getPackageName();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        String versionName = "null";
        int versionCode = 0;
        try {
            PackageInfo pi = application.getPackageManager().getPackageInfo(application.getPackageName(), PackageManager.GET_ACTIVITIES);
            versionName = pi.versionName;
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException exception) {
            exception.printStackTrace();
        }
        String channelId = "null";
        try {
            channelId = SyGlobalUtils.syUtil().channelId();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Build fields do not change while the process runs, so they are collected once rather
        // than on every crash.
        if (null == sysMessage) {
            sysMessage = buildMessage();
        }
        String message = String.format(
                Locale.CHINA,
                "系统异常，即将退出:%s[%d]ApkVersion:%s " +
                        "SdkVersion:%s " +
                        "package:%s " +
                        "channel:%s " +
                        "vn:%s vc:%d\n" +
                        "sys_msg:%s",
                threadName, threadID,
                BuildConfig.MAVEN_AAR_VERSION,
                SyGlobalUtils.syUtil().getSdkVersion(),
                packageName, channelId,
                versionName, versionCode,
                sysMessage);
        SySystemUncaughtException exception = new SySystemUncaughtException(message, eThrow);
        //修改堆栈，由于堆栈太复杂，因此修改堆栈观察真实的报错位置
        try {
            // Trimming starts at the new exception and recurses into eThrow and its causes, so the
            // caller's throwable has its stack replaced in place. A failure is printed, and the
            // exception is returned with whatever trimming was already done.
            simpleThrow(exception);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exception;
    }

    /**
     * 修改throwable实例的堆栈信息
     *
     * @param throwable 源堆栈
     */
    public static void simpleThrow(Throwable throwable) {
        // Recurses down the cause chain, so each nested throwable is trimmed, not only the outer
        // one.
        throwable.setStackTrace(simpleStack(throwable.getStackTrace()));
        Throwable cause = throwable.getCause();
        if (null != cause) {
            simpleThrow(cause);
        }
    }

    /**
     * 精简堆栈信息
     * 只保留前缀为com.hzwx或配置的包名前缀的信息
     *
     * @param traceElements 原异常的堆栈信息列表
     * @return 只保留 com.hzwx及配置前缀的堆栈
     */
    static StackTraceElement[] simpleStack(StackTraceElement[] traceElements) {
        // Copied into an ArrayList because the list from Arrays.asList has a fixed size and its
        // iterator cannot remove.
        List<StackTraceElement> elements = new ArrayList<>(Arrays.asList(traceElements));
        Iterator<StackTraceElement> iterator = elements.iterator();
        // Read once per call; null means only com.torritor frames are kept.
        String headerPackage = SyGlobalUtils.syUtil().getMetaData(STACK_PACKAGE_HEADER, null);
        while (iterator.hasNext()) {
            StackTraceElement element = iterator.next();
            // A frame is dropped unless its class starts with com.torritor or with the configured
            // prefix. With prefix "a.b", a frame in a.b.Main stays and one in java.lang.Thread
            // goes. If no frame matches, the result is an empty array.
            if (!element.getClassName().startsWith("com.torritor")
                    && (null == headerPackage
                    || !element.getClassName().startsWith(headerPackage))) {
                iterator.remove();
            }
        }
        return elements.toArray(new StackTraceElement[0]);
    }


    /**
     * 构建错误信息
     *
     * @return json错误 {Build相关信息}
     */
    public static String buildMessage() {
        Map<String, String> infos = new HashMap<>();
        // Build's public fields are static, so field.get(null) reads them without an instance.
        Field[] fields = Build.class.getFields();
        if (null != fields && fields.length > 0) {
            for (Field field : fields) {
                try {
                    //不读取array属性数据
                    if (field.getType().isArray()) {
                        continue;
                    }
                    field.setAccessible(true);
                    final String value = String.valueOf(field.get(null));
                    //ignore unknown data
                    if (value.equals(Build.UNKNOWN)) {
                        continue;
                    }
                    infos.put(field.getName(), value);
                } catch (Exception e) {
                    // A failure on one field is logged and the loop moves on to the next.
                    Log.e("sy-err", "an error occured when collect crash info", e);
                } finally {
                    try {
                        field.setAccessible(false);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return new Gson().toJson(infos);
    }
}
