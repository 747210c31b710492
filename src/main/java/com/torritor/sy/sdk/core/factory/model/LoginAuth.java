/*
 * Login API: login, logout and account switching, restoring a user from a token and id, and
 * setting the callbacks for login, logout and account-switch results.
 */
package com.torritor.sy.sdk.core.factory.model;

import android.app.Activity;

import com.torritor.sy.sdk.core.factory.ModelFactory;
import com.torritor.sy.sdk.core.fun.auth.LoginCallback;
import com.torritor.sy.sdk.core.listener.LogoutCallback;
import com.torritor.sy.sdk.core.listener.SwitchAccountCallback;

/**
 * 登录认证
 */
public interface LoginAuth extends ModelFactory {
    void login(Activity activity);

    void logout(boolean loginAuto, boolean callback);

    void switchAccount(Activity activity);

    /**
     * The user id arrives as a String here, while ConfigFactory stores user ids as Integer.
     */
    void initUserInfo(String token, String userId, String realUserName);

    void setLoginCallback(LoginCallback loginCallback);

    void setLogoutCallback(LogoutCallback logoutCallback);

    void setSwitchAccountCallback(SwitchAccountCallback switchAccountCallback);
}
