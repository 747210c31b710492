/*
 * Receives an app-market login outcome together with its login info.
 */
package com.torritor.sy.sdk.core.plugin.am;

/**
 * 应用市场登录结果
 */
public interface AppMarketLoginCallback {
    void loginResult(LoginResult result, AmLoginInfo info);
}
