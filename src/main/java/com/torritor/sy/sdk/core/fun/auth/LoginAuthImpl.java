/*
 * Drives login, logout, account switching and the user-info step after login. Login opens
 * LoginRegisterActivity unless it is already on top. When AppMarket is not live, a one-key-login
 * check runs first. The result updates the shared LoginStatus and is passed on to loginCallback.
 * Logout goes to AppMarket when it is live; otherwise it clears the stored user info and can start
 * a RESTART login. The activity field is set by login or switchAccount and cleared in onDestroy.
 * loginCallback must be set before any login result arrives, because it is called without a null
 * check.
 */
package com.torritor.sy.sdk.core.fun.auth;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.factory.model.LoginAuth;
import com.torritor.sy.sdk.core.listener.LogoutCallback;
import com.torritor.sy.sdk.core.listener.SwitchAccountCallback;
import com.torritor.sy.sdk.core.plugin.AppMarket;
import com.torritor.sy.sdk.core.plugin.Cps;
import com.torritor.sy.sdk.core.plugin.am.LoginResult;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifeType;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifecycle;
import com.torritor.sy.sdk.core.web.login.LoginRegisterActivity;
import com.torritor.sy.sdk.core.web.login.SyUserInfo;

public class LoginAuthImpl implements LoginAuth, LoginEvent {
    public static final String TAG = "sy-auth";
    /**
     * Meta-data key that LoginStatus.enable reads to switch the login-status check on.
     */
    public static final String INIT_USER_INFO_LOGIN_STATUS_CHECK_META_DATA = "INIT_USER_INFO_LOGIN_STATUS_CHECK";
    private final UtilFactory utilFactory;
    private final LoginStatus loginStatus;
    /**
     * privateLogin and the toasts in initUserInfo use this field, so it reflects whichever
     * activity last set it.
     */
    private Activity activity;

    private LoginCallback loginCallback;
    private LogoutCallback logoutCallback;
    private SwitchAccountCallback switchAccountCallback;

    public LoginAuthImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
        loginStatus = new LoginStatus(this, utilFactory);
    }

    @SyLifecycle(SyLifeType.initActivity)
    public void init(Activity activity) {
        utilFactory.config().webUrl().requestInit();
    }

    @Override
    public void login(Activity activity) {
        this.activity = activity;
        // Stops a second login screen from opening when one is already in front.
        if (utilFactory.activity().isTopActivity(LoginRegisterActivity.class.getName())) {
            Log.d(TAG, "login: 已第调起登录，请勿重复调用");
            return;
        }
        SyGlobalUtils.event().forceGiftClearCache();
        LoginActivityBean bean = new LoginActivityBean();
        // On the AppMarket path the one-key check is skipped and boxOneKeyLogin stays false.
        if (AppMarket.isLive()) {
            privateLogin(bean);
        } else {
            // The check is asynchronous, so privateLogin runs only when its callback fires.
            SyGlobalUtils.event().boxCheckOneKeyLogin(activity, oneKeyLogin -> {
                bean.setBoxOneKeyLogin(oneKeyLogin);
                privateLogin(bean);
            });
        }
    }

    private void privateLogin(LoginActivityBean bean) {
        LoginRegisterActivity.login(activity, bean, (result, info, message, restartLogin) -> {
            Log.d(TAG, "login result success");
            Log.d(TAG, String.format("login: (%s)%s", result, message));
            // Only Result.SUCCESS sets the status to true; any other result resets it to false
            // before the result is forwarded.
            loginStatus.setLoginStatus(result == Result.SUCCESS);
            loginCallback.loginResult(result, info, message, restartLogin);
        });
    }

    @Override
    public void logout(boolean loginAuto, boolean callback) {
        if (AppMarket.isLive()) {
            AppMarket.singleInstance().logout(loginAuto);
        } else {
            if (utilFactory.config().isLogin()) {
                // logoutCallback is the wrapper from setLogoutCallback, so firing it also resets
                // the login status; it runs before the user info is cleared.
                if (callback && logoutCallback != null)
                    logoutCallback.logout();
                utilFactory.config().clearUserInfo();
                Log.d(TAG, "logout: 清除登录数据");
            } else {
                Toast.makeText(utilFactory.application(), "您还未登录", Toast.LENGTH_SHORT).show();
            }
            // Runs whether or not a user was logged in, as does the restart below.
            SyGlobalUtils.event().floatPopupDismiss();
            SyGlobalUtils.event().showSuitAgeAgain();
            if (loginAuto) {
                LoginActivityBean bean = new LoginActivityBean();
                bean.setLoginMode(LoginActivityBean.LoginMode.RESTART);
                privateLogin(bean);
            }
        }
        // Cps is notified on both the AppMarket path and the local path.
        if (Cps.isLive()) {
            Cps.singleInstance().logoutEvent();
        }
    }

    @Override
    public void switchAccount(Activity activity) {
        // Keeps an activity that was already stored and adopts the argument only when none is set.
        if (this.activity == null) {
            this.activity = activity;
        }
        SwitchAccountPopup fg = new SwitchAccountPopup();
        // On confirm, the external switch callback fires first; then AppMarket switches and logs
        // in again, or a local logout runs with the callback but without an automatic restart.
        fg.setSwitchBtnClickListener(v -> {
            if (switchAccountCallback != null) {
                switchAccountCallback.switchAccountYes();
            }
            if (AppMarket.isLive()) {
                AppMarket.singleInstance().switchAccountYes();
                login(activity);
            } else {
                logout(false, true);
            }
        });
        fg.show(activity.getFragmentManager(), "show");
    }

    @Override
    public void initUserInfo(String token, String userId, String realUserName) {
        Log.d(TAG, String.format("initUserInfo: %s - %s - %s", token, userId, realUserName));
        // LoginStatus returns true while its check is disabled, so this branch logs out only when
        // the check is enabled and the last login did not succeed.
        if (!loginStatus.isLoginStatus()) {
            logout(false, true);
        } else if (TextUtils.isEmpty(token)) {
            Toast.makeText(activity, "token 不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(userId)) {
            Toast.makeText(activity, "userId 不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(realUserName)) {
            Toast.makeText(activity, "userName 不能为空", Toast.LENGTH_SHORT).show();
        } else {
            // Valid arguments are applied only if the config still holds a logged-in user;
            // otherwise only a warning is logged.
            if (utilFactory.config().isLogin()) {
                SyUserInfo userInfo = utilFactory.config().getUserInfo();
                userInfo.setSecondToken(token);
                userInfo.setRealUserName(realUserName);
                utilFactory.config().saveUserInfo(userInfo);
                SyGlobalUtils.event().checkExitConfig();
                utilFactory.config().getUserConfig().checkUserStatus(activity);
                SyGlobalUtils.event().checkVoucher();
                SyGlobalUtils.event().floatPopupShow(activity, true);
                SyGlobalUtils.event().closeSuitAge();
                SyGlobalUtils.event().forceGiftOpenPage(activity);
            } else {
                Log.w(TAG, "initUserInfo: 还未登录");
            }
        }
    }


    @Override
    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void setLogoutCallback(final LogoutCallback logoutCallback) {
        // Because of this wrapper, every logout reported through it, including one from AppMarket,
        // resets LoginStatus before the caller's callback runs.
        this.logoutCallback = () -> {
            loginStatus.setLoginStatus(false);
            logoutCallback.logout();
        };
        AppMarket.singleInstance().setLogoutCallback(this.logoutCallback);
    }

    @Override
    public void setSwitchAccountCallback(SwitchAccountCallback switchAccountCallback) {
        this.switchAccountCallback = switchAccountCallback;
    }

    @SyLifecycle(SyLifeType.initActivity)
    public void noContainerCallbackInit(Activity mActivity) {
        if (mActivity == null) {
            Log.e(TAG, "noContainerCallbackInit:  activity == null");
            return;
        }
        AppMarket.singleInstance().setNoContainerLoginCallback((result, requestBean) -> {
            if (result == LoginResult.SUCCESS) {
                LoginRegisterActivity.login(mActivity, new LoginActivityBean().setLoginMode(LoginActivityBean.LoginMode.NO_CONTAINER_LOGIN).setRequestBean(requestBean), (authResult, info, message, restartLogin) -> {
                    loginCallback.loginResult(authResult, info, message, restartLogin);
                });
            } else {
                Log.d(TAG, "noContainerCallbackInit: " + result.name());
            }
        });
    }

    @SyLifecycle(SyLifeType.onDestroy)
    public void onDestroy() {
        // Drops the reference so the destroyed activity is not kept.
        activity = null;
    }

}
