/*
 * Exit API: exitApp starts the exit, and exitAppForResult also reports through ExitCallback
 * whether the user cancelled or confirmed, as one of two ExitEvent values.
 */
package com.torritor.sy.sdk.core.factory.model;

import android.app.Activity;

import com.torritor.sy.sdk.core.factory.ModelFactory;

/**
 * 退出游戏
 */
public interface AppExit extends ModelFactory {
    void exitApp(Activity activity);

    void exitAppForResult(Activity activity, ExitCallback exitCallback);

    interface ExitCallback {
        void callback(ExitEvent event);
    }

    enum ExitEvent {
        /**
         * 取消退出
         */
        CANCEL,
        /**
         * 确认退出
         */
        EXIT
    }
}
