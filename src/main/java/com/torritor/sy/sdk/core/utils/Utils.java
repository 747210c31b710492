/*
 * Static helpers shared across the SDK: a null fallback, md5 delegation, a weak-reference
 * emptiness check, bounded random delays, a logging proxy, JSON through one shared Gson factory,
 * date formatting, DES-CBC decryption and Base64 decoding. The helpers do not depend on each
 * other. The only shared state is the Gson factory and a single Random.
 */
package com.torritor.sy.sdk.core.utils;

import android.util.Log;

import com.torritor.sy.sdk.core.utils.gson.GsonFactory;
import com.torritor.sy.sdk.core.utils.gson.GsonFactoryImpl;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * SDK 通用小工具
 */
public final class Utils {

    public static final String TAG = "sy-utils";
    private static final GsonFactory GSON = new GsonFactoryImpl();
    private static final Random RANDOM = new Random();

    private Utils() {
    }

    /**
     * Returns defaultValue only for null, so an empty string or zero passes through unchanged.
     */
    public static <T> T notNull(T value, T defaultValue) {
        return value == null ? defaultValue : value;
    }

    /**
     * UTF-8 字节的 md5，32 位小写十六进制
     */
    public static String md5(String text) {
        // Delegates to the helper of the same name in the web-cache library's Utils.
        return com.torritor.android.util.lib.web.cache.Utils.md5(text);
    }

    public static boolean isEmpty(WeakReference<?> reference) {
        // True both for a missing reference and for one whose referent has been cleared.
        return reference == null || reference.get() == null;
    }

    /**
     * 在 [min, max] 内取随机数，再限制在 [lower, upper] 内（用作任务的随机延时）
     */
    public static int intRandom(int min, int max, int upper, int lower) {
        // nextInt(max - min + 1) draws from min to max inclusive, throws when max < min, and needs
        // the range to fit in an int. Example with min 5, max 10, lower 6, upper 8: a draw of 5
        // becomes 6, a draw of 10 becomes 8, and a draw of 7 stays 7.
        int value = min + RANDOM.nextInt(max - min + 1);
        return Math.min(upper, Math.max(lower, value));
    }

    /**
     * 打印每次调用的代理
     */
    public static <T> T logProxy(Class<T> tClass, T target, String tag) {
        // The proxy implements only tClass, which must be an interface. Arguments are logged with
        // Arrays.toString before every call, and a no-argument call logs "()".
        Object proxy = Proxy.newProxyInstance(tClass.getClassLoader(), new Class<?>[]{tClass}, (p, method, args) -> {
            Log.d(tag, "invoke: " + method.getName() + (args == null ? "()" : Arrays.toString(args)));
            try {
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                // Unwrapped so callers see the target's own exception rather than the reflection
                // wrapper.
                throw e.getCause();
            }
        });
        return tClass.cast(proxy);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static SyDate date() {
        return new SyDate(new Date());
    }

    public static SyDate date(long millis) {
        return new SyDate(new Date(millis));
    }

    public static SyDate date(Date date) {
        return new SyDate(date);
    }

    /**
     * 日期格式化，date 可以为 null（格式化为 "null"）
     */
    public static class SyDate {
        private final Date date;

        SyDate(Date date) {
            this.date = date;
        }

        /**
         * @return yyyy-MM-dd HH:mm:ss
         */
        public String format() {
            return format("yyyy-MM-dd HH:mm:ss");
        }

        /**
         * @return yyyy-MM-dd
         */
        public String formatDay() {
            return format("yyyy-MM-dd");
        }

        public boolean after(Date when) {
            // False whenever either date is null, instead of throwing.
            return date != null && when != null && date.after(when);
        }

        private String format(String pattern) {
            // A new SimpleDateFormat is created per call, so no formatter instance is shared
            // between threads. Locale.CHINA fixes the locale regardless of the device setting.
            return date == null ? "null" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
        }
    }

    /**
     * DES/CBC/PKCS5Padding
     */
    public static class Desc {
        public static byte[] decrypt(byte[] data, byte[] key, IvParameterSpec iv) throws GeneralSecurityException {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            // DESKeySpec reads the first 8 bytes of key and throws InvalidKeyException when fewer
            // are given, and CBC needs an 8-byte IV. Wrong padding surfaces from doFinal as a
            // GeneralSecurityException.
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)), iv);
            return cipher.doFinal(data);
        }
    }

    public static class Base64 {
        public static byte[] decode(String text) {
            // DEFAULT accepts standard Base64, including line breaks. Malformed input throws
            // IllegalArgumentException.
            return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
        }
    }
}
