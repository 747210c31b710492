/*
 * Decides whether the app runs on an emulator by scoring device traits. readSysProperty reads five
 * system properties through property(), checks them with contains(), then counts sensors and
 * checks for a light sensor and Bluetooth. Each failed check adds one suspect point, and the
 * result is true above SUSPECT_LIMIT. The same detail string is logged and handed to the optional
 * callback, so callers can see why a device was flagged. The class is a stateless singleton, so
 * the shared instance can be used from any caller.
 */
package com.torritor.sy.sdk.core.utils.emulator;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.util.Log;

/**
 * 模拟器检测：按系统属性、传感器和蓝牙特征累计可疑项，超过阈值即判定为模拟器
 */
public class EmulatorCheckUtil {

    public static final String TAG = "sy-emulator";
    /**
     * There are eight checks in readSysProperty, so a device is flagged only when at least four of
     * them fail; for example, three failures give 3 > 3, which is false.
     */
    private static final int SUSPECT_LIMIT = 3;
    private static final EmulatorCheckUtil INSTANCE = new EmulatorCheckUtil();

    private EmulatorCheckUtil() {
    }

    public static EmulatorCheckUtil getSingleInstance() {
        return INSTANCE;
    }

    /**
     * @param context  上下文，不能为 null
     * @param callback 收到检测明细
     * @return true 为模拟器
     */
    public boolean readSysProperty(Context context, EmulatorCheckCallback callback) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        int suspect = 0;
        // An empty or unreadable baseband counts as a suspect, since property() returns null when
        // the reflective read fails and TextUtils.isEmpty treats null and "" alike.
        String baseBand = property("gsm.version.baseband");
        if (TextUtils.isEmpty(baseBand)) suspect++;
        String flavor = property("ro.build.flavor");
        // The isEmpty test short-circuits, so contains() only ever gets a non-empty value and
        // never calls toLowerCase on null.
        if (TextUtils.isEmpty(flavor) || contains(flavor, "vbox", "sdk_gphone")) suspect++;
        String board = property("ro.product.board");
        if (TextUtils.isEmpty(board) || contains(board, "android", "goldfish")) suspect++;
        String platform = property("ro.board.platform");
        if (TextUtils.isEmpty(platform) || contains(platform, "android")) suspect++;
        String hardware = property("ro.hardware");
        if (TextUtils.isEmpty(hardware) || contains(hardware, "ttvm", "nox", "goldfish", "ranchu", "vbox")) suspect++;
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // A missing SensorManager counts as zero sensors, so it fails both this check and the
        // light-sensor check below.
        int sensorCount = sensorManager == null ? 0 : sensorManager.getSensorList(Sensor.TYPE_ALL).size();
        if (sensorCount < 7) suspect++;
        boolean light = sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) != null;
        if (!light) suspect++;
        boolean bluetooth = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH);
        if (!bluetooth) suspect++;

        String info = "suspectCount:" + suspect
                + " baseBand:" + baseBand
                + " flavor:" + flavor
                + " board:" + board
                + " platform:" + platform
                + " hardware:" + hardware
                + " sensorCount:" + sensorCount
                + " lightSensor:" + light
                + " bluetooth:" + bluetooth;
        Log.d(TAG, "readSysProperty: " + info);
        if (callback != null) {
            callback.findEmulator(info);
        }
        // Returns the verdict after the callback has already received the details, whether or not
        // the device was flagged.
        return suspect > SUSPECT_LIMIT;
    }

    /**
     * Lowercases the value and reports whether any key is a substring of it; the keys passed in
     * are all lowercase, so "Goldfish" matches "goldfish".
     */
    private static boolean contains(String value, String... keys) {
        String lower = value.toLowerCase();
        for (String key : keys) {
            if (lower.contains(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads a hidden system property by reflection on android.os.SystemProperties.get. Any
     * failure, such as the class or method being unavailable, is logged and returns null, which
     * callers treat the same as an empty value.
     */
    private static String property(String key) {
        try {
            Class<?> sysClass = Class.forName("android.os.SystemProperties");
            return (String) sysClass.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            Log.w(TAG, "property: 读取系统属性失败 " + key, e);
            return null;
        }
    }

    /**
     * 检测明细回调
     */
    public interface EmulatorCheckCallback {
        void findEmulator(String emulatorInfo);
    }
}
