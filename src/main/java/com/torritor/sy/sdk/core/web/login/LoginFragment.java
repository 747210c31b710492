/*
 * Runs the SDK's web login page on top of WebFragment. webUrl chooses between the box one-key
 * login page and the normal login page according to the LoginActivityBean in the arguments. Before
 * the page loads, loadBefore creates the WebViewLoginApi proxy, sends SyWebInit to the page, and
 * registers the AppMarket and APK-update observers; in no-container mode it also starts a
 * third-party login whose result goes to the page through thirdPartyLogins. The page then calls
 * back registerSuccess, loginSuccess or isShowFloat. loginSuccess saves the session, publishes the
 * returned URLs, reports to Cps, sets LOGIN_SUCCESS and closes. amLoginCallback handles AppMarket
 * login results; it is registered in loadBefore and cleared in onDestroy.
 */
package com.torritor.sy.sdk.core.web.login;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.torritor.lib.jsbridge.SyHandler;
import com.torritor.lib.jsbridge.register.DataBody;
import com.torritor.lib.jsbridge.register.ToJson;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.config.ConfigFactory;
import com.torritor.sy.sdk.core.entity.URLType;
import com.torritor.sy.sdk.core.exception.SyException;
import com.torritor.sy.sdk.core.fun.auth.LoginActivityBean;
import com.torritor.sy.sdk.core.plugin.AppMarket;
import com.torritor.sy.sdk.core.plugin.Cps;
import com.torritor.sy.sdk.core.plugin.SyThirdLoginCallback;
import com.torritor.sy.sdk.core.plugin.am.AmLoginInfo;
import com.torritor.sy.sdk.core.plugin.am.AppMarketType;
import com.torritor.sy.sdk.core.plugin.am.LoginResult;
import com.torritor.sy.sdk.core.plugin.cps.CpsLoginSuccess;
import com.torritor.sy.sdk.core.plugin.cps.CpsRegisterSuccess;
import com.torritor.sy.sdk.core.utils.activity.ActUtil;
import com.torritor.sy.sdk.core.utils.app.msg.BaseMessageFactory;
import com.torritor.sy.sdk.core.web.SDKWebView;
import com.torritor.sy.sdk.core.web.SyWebInit;
import com.torritor.sy.sdk.core.web.WebFragment;
import com.torritor.sy.sdk.core.web.third.LoadConfig;
import com.torritor.sy.sdk.core.web.third.ThirdApplicationContainerActivity;

import java.io.Serializable;

public class LoginFragment extends WebFragment {

    public static final String LOGIN_CACHE = "sy-login-cache";
    public static final String TAG = "sy-login-web";

    /**
     * Created in loadBefore. Both third-party login paths use it to pass their result to the page.
     */
    private WebViewLoginApi loginApi;
    /**
     * Set only when registration returned a password. loginSuccess waits for this prompt to finish
     * before it closes the fragment.
     */
    private SignUpPromptFragment signUpPromptFragment;


    @Override
    protected String webUrl() {
        String url;
        // If the arguments hold no bean, a fresh LoginActivityBean is used, and its one-key flag
        // then decides the URL.
        LoginActivityBean loginActivityBean = ActUtil.getSerializable(LoginActivityBean.class, getArguments(), new LoginActivityBean());
        if (loginActivityBean.getBoxOneKeyLogin()) {
            url = SyGlobalUtils.config().webUrl().get(URLType.BOX_ONE_KEY_LOGIN);
        } else {
            url = SyGlobalUtils.config().webUrl().get(URLType.LOGIN);
        }
        Log.d(TAG, "webUrl: " + url);
        return url;
    }

    @Override
    protected void loadBefore(SDKWebView webView, CallApi callApi) {
        LoginActivityBean loginActivityBean = ActUtil.getSerializable(LoginActivityBean.class, getArguments(), new LoginActivityBean());
        // Only NO_CONTAINER_LOGIN starts a third-party login from here; the setup below it runs in
        // every mode.
        if (loginActivityBean.getLoginMode() == LoginActivityBean.LoginMode.NO_CONTAINER_LOGIN) {
            Serializable requestBean = loginActivityBean.getRequestBean();
            // Any other request type shows a toast and calls finish(). finish() does not leave
            // this method, so the proxy and observer setup below still runs.
            if (requestBean instanceof AmLoginInfo) {
                AmLoginInfo loginInfo = (AmLoginInfo) requestBean;
                // On the YYB platform the page is hidden while the third-party login is in
                // progress.
                if (AppMarket.config().getPlatform() == AppMarketType.YYB) {
                    webView.setVisibility(View.INVISIBLE);
                }
                getThirdLogin(loginInfo, loginActivityBean);
            } else {
                Toast.makeText(getContext(), "序列化实体异常", Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        loginApi = webView.create(WebViewLoginApi.class);
        SyWebInit syWebInit = SyWebInit.make(getActivity());
        Log.i(TAG, "initObj: " + SyGlobalUtils.syUtil().toJson(syWebInit));
        // The page's reply to init is only logged; nothing waits on it.
        loginApi.init(syWebInit).invoke(response -> Log.d(TAG, "invoke: web初始化成功"));

        AppMarket.invokeRegisterWebView(webView);
        webView.register(AppMarket.singleInstance().loginWebObserver(this, webView, loginApi));
        // AppMarket keeps this method reference until onDestroy passes null to it.
        AppMarket.singleInstance().preloadAppMarketLoginCallback(this::amLoginCallback);
        SyGlobalUtils.event().apkUpdateModuleRegisterWebView(this, webView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppMarket.singleInstance().preloadAppMarketLoginCallback(null);
    }

    /**
     * 盒子/  appMarket 获取第三方登录数据
     */
    private void getThirdLogin(AmLoginInfo amLoginInfo, LoginActivityBean loginActivityBean) {
        // On success the third-party message goes to the page, which then finishes the login
        // itself. On failure the result is LOGIN_FAILURE with "三方登录异常" and the fragment closes.
        AppMarket.thirdLogin(getContext(), amLoginInfo, new SyThirdLoginCallback() {
            @Override
            public void loginSuccess(SyWebThirdLoginMsg msg) {
                loginApi.thirdPartyLogins(msg).invoke();
            }

            @Override
            public void loginFailure(Throwable throwable) {
                Log.e(TAG, "手游 三方登录失败", throwable);
                setResult(LoginRegisterActivity.LOGIN_FAILURE, loginActivityBean.setMessage("三方登录异常"));
                finish();
            }
        });
    }


    /**
     * 注册回调
     */
    @SyHandler(value = "registScreenShotingFunction")
    private void registerSuccess(@ToJson RegisterSuccessEntity registerSuccessEntity, @DataBody String data) {
        Log.d(TAG, "registerSuccess: ");
        Integer userId = registerSuccessEntity.getUserId();
        String userName = registerSuccessEntity.getUserName();
        String userPass = registerSuccessEntity.getPassword();
        // Only an account with a password is saved to the phone and shown in the sign-up prompt;
        // the cache and the Cps report below run in every case.
        if (!TextUtils.isEmpty(userPass)) {
            webView.saveAccountInfo2Phone(userName);
            signUpPromptFragment = SignUpPromptFragment.create(userName, userPass);
            add(signUpPromptFragment);
            signUpPromptFragment.start();
        }
        BaseMessageFactory baseMessageFactory = SyGlobalUtils.instance().getUtilFactory().base();
        // The registered userId is cached, then reported to Cps with the channel id and IMEI.
        SyGlobalUtils.config().setRegisterCacheUserId(userId);
        Cps.singleInstance().registerSuccess(new CpsRegisterSuccess(userId, userName, baseMessageFactory.channelId(), baseMessageFactory.imei()));
    }


    /**
     * 登录验证成功
     */
    @SyHandler(value = "registLoginVerifySuccessFunction")
    public void loginSuccess(@ToJson LoginSuccessEntity loginSuccessEntity) {
        Log.d(TAG, "loginSuccess");
        ConfigFactory configFactory = SyGlobalUtils.config();
        BaseMessageFactory baseMessageFactory = SyGlobalUtils.syUtil().base();
        // The user info is saved with its password. The password is removed later, at
        // setPassword(null), before the object is handed back as the result.
        SyUserInfo syUserInfo = new SyUserInfo();
        syUserInfo.setAuthorizeCode(loginSuccessEntity.getSessionId());
        syUserInfo.setAccessToken(loginSuccessEntity.getAccessToken());
        syUserInfo.setUserId(loginSuccessEntity.getUserId());
        syUserInfo.setUserName(loginSuccessEntity.getUserName());
        syUserInfo.setPassword(loginSuccessEntity.getPassword());
        configFactory.saveUserInfo(syUserInfo);

        SyGlobalUtils.event().checkAnti();

        // 实名验证地址
        String antRealUrl = loginSuccessEntity.getAntRealUrl();
        if (!TextUtils.isEmpty(antRealUrl)) {
            SyGlobalUtils.event().saveAntiUrl(antRealUrl);
        }
        CpsLoginSuccess cpsLoginSuccess = new CpsLoginSuccess();
        cpsLoginSuccess.setUserId(loginSuccessEntity.getUserId());
        cpsLoginSuccess.setAccessToken(loginSuccessEntity.getAccessToken());
        cpsLoginSuccess.setSessionId(loginSuccessEntity.getSessionId());
        cpsLoginSuccess.setImei(baseMessageFactory.imei());
        cpsLoginSuccess.setOaid(baseMessageFactory.oaid());
        Cps.singleInstance().loginSuccess(cpsLoginSuccess);
        Boolean selectAutoLogin = loginSuccessEntity.getSelectAutoLogin();
        // A null value means the page sent no choice, so the stored auto-login setting stays as it
        // is.
        if (selectAutoLogin != null) {
            configFactory.setSelectAutoLogin(selectAutoLogin);
        }
        // 放入凭证地址
        configFactory.webUrl().put(URLType.VOUCHER, loginSuccessEntity.getVoucherUrl());
        configFactory.webUrl().put(URLType.FLOAT_BALL_FUN_URL, loginSuccessEntity.getFloatUrl());

        LoginSuccessEntity.ActivityLinkBean activityLink = loginSuccessEntity.getActivityLink();
        configFactory.webUrl().put(URLType.ACTIVE_LINK_SUMMARY, activityLink.getSummary());
        configFactory.webUrl().put(URLType.ACTIVE_LINK_FLASH, activityLink.getFlash());

        String updateGiftUrl = loginSuccessEntity.getUpdateGiftUrl();
        SyGlobalUtils.event().forceGiftSaveUrl(updateGiftUrl);

        String vipPush = loginSuccessEntity.getVipPush();
        if (!TextUtils.isEmpty(vipPush)) {
            // A non-empty vipPush is opened at once in a MEDIUM_SMALL container, unlike vipLink
            // below, which waits 2000 ms.
            ThirdApplicationContainerActivity.load(requireContext(), new LoadConfig(vipPush).setSizeType(LoadConfig.SizeType.MEDIUM_SMALL));
        }

        String vipLink = loginSuccessEntity.getVipLink();
        SharedPreferences sp = SyGlobalUtils.syUtil().activity().sp(LOGIN_CACHE);
        // The key is per user, so userId 42 gives "vip_link_look_42" in the "sy-login-cache"
        // preferences.
        String key = "vip_link_look_" + loginSuccessEntity.getUserId();
        // show the vip link only once per user
        if (!sp.getBoolean(key, false) && !TextUtils.isEmpty(vipLink) && vipLink.startsWith("http")) {
            com.torritor.sy.sdk.core.utils.sync.SyHandler.getUi().postDelayed(() -> {
                ThirdApplicationContainerActivity.load(getContext(), new LoadConfig(vipLink).setSizeType(LoadConfig.SizeType.MEDIUM_SMALL));
                sp.edit().putBoolean(key, true).apply();
            }, 2000L);
        }

        // The result is set with the password already removed from the user info.
        syUserInfo.setPassword(null);
        LoginActivityBean loginActivityBean = ActUtil.getSerializable(LoginActivityBean.class, getArguments(), new LoginActivityBean()).setSyUserInfo(syUserInfo);
        setResult(LoginRegisterActivity.LOGIN_SUCCESS, loginActivityBean);
        SyGlobalUtils.event().clearRoleMessage();
        // When a sign-up prompt is showing, finish is passed to it to run later rather than called
        // now.
        if (signUpPromptFragment != null) {
            signUpPromptFragment.run(this::finish);
        } else {
            finish();
        }
    }


    /**
     * 显示悬浮球
     */
    @SyHandler(value = "registShowFloatFunction")
    public void isShowFloat(@ToJson SyShowFloatConfigWebResp syShowFloatConfigWebResp) {
        // Only 0 turns the float ball off; every other value leaves its current status unchanged.
        if (syShowFloatConfigWebResp.getIsShowFloat() == 0) {
            SyGlobalUtils.event().setFloatShowStatus(false);
        }
    }


    /**
     * SUCCESS exchanges amLoginInfo through AppMarket.thirdLogin and sends the result to the page;
     * CANCEL returns LOGIN_CANCEL with the AppMarket error text. Every other state returns
     * LOGIN_FAILURE. Each path that sets a result also closes the fragment.
     */
    public void amLoginCallback(LoginResult loginState, AmLoginInfo amLoginInfo) {
        String errorMsg = amLoginInfo.getErrorMsg();
        switch (loginState) {
            case SUCCESS: {
                AppMarket.thirdLogin(getActivity(), amLoginInfo, new SyThirdLoginCallback() {
                    @Override
                    public void loginSuccess(SyWebThirdLoginMsg msg) {
                        loginApi.thirdPartyLogins(msg).invoke();
                        Log.d(TAG, "loginSuccess: 三方SDK登录成功，通知前端");
                    }

                    @Override
                    public void loginFailure(Throwable throwable) {
                        Log.e(TAG, "手游 三方登录失败", throwable);
                        setResult(LoginRegisterActivity.LOGIN_FAILURE, ActUtil.getSerializable(LoginActivityBean.class, getArguments(), new LoginActivityBean()).setMessage("登录失败"));
                        finish();
                    }
                });
                break;
            }
            case CANCEL: {
                Log.d(TAG, "amLoginCallback: cancel");
                setResult(LoginRegisterActivity.LOGIN_CANCEL, ActUtil.getSerializable(LoginActivityBean.class, getArguments(), new LoginActivityBean()).setMessage(errorMsg));
                finish();
                break;
            }
            default: {
                // An empty error text is replaced with "登录异常" so that the failure result always
                // carries a message.
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = "登录异常";
                }
                // The SyException exists only to put the state into the log entry, for example
                // "statue = CANCEL"; it is never thrown.
                Log.e(TAG, "三方 AppMarket 登录失败 : " + errorMsg, new SyException(String.format("statue = %s", loginState)));
                setResult(LoginRegisterActivity.LOGIN_FAILURE, ActUtil.getSerializable(LoginActivityBean.class, getArguments(), new LoginActivityBean()).setMessage(errorMsg));
                finish();
            }
        }
    }
}
