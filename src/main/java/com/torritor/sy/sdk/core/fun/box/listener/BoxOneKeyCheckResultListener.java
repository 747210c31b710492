/*
 * Callback through which a one-key login check reports whether to use WeChat login.
 */
package com.torritor.sy.sdk.core.fun.box.listener;

public interface BoxOneKeyCheckResultListener {
    /**
     * 使用微信登录
     */
    void useWxLogin(boolean auth);
}
