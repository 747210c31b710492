/*
 * Android implementations of the SDK's system helpers: screen orientation, emulator detection,
 * immersive full-screen, installed-package checks, APK installation with the unknown-sources
 * permission flow, opening URLs, and exiting the app. Application context comes from the injected
 * UtilFactory in some methods and from SyGlobalUtils in others. Results of launched activities
 * come back through ActUtil callbacks. checkInstallPermission reports through CheckInstallResult
 * whether installing is allowed, and installApk builds and starts the installer intent; the code
 * does not chain the two itself. exitApp finishes every activity first, then Exit kills the
 * processes named after the package and calls System.exit.
 */
package com.torritor.sy.sdk.core.utils.sys;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.plugin.AppMarket;
import com.torritor.sy.sdk.core.utils.activity.ActUtil;
import com.torritor.sy.sdk.core.utils.emulator.EmulatorCheckUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SystemFactoryImpl implements SystemFactory {

    public static final String TAG = "sy-sys";
    /**
     * Supplies the application context used by the single-argument install check, the permission
     * check and URL launching.
     */
    private final UtilFactory utilFactory;

    public SystemFactoryImpl(UtilFactory factory) {
        utilFactory = factory;
    }

    @Override
    public void exitApp(Context context) {
        // Activities are finished before the process is killed, so each gets its finish call while
        // the process is still alive.
        SyGlobalUtils.event().finishAllActivity();
        Exit.exitGameProcess(context);
    }

    @Override
    public boolean isLandscape(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Compares raw pixel sizes: 1920x1080 gives true, 1080x1920 gives false, and a square
        // display gives false.
        return dm.widthPixels > dm.heightPixels;
    }

    @Override
    public boolean isEmulator() {
        try {
            // The detection callback is a no-op, and only the returned boolean is used; any
            // exception from the check is reported as "not an emulator" (false).
            return EmulatorCheckUtil.getSingleInstance().readSysProperty(SyGlobalUtils.syUtil().application(), obj -> {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void miuiBottomBarMake(Activity activity) {
        try {

            // Lays content out behind the status and navigation bars and hides both;
            // IMMERSIVE_STICKY lets a swipe show the bars briefly before they hide again without
            // clearing these flags.
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    // hide nav bar
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    // hide status bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

            //设置全屏
            activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            // layoutInDisplayCutoutMode only exists from API 28, so older devices skip this step
            // and keep only the visibility flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
                //单窗口模式并延伸显示区域到凹口区域
                attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                // The attributes object is edited in place, but the window only applies it when it
                // is passed back through setAttributes.
                activity.getWindow().setAttributes(attrs);
            }
        } catch (Exception e) {
            // Any failure is only printed, so the window may end up with the visibility flags set
            // but no cutout mode.
            e.printStackTrace();
        }

    }

    @Override
    public boolean checkApplicationIsInstall(Context context, String packageName) {
        // Null or empty names return false without querying the PackageManager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // getApplicationInfo throws NameNotFoundException when the package is unknown or not
            // visible to this app, which maps to false. GET_UNINSTALLED_PACKAGES also counts
            // packages that were uninstalled but whose data was kept.
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean checkApplicationIsInstall(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Same lookup as the two-argument overload, using the factory's application context
            // instead of a caller-supplied one.
            utilFactory.application().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void installApk(Activity activity, File file) {
        // ACTION_VIEW combined with the APK MIME type below opens the system package installer.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("name", "");
        final Application application = SyGlobalUtils.syUtil().application();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(application,
                    application.getPackageName() + ".hzwxbz.sy.fileprovider", file);
            Log.d(TAG, "installApk: " + apkUri.toString());
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            //给目标应用一个临时授权
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.parse("file://" + file.getAbsolutePath()),
                    "application/vnd.android.package-archive");
        }
        Log.d(TAG, "installApk: 调起安装 " + file.getAbsolutePath());
        install(activity, intent);
    }

    private void install(Activity activity, Intent intent) {
        // The installer's outcome is only logged, and null result data is logged as an empty
        // string.
        ActUtil.startActivityForResult(activity, intent, (resultCode, data) -> {
            String result = data == null ? "" : data.toString();
            Log.d(TAG, String.format("install apk result : %d %s", resultCode, result));
        });
    }

    @Override
    public void checkInstallPermission(Activity activity, CheckInstallResult result) {
        // The whole check and every callback into result run on the UI thread.
        SyGlobalUtils.syUtil().uiThread(() -> {
            // canRequestPackageInstalls and the per-app unknown-sources setting exist only from
            // API 26.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //先获取是否有安装未知来源应用的权限
                boolean haveInstallPermission = utilFactory.application().getPackageManager().canRequestPackageInstalls();
                if (!haveInstallPermission) {//没有权限
                    // The package: URI opens the unknown-sources settings page for this app rather
                    // than the general list.
                    Uri packageURI = Uri.parse("package:" + activity.getPackageName());
                    ActUtil.startActivityForResult(activity,
                            new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI),
                            (resultCode, data) -> {
                                Log.d(SystemFactoryImpl.TAG, "installApk: " + resultCode);
                                // The decision comes from querying the permission again after the
                                // user returns. resultCode is only logged.
                                if (activity.getPackageManager().canRequestPackageInstalls()) {
                                    result.install(true);
                                } else {
                                    // On refusal the user sees a toast and the callback gets
                                    // false.
                                    Toast.makeText(activity, "需要给予安装权限，才能安装APP", Toast.LENGTH_SHORT).show();
                                    result.install(false);
                                }
                            });
                } else {
                    result.install(true);
                }
            } else {//小于8.0直接安装
                result.install(true);
            }
        });
    }

    @Override
    public void invokeUrlToIntent(String url) {
        try {
            // Parse errors and a missing handler activity are caught and logged. NEW_TASK is set
            // because the intent is started from the Application context rather than from an
            // activity.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            utilFactory.application().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "请求链接错误: " + e.getMessage());
        }

    }

    /**
     * Static helpers that collect the PIDs of processes whose name equals the package name, then
     * end the app.
     */
    public final static
    class Exit {

        /**
         * 获取进程信息
         *
         * @param context 目标进程的上下文
         * @return 获取正在运行的进程信息
         */
        private static Iterator<ActivityManager.RunningAppProcessInfo> getRunningAppProcessInfos(Context context) {
            // When AppMarket blocks reading system parameters, no processes are returned, so
            // exitGameProcess only finishes the activity and calls System.exit.
            if (AppMarket.isReadSystemParamsIntercept()) {
                return Collections.emptyIterator();
            }
            List<ActivityManager.RunningAppProcessInfo> processInfos = ((ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
            if (processInfos != null && !processInfos.isEmpty()) {
                return processInfos.iterator();
            }

            // A null or empty process list gives null, and getGameProcessId treats that as no
            // PIDs.
            return null;
        }

        /**
         * 获取游戏的进程Id
         *
         * @param context 游戏进程上下文
         */
        private static List<Integer> getGameProcessId(Context context) {
            List<Integer> ids = new ArrayList<>();
            Iterator<ActivityManager.RunningAppProcessInfo> runningAppProcesses = getRunningAppProcessInfos(context);
            if (runningAppProcesses != null) {
                String pkg = context.getPackageName();
                while (runningAppProcesses.hasNext()) {
                    ActivityManager.RunningAppProcessInfo processInfo = runningAppProcesses.next();
                    // Only exact name matches are kept, so secondary processes such as
                    // "pkg:remote" are not collected.
                    if (processInfo.processName.equals(pkg)) {
                        ids.add(processInfo.pid);
                    }
                }
            }
            return ids;
        }

        /**
         * PIDs are collected before the activity is finished. Each non-zero PID is then killed,
         * and System.exit(0) ends the current process. Any exception makes the method return
         * silently with the app still running.
         */
        public static void exitGameProcess(Context context) {
            try {
                List<Integer> ids = getGameProcessId(context);
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing()) {
                        ((Activity) context).finish();
                    }
                }
                for (int id : ids) {
                    if (id != 0) {
                        android.os.Process.killProcess(id);
                    }
                }
                System.exit(0);
            } catch (Exception e) {

            }
        }
    }
}
