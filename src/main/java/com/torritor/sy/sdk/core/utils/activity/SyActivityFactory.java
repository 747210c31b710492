/*
 * Gives application-wide helpers that all reach the platform through the Application from
 * UtilFactory: SharedPreferences access, manifest meta-data lookup, unit conversion, saving
 * bitmaps to the media store, orientation and top-activity checks, and asset reading. Each
 * preferences file opened through globalSP or sp has its name recorded in a set, so
 * clearSharedPreferencesCache can later wipe every one of them; sp first calls globalSP so the
 * global file is always tracked too. The URL download derives a file name, fetches a bitmap
 * through SyIMG on a new thread, and hands it to the bitmap overload, which writes a PNG into
 * MediaStore and reports the outcome with toasts posted to the UI handler.
 */
package com.torritor.sy.sdk.core.utils.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Toast;

import com.torritor.android.util.picture.loader.SyIMG;
import com.torritor.sy.sdk.core.entity.Orientation;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutionException;

/**
 * Activity 工厂；其实也可以叫做 Application 的工具库
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class SyActivityFactory implements SyActivityUtilFactory {
    // Prefixes stripped from the start of meta-data values; for example "key=abc" becomes "abc".
    public static final String[] META_DATA_PREFIX = new String[]{"id", "key", "value"};
    public static final String GLOBAL_SHARED_PREFERENCES_KEY = "Global_preferences";
    public static final String TAG = "sy-activity-util";
    // Every Context, resource and system service access in this class goes through this factory's
    // application().
    private final UtilFactory utilFactory;

    public SyActivityFactory(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    // Names opened through globalSP or sp; preference files opened elsewhere are not cleared. The
    // set ignores duplicate names.
    private final Set<String> sharedPreferencesKeys = new HashSet<>();

    // Created lazily on the first globalSP call and reused afterwards.
    private SharedPreferences sp;

    /**
     * 全局的 SharedPreferences，最好在启动时，初始化一次这个
     *
     * @return SharedPreferences
     */
    public synchronized SharedPreferences globalSP() {
        // The method is synchronized, so concurrent first calls create one instance and record the
        // key once.
        if (sp == null) {
            sharedPreferencesKeys.add(GLOBAL_SHARED_PREFERENCES_KEY);
            sp = utilFactory.application().getSharedPreferences(GLOBAL_SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
        }
        return sp;
    }

    /**
     * 获得其他的 SharedPreferences ，确保 name 不能和前面的冲突
     *
     * @param name sp的名字
     * @return SharedPreferences
     */
    public SharedPreferences sp(String name) {
        // Called for its side effect: the global file is created and tracked before the new name
        // is added.
        globalSP();
        sharedPreferencesKeys.add(name);
        return utilFactory.application().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putSp(String key, String value) {
        // Each putSp overload writes to the global file only; apply commits in the background
        // without blocking.
        final SharedPreferences.Editor edit = globalSP().edit();
        edit.putString(key, value);
        edit.apply();
    }

    public void putSp(String key, Boolean value) {
        final SharedPreferences.Editor edit = globalSP().edit();
        // The Boolean is unboxed here, so a null value throws NullPointerException.
        edit.putBoolean(key, value);
        edit.apply();
    }

    public void putSp(String key, int value) {
        final SharedPreferences.Editor edit = globalSP().edit();
        edit.putInt(key, value);
        edit.apply();
    }

    /**
     * 清空 SP
     */
    public void clearSharedPreferencesCache() {
        if (sharedPreferencesKeys.isEmpty()) {
            return;
        }
        for (String key : sharedPreferencesKeys) {
            // Clears every tracked file asynchronously through apply; the names stay in the set.
            SharedPreferences sp = utilFactory.application().getSharedPreferences(key, Context.MODE_PRIVATE);
            sp.edit().clear().apply();
        }
    }

    @Override
    public String getMetaData(String key) {
        return getMetaData(key, null);
    }

    @Override
    public String getMetaData(String key, String defaultValue) {
        try {
            Application application = utilFactory.application();
            // NameNotFoundException is thrown only if the app's own package cannot be resolved; it
            // is logged and defaultValue is returned.
            ApplicationInfo applicationInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            if (metaData == null) {
                return defaultValue;
            }
            final Object o = metaData.get(key);
            if (o == null) {
                return defaultValue;
            } else {
                // Non-string meta-data such as integers or booleans is turned into text, for
                // example 42 becomes "42".
                String value = String.valueOf(o);
                // Only the first matching prefix in the order id, key, value is stripped, and only
                // at the very start: "value= 42 " gives "42", while "a=b" and " id=7" are returned
                // unchanged apart from trimming.
                if (value.contains("=")) {
                    for (String it : META_DATA_PREFIX) {
                        String prefix = it + "=";
                        if (value.startsWith(prefix)) {
                            value = value.substring(prefix.length()).trim();
                            break;
                        }
                    }
                }
                return value.trim();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    @Override
    public float dp2px(int dp) {
        int unit = TypedValue.COMPLEX_UNIT_DIP;
        DisplayMetrics dm = utilFactory.application().getResources().getDisplayMetrics();
        // Scales by display density; at density 2.0, 10 dp gives 20.0 px.
        return TypedValue.applyDimension(unit, dp, dm);
    }

    @Override
    public float dimension(int resId) {
        return utilFactory.application().getResources().getDimension(resId);
    }

    @Override
    public float Sp2px(int sp) {
        int unit = TypedValue.COMPLEX_UNIT_SP;
        DisplayMetrics dm = utilFactory.application().getResources().getDisplayMetrics();
        // Uses the scaled density, so the result also follows the user's font size setting.
        return TypedValue.applyDimension(unit, sp, dm);
    }

    public boolean isPad() {
        // Masks out the screen size bits; LARGE and XLARGE count as a pad, NORMAL and SMALL do
        // not.
        return (utilFactory.application().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    public void downloadForPhoto(Bitmap bitmap, String name) {
        Application application = utilFactory.application();
        // The permission is checked only on API 23 through 28; on other versions the insert is
        // attempted directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ActivityCompat.checkSelfPermission(application, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                Log.w(TAG, "没有权限访问相册，如果需要保存，需要权限 Manifest.permission.WRITE_EXTERNAL_STORAGE");
                Toast.makeText(application, "保存失败，没有文件写入权限", Toast.LENGTH_SHORT).show();
                return;//没有权限
            }
        }
        //设置保存参数到ContentValues中
        ContentResolver resolver = application.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        // DISPLAY_NAME is the only column set for the new media store row.
        Uri imgUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        try (OutputStream os = resolver.openOutputStream(imgUri)) {
            // PNG is lossless, so the quality argument 90 has no effect on the output.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, os)) {
                // android 通知系统刷新相册
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(imgUri);
                application.sendBroadcast(intent);
                // Posted to the UI handler because this method also runs on the worker thread
                // started by the URL overload.
                SyHandler.getUi().post(() -> Toast.makeText(application, "图片保存成功！请到相册中查看", Toast.LENGTH_SHORT).show());
                return;
            }
        } catch (Exception e) {
            // A SecurityException is only logged; the method returns without deleting the row or
            // showing the failure toast.
            if (e instanceof SecurityException) {
                Log.e(TAG, "没有权限访问相册，如果需要保存，需要权限 Manifest.permission.WRITE_EXTERNAL_STORAGE", e);
                return;//没有权限
            }
            e.printStackTrace();
        }
        // Reached when compress returns false or another exception occurs; the empty media row is
        // removed before the failure toast.
        if (imgUri != null) {
            resolver.delete(imgUri, null, null);// 删除写入失败的空相册条目
        }
        SyHandler.getUi().post(() -> Toast.makeText(application, "图片保存失败", Toast.LENGTH_SHORT).show());
    }

    @Override
    public void downloadForPhoto(String url) {
        Application application = utilFactory.application();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ActivityCompat.checkSelfPermission(application, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {//没有权限
                Log.w(TAG, "没有权限访问相册，如果需要保存，需要权限 Manifest.permission.WRITE_EXTERNAL_STORAGE");
                Toast.makeText(application, "保存失败，没有文件写入权限", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        String[] arr = url.split("/");
        String fileName = "yw" + arr[arr.length - 1];
        // A new thread is started for every call; fetch errors are only logged and no toast is
        // shown on that path.
        new Thread(() -> {
            try {
                downloadForPhoto(SyIMG.get().getBitmap(url), fileName);
            } catch (ExecutionException | InterruptedException | IOException e) {
                Log.e(TAG, "下载图片异常", e);
                e.printStackTrace();
            }
        }).start();
    }

    @Override
    public Orientation getOrientation(Activity activity) {
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        // Landscape when width is at least height, so a square display counts as HORIZONTAL.
        boolean isLandscape = displayMetrics.widthPixels == Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
        return isLandscape ? Orientation.HORIZONTAL : Orientation.VERTICAL;
    }

    @Override
    public boolean isTopActivity(String targetActivityName) {
        // getRunningTasks is deprecated, but if your own application, it will only return your activities, not
        // those of other applications.
        @SuppressWarnings("deprecation")
        ComponentName task = ((ActivityManager) utilFactory.application().getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0).topActivity;
        // Only the first running task is read, and the match is a substring test: "Main" matches
        // "com.x.MainActivity" and also "MainActivity2".
        Log.d(TAG, "isTopActivity: " + task.getClassName() + "\t now: " + targetActivityName);
        return task.getClassName().contains(targetActivityName);
    }

    @Override
    public String getAssetsFile(String filePath) {
        // Every stream is closed by try-with-resources; both the reader and the writer use the
        // platform default charset.
        try (InputStream is = utilFactory.application().getAssets().open(filePath);
             BufferedReader br = new BufferedReader(new InputStreamReader(is));
             ByteArrayOutputStream bos = new ByteArrayOutputStream();
             BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(bos))) {
            String line;
            while ((line = br.readLine()) != null) {
                bw.write(line);
                // Lines are rewritten with the platform line separator, so original line endings
                // are replaced and a trailing newline is always added.
                bw.newLine();
                // Flushing pushes each buffered line into bos, so toString sees all of the text.
                bw.flush();
            }
            return bos.toString();
        } catch (IOException e) {
            e.printStackTrace();
            // Any IOException, including a missing asset, yields null instead of an exception.
            return null;
        }
    }

    @Override
    public InputStream getAssetsInputStream(String filePath) throws IOException {
        // The caller owns the returned stream and must close it.
        return utilFactory.application().getAssets().open(filePath);
    }
}
