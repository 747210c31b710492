/*
 * Exit event interface: three calls to check exit configuration, exit the app and finish
 * activities.
 */
package com.torritor.sy.sdk.core.fun.exit.popup;

import com.torritor.sy.sdk.core.fun.SyEventCallback;

/**
 * 退出事件
 */
public interface AppExitEventCallBack extends SyEventCallback {
    void checkExitConfig();

    void eventExitApp();

    void finishAllActivity();
}
