/*
 * Remembers whether the last login succeeded and reports it only when the check is enabled.
 * Otherwise it reports true, so initUserInfo goes ahead.
 */
package com.torritor.sy.sdk.core.fun.auth;

import android.util.Log;

import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.plugin.AppMarket;

public class LoginStatus {
    public static final String TAG = "sy-auth-check";
    private final UtilFactory utilFactory;
    private final LoginAuthImpl loginAuth;

    private boolean loginStatus = false;

    public LoginStatus(LoginAuthImpl loginAuth, UtilFactory utilFactory) {
        this.loginAuth = loginAuth;
        this.utilFactory = utilFactory;
    }

    /**
     * Enabled only when the meta-data value is exactly "true" (it defaults to "false"), AppMarket
     * is live and its config supports a third platform.
     */
    public boolean enable() {
        //默认关
        return "true".equals(
                utilFactory.activity().getMetaData(
                        LoginAuthImpl.INIT_USER_INFO_LOGIN_STATUS_CHECK_META_DATA
                        , "false")
        ) && AppMarket.isLive() && AppMarket.config().isSupportThirdPlatform();
    }

    public boolean isLoginStatus() {
        if (enable()) {
            Log.d(TAG, "isLoginStatus: " + loginStatus);
            return this.loginStatus;
        } else {
            // When the check is disabled the stored flag is ignored, so a failed login still reads
            // as logged in.
            return true;
        }
    }

    public LoginStatus setLoginStatus(boolean flag) {
        this.loginStatus = flag;
        return this;
    }
}
