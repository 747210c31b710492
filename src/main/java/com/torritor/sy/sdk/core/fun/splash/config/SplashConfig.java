package com.torritor.sy.sdk.core.fun.splash.config;

/**
 * 闪屏配置（为空时显示默认的图片闪屏）
 */
public interface SplashConfig {
}
