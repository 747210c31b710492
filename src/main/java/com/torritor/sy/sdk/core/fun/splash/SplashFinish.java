/*
 * Callback run when the splash screen ends; it takes and returns nothing.
 */
package com.torritor.sy.sdk.core.fun.splash;

/**
 * 闪屏结束
 */
public interface SplashFinish {
    void finish();
}
