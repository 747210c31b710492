/*
 * Float ball model and event hook: shows the ball with a flag saying whether the call follows
 * login, and dismisses it.
 */
package com.torritor.sy.sdk.core.fun.floatball;

import android.app.Activity;

import com.torritor.sy.sdk.core.factory.ModelFactory;
import com.torritor.sy.sdk.core.fun.SyEventCallback;

/**
 * 悬浮球
 */
public interface FloatBall extends ModelFactory, SyEventCallback {
    /**
     * @param loginOp 是否为登录后调用
     */
    void floatPopupShow(Activity activity, boolean loginOp);

    void floatPopupDismiss();

    /**
     * Shortcut that shows the ball as not following login.
     */
    default void floatPopupShow(Activity activity) {
        floatPopupShow(activity, false);
    }
}
