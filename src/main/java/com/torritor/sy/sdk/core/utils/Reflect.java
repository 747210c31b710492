/*
 * Two reflective call helpers. invokeThrow unwraps InvocationTargetException so the callee's own
 * exception propagates. invoke wraps that in a catch-all that logs and returns null.
 */
package com.torritor.sy.sdk.core.utils;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * SDK 分发用的反射调用
 */
public final class Reflect {

    public static final String TAG = "sy-reflect";

    private Reflect() {
    }

    /**
     * 调用并吞掉异常：失败时记录日志并返回 null，不影响其他模块
     */
    public static Object invoke(Method method, Object[] args, Object target) {
        try {
            return invokeThrow(method, args, target);
        } catch (Throwable e) {
            Log.e(TAG, "invoke: " + method.getName() + " 调用异常 target:" + target, e);
            return null;
        }
    }

    /**
     * 调用并抛出被调用方法自身的异常（解开 InvocationTargetException）
     */
    public static Object invokeThrow(Method method, Object[] args, Object target) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // getCause of an InvocationTargetException is the exception thrown inside the invoked
            // method.
            throw e.getCause();
        }
    }
}
