/*
 * Gives a second emulator test that needs no scoring. It first matches well-known emulator values
 * in the android.os.Build fields, then, if a Context is given, checks whether the network operator
 * name equals "android" while ignoring case.
 */
package com.torritor.sy.sdk.core.utils.emulator;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 模拟器检测（备用）：根据 Build 信息和运营商名称判断
 */
public class EmulatorUtils {

    /**
     * @param context 上下文，为 null 时只检查 Build 信息
     * @return true 为模拟器
     */
    public static boolean isEmulator(Context context) {
        // Any single Build match is enough to return true; no device properties or services are
        // read in that case.
        if (Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("vbox")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")) {
            return true;
        }
        if (context == null) {
            return false;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing TelephonyManager gives false rather than an error.
        return tm != null && "android".equalsIgnoreCase(tm.getNetworkOperatorName());
    }
}
