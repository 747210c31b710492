/*
 * A single callback that reports a login Result with its AuthInfo, a message and a restartLogin
 * flag.
 */
package com.torritor.sy.sdk.core.fun.auth;

/**
 * 登录结果回调
 */
public interface LoginCallback {
    void loginResult(Result result, AuthInfo info, String message, boolean restartLogin);
}
