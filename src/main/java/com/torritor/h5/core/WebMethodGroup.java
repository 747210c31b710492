/*
 * Receives the game page's bridge calls by handler name and forwards each to the H5SDK singleton,
 * turning the page's data into SDK types first where needed. Bean parameters arrive already parsed
 * by Gson and are null when the data does not parse. The app-market login runs as a chain:
 * yybLogin starts it, amLoginCallback gets the result, AppMarket.thirdLogin exchanges it for an
 * account, and webViewLoginApi hands that account to the page. Payment jumps are tracked by two
 * flags: toPaySkip records a jump when an external app is opened, and closePayFrame, called on
 * return, asks the page once to recheck the order.
 */
package com.torritor.h5.core;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.torritor.h5.core.bean.LoginStatus;
import com.torritor.h5.core.bean.WebLoginSuccessMessage;
import com.torritor.h5.core.bean.WebOrderInfo;
import com.torritor.h5.core.bean.WebPaySuccessInfo;
import com.torritor.h5.core.bean.WebRoleMessage;
import com.torritor.h5.core.util.Utils;
import com.torritor.h5.core.web.H5WebView;
import com.torritor.h5.core.web.H5WebViewLoginApi;
import com.torritor.lib.jsbridge.SyHandler;
import com.torritor.lib.jsbridge.register.DataBody;
import com.torritor.lib.jsbridge.register.ToJson;
import com.torritor.lib.jsbridge.register.WebBridgeObserver;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.Report;
import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.plugin.AppMarket;
import com.torritor.sy.sdk.core.plugin.SyThirdLoginCallback;
import com.torritor.sy.sdk.core.plugin.am.AmLoginInfo;
import com.torritor.sy.sdk.core.plugin.am.LoginResult;
import com.torritor.sy.sdk.core.web.login.SyWebThirdLoginMsg;
import com.torritor.sy.sdk.core.web.login.WebViewLoginApi;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 游戏页面调用 app 的方法（js 调用 {@code SyBridge.callHandler(name, data, cb)}）：
 * <ul>
 * <li>registLoginSuccessFunction：登录成功，data 为 {@link WebLoginSuccessMessage}</li>
 * <li>registRoleReportFunction：角色上报，data 为 {@link WebRoleMessage}，roleIsNew 为 1 时上报创角，否则上报进入游戏</li>
 * <li>registMakeOrderFunction：创建了订单，data 为 {@link WebOrderInfo}</li>
 * <li>registPaySuccessFunction：支付成功，data 为 {@link WebPaySuccessInfo}</li>
 * <li>registLoginStatusFunction：登录状态，data 为 {@link LoginStatus}，login_status 为 0 时清除登录的用户</li>
 * <li>registLogoutFunction：退出登录，页面重新加载</li>
 * <li>registExitGameFunction：退出游戏（确认弹框）</li>
 * <li>registYybLoginFunction：应用宝登录，成功后 app 调用页面的三方登录</li>
 * </ul>
 */
public class WebMethodGroup implements WebBridgeObserver {
    public static final String TAG = "h5-web-method";
    private static final int YYB_LOGIN_REQUEST_CODE = 0x5101;

    /**
     * The context for exiting the game, the market login and the toasts.
     */
    private final MainActivity activity;
    /**
     * Sends the exchanged third-party account to the page after a successful market login.
     */
    private final WebViewLoginApi webViewLoginApi;
    /**
     * Asks the page to recheck the order once the user comes back from a payment app.
     */
    private final H5WebViewLoginApi h5LoginApi;
    /**
     * 跳转了支付应用
     */
    private boolean paySkip = false;
    /**
     * 跳转了支付宝
     */
    private boolean skip2Alipay = false;

    public WebMethodGroup(MainActivity activity, H5WebView webView, WebViewLoginApi webViewLoginApi, H5WebViewLoginApi h5LoginApi) {
        this.activity = activity;
        this.webViewLoginApi = webViewLoginApi;
        this.h5LoginApi = h5LoginApi;
    }

    /**
     * Forwards the page's data unparsed, as the raw string the bridge gives a String parameter.
     */
    @SyHandler("registLoginSuccessFunction")
    public void loginSuccess(@DataBody String data) {
        Log.d(TAG, "loginSuccess: " + data);
        H5SDK.getInstance().loginSuccess(data);
    }

    @SyHandler("registRoleReportFunction")
    public void roleReport(@ToJson WebRoleMessage message) {
        RoleMessage roleMessage = new RoleMessage()
                .setRoleId(message.getRoleId())
                .setRoleName(message.getRoleName())
                .setLevel(message.getRoleLevel())
                .setServerId(message.getServerId())
                .setVipLevel(message.getVipLevel())
                .setGuild(message.getPartyName())
                .setBattlePower(message.getPower());
        // isDigitsOnly is true for an empty string, so the isEmpty check keeps new BigDecimal from
        // getting ""; values such as "12.5" or "-3" fail the digit test and leave money unset.
        if (!TextUtils.isEmpty(message.getBalance()) && TextUtils.isDigitsOnly(message.getBalance())) {
            roleMessage.setMoney(new BigDecimal(message.getBalance()));
        }
        if (!TextUtils.isEmpty(message.getServerCreatedAt()) && TextUtils.isDigitsOnly(message.getServerCreatedAt())) {
            // The page sends seconds; multiplying the parsed long by 1000 gives the milliseconds
            // Date expects, e.g. "1600000000" becomes 1600000000000.
            roleMessage.setServerCreatedTime(new Date(Long.parseLong(message.getServerCreatedAt()) * 1000));
        }
        // Only the exact string "1" counts as a new role; null, "0" or any other value reports
        // entering the game.
        Report report = "1".equals(message.getRoleIsNew()) ? Report.CREATE_ROLE : Report.ENTER_GAME;
        H5SDK.getInstance().reportedData(report, roleMessage);
    }

    @SyHandler("registMakeOrderFunction")
    public void makeOrder(@ToJson WebOrderInfo orderInfo) {
        H5SDK.getInstance().toMakeOrder(orderInfo);
    }

    @SyHandler("registPaySuccessFunction")
    public void paySuccess(@ToJson WebPaySuccessInfo paySuccessInfo) {
        H5SDK.getInstance().paySuccess(paySuccessInfo);
    }

    @SyHandler("registLoginStatusFunction")
    public void loginStatus(@ToJson LoginStatus loginStatus) {
        // The bean is null when the data does not parse, and then nothing happens; only
        // login_status "0" clears the saved user.
        if (loginStatus != null && "0".equals(loginStatus.getLoginStatus())) {
            SyGlobalUtils.config().clearUserInfo();
        }
    }

    @SyHandler("registLogoutFunction")
    public void logout() {
        H5SDK.getInstance().logout();
    }

    @SyHandler("registExitGameFunction")
    public void exitGame() {
        H5SDK.getInstance().exitApp(activity);
    }

    @SyHandler("registYybLoginFunction")
    public void yybLogin() {
        // The request code and amLoginCallback go to H5SDK, which starts the market login.
        H5SDK.getInstance().yybLogin(activity, YYB_LOGIN_REQUEST_CODE, this::amLoginCallback);
    }

    /**
     * 应用市场登录结果：成功后换取账号，交给页面登录
     */
    public void amLoginCallback(LoginResult loginState, AmLoginInfo amLoginInfo) {
        // amLoginInfo is read before the switch, so it must be non-null even on success or cancel.
        String errorMsg = amLoginInfo.getErrorMsg();
        switch (loginState) {
            case SUCCESS:
                // A market login alone is not an account: it is exchanged here, and the page's
                // third-party login is invoked without waiting for an answer.
                AppMarket.thirdLogin(activity, amLoginInfo, new SyThirdLoginCallback() {
                    @Override
                    public void loginSuccess(SyWebThirdLoginMsg msg) {
                        webViewLoginApi.thirdPartyLogins(msg).invoke();
                        Log.d(TAG, "loginSuccess: 三方SDK登录成功，通知前端");
                    }

                    @Override
                    public void loginFailure(Throwable throwable) {
                        Log.e(TAG, "三方登录失败", throwable);
                        Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            // Cancelling is silent apart from the log; the user sees no toast.
            case CANCEL:
                Log.d(TAG, "amLoginCallback: cancel");
                break;
            default:
                // Any other state shows the SDK's message, or the fallback text when that message
                // is empty.
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = "登录异常";
                }
                Log.e(TAG, "三方 AppMarket 登录失败 : " + errorMsg);
                Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 跳转了支付应用
     */
    public void toPaySkip(String url) {
        paySkip = true;
        if (url.startsWith(Utils.alipayScheme())) {
            skip2Alipay = true;
        }
    }

    /**
     * 从支付应用返回后，让页面检查订单状态
     */
    public void closePayFrame() {
        // Clearing the flag before the check means one jump triggers one order check, and a return
        // without a recorded jump triggers none.
        if (paySkip) {
            paySkip = false;
            h5LoginApi.checkOrderState();
        }
    }

    public boolean getIsSkip2Alipay() {
        return skip2Alipay;
    }

    public void setSkip2Alipay(boolean skip2Alipay) {
        this.skip2Alipay = skip2Alipay;
    }
}
