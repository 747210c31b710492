package com.torritor.sy.sdk.core.fun.splash.config;

import java.io.Serializable;

/**
 * 图片闪屏配置，图片为 assets/splash/splashscreen_&lt;序号&gt;[_&lt;背景色&gt;].png|jpg|jpeg
 */
public class PictureSplashConfig implements SplashConfig, Serializable {
}
