/*
 * Outcome of a third-party login exchange: the resulting message on success, the throwable on
 * failure.
 */
package com.torritor.sy.sdk.core.plugin;

import com.torritor.sy.sdk.core.web.login.SyWebThirdLoginMsg;

/**
 * 第三方登录换取账号的结果
 */
public interface SyThirdLoginCallback {
    void loginSuccess(SyWebThirdLoginMsg msg);

    void loginFailure(Throwable throwable);
}
