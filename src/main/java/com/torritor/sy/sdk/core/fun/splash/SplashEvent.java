package com.torritor.sy.sdk.core.fun.splash;

import android.app.Activity;

import com.torritor.sy.sdk.core.fun.SyEventCallback;

/**
 * 闪屏事件
 **/
public interface SplashEvent extends SyEventCallback {
    /**
     * 显示闪屏页
     * @param activity activity
     * @param finish 闪屏页完成关闭时的监听
     */
    void showSplash(Activity activity, SplashFinish finish);

}
