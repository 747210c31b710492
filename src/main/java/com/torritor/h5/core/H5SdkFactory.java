/*
 * Implements the H5 shell SDK. On construction it registers its data-report, exit and error
 * modules, and itself as the login event handler, with SyGlobalUtils. register() then hands the
 * AppMarket and Cps plugin singletons and those modules to H5InvocationHandler for lifecycle and
 * report dispatch. Page events arrive as JSON or beans and become the user record saved through
 * config() and Cps login, order and pay-success events. Logout clears the saved user before
 * notifying the plugins and the game's callback.
 */
package com.torritor.h5.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.torritor.android.util.picture.loader.SyIMG;
import com.torritor.h5.core.bean.WebLoginSuccessMessage;
import com.torritor.h5.core.bean.WebOrderInfo;
import com.torritor.h5.core.bean.WebPaySuccessInfo;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.config.DebugConfigImpl;
import com.torritor.sy.sdk.core.entity.ConfigParams;
import com.torritor.sy.sdk.core.entity.Report;
import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.factory.AbstractSDKFactory;
import com.torritor.sy.sdk.core.factory.model.AppExit;
import com.torritor.sy.sdk.core.fun.auth.LoginEvent;
import com.torritor.sy.sdk.core.fun.error.exce.SyErrorEvent;
import com.torritor.sy.sdk.core.fun.error.exce.SyErrorImpl;
import com.torritor.sy.sdk.core.fun.exit.popup.AppExitEventCallBack;
import com.torritor.sy.sdk.core.fun.exit.popup.AppExitImpl;
import com.torritor.sy.sdk.core.fun.report.DataReportEvent;
import com.torritor.sy.sdk.core.fun.report.DataReportImpl;
import com.torritor.sy.sdk.core.fun.splash.SplashFinish;
import com.torritor.sy.sdk.core.fun.splash.config.PictureSplashConfig;
import com.torritor.sy.sdk.core.fun.splash.config.SplashConfig;
import com.torritor.sy.sdk.core.fun.splash.impl.SplashScreenActivity;
import com.torritor.sy.sdk.core.listener.LogoutCallback;
import com.torritor.sy.sdk.core.plugin.AppMarket;
import com.torritor.sy.sdk.core.plugin.Cps;
import com.torritor.sy.sdk.core.plugin.am.AppMarketLoginCallback;
import com.torritor.sy.sdk.core.plugin.am.LoginType;
import com.torritor.sy.sdk.core.plugin.cps.CpsLoginSuccess;
import com.torritor.sy.sdk.core.plugin.cps.CpsPayOrdersInfo;
import com.torritor.sy.sdk.core.plugin.cps.CpsPaySuccessInfo;
import com.torritor.sy.sdk.core.web.login.SyUserInfo;

import org.litepal.LitePal;

/**
 * H5 壳的 SDK 实现：工具集、各功能模块，以及 {@link H5SdkApi} 的具体行为
 */
public class H5SdkFactory extends AbstractSDKFactory implements H5SdkApi, LoginEvent {
    public static final String TAG = "h5-sdk";

    /**
     * Each module is created once per factory and given this factory; the constructor and
     * register() hand out these same objects, so events and dispatch reach one instance of each.
     */
    private final DataReportImpl dataReport = new DataReportImpl(this);
    private final AppExitImpl appExit = new AppExitImpl(this);
    private final SyErrorImpl error = new SyErrorImpl(this);
    /**
     * Set by setLogoutCallback and called last by logout(); while it is null, logout skips it.
     */
    private LogoutCallback logoutCallback;

    public H5SdkFactory() {
        // Field initializers run before this body, so the three modules registered here already
        // exist; registerEvent returns the registry, which lets the calls chain.
        SyGlobalUtils.instance()
                .registerEvent(DataReportEvent.class, dataReport)
                .registerEvent(AppExitEventCallBack.class, appExit)
                .registerEvent(SyErrorEvent.class, error)
                .registerEvent(LoginEvent.class, this);
    }

    /**
     * 把插件与功能模块交给调用分发
     */
    void register(H5InvocationHandler handler) {
        // Both plugins get lifecycle and data-report dispatch, dataReport gets only data reports,
        // and appExit is registered through its annotations.
        handler.registerLifecycle(AppMarket.singleInstance());
        handler.registerLifecycle(Cps.singleInstance());
        handler.registerDataReport(AppMarket.singleInstance());
        handler.registerDataReport(Cps.singleInstance());
        handler.registerDataReport(dataReport);
        handler.registerLifecycleForAnnotation(appExit);
    }

    /**
     * 服务地址：BuildConfig 的默认地址，或调试配置选中的地址
     */
    @Override
    protected ConfigParams configParams() {
        // The debug config is stored globally before its host record is read, so the global debug
        // config and these params come from the same object.
        DebugConfigImpl hosts = new DebugConfigImpl(this, BuildConfig.HOST_CONFIG, BuildConfig.DEFAULT_CONFIG, BuildConfig.DEBUG_HOST_CONFIG_MAP);
        SyGlobalUtils.instance().setDebugConfig(hosts);
        return ConfigParams.make(hosts.getHostRecord(), BuildConfig.DEFAULT_URL_SUFFIX);
    }

    @Override
    public void init(Application application) {
        // Error handling is set up before the base init and the libraries, and LitePal and the
        // image loader are ready before either plugin's initApplication runs.
        error.syErrorInitApplication(application);
        super.init(application);
        LitePal.initialize(application);
        SyIMG.get().init(application);
        AppMarket.singleInstance().initApplication(application);
        Cps.singleInstance().initApplication(application);
        Log.d(TAG, String.format("init: AppKey:%s\tAppName:%s", base().appKey(), base().appName()));
    }

    @Override
    public void init(Activity activity) {
        // The global activity is set before the plugins are initialized with it.
        SyGlobalUtils.instance().setActivity(activity);
        AppMarket.singleInstance().init(activity);
        Cps.singleInstance().init(activity);
    }

    @Override
    public SplashConfig getSplashConfig() {
        return new PictureSplashConfig();
    }

    @Override
    public void showSplashView(Activity activity, SplashFinish finish) {
        // && short-circuits: when AppMarket.isLive() is false, the market's showSplashView is
        // never called and the picture splash is shown; when it is live but returns false, the
        // picture splash is shown too.
        if (!(AppMarket.isLive() && AppMarket.singleInstance().showSplashView(activity, finish))) {
            SplashScreenActivity.show(activity, getSplashConfig(), finish);
        }
    }

    @Override
    public void active(Activity activity) {
        // Each report runs only from its own syncOAID callback and uses the activity captured
        // here.
        base().syncOAID(oaid -> dataReport.activeForPermCheck(activity));
        base().syncOAID(oaid -> Cps.active(activity, this));
    }

    @Override
    public void loginSuccess(String data) {
        // The JSON is parsed into WebLoginSuccessMessage; Integer.valueOf throws
        // NumberFormatException for a missing or non-numeric user id, before anything is saved.
        WebLoginSuccessMessage message = gson().from(data, WebLoginSuccessMessage.class);
        Integer userId = Integer.valueOf(message.getUserId());
        // The user is saved through config() first, and then Cps receives the login together with
        // the device imei and oaid from base().
        config().saveUserInfo(new SyUserInfo()
                .setUserId(userId)
                .setUserName(message.getUsername())
                .setPassword(message.getPassword()));
        Cps.singleInstance().loginSuccess(new CpsLoginSuccess()
                .setUserId(userId)
                .setImei(base().imei())
                .setOaid(base().oaid()));
    }

    @Override
    public void setLogoutCallback(LogoutCallback callback) {
        this.logoutCallback = callback;
        // AppMarket receives the same callback object that logout() calls.
        AppMarket.singleInstance().setLogoutCallback(callback);
    }

    @Override
    public void logout() {
        // Local user info is cleared before the plugins hear of the logout, and the game's
        // callback runs last.
        config().clearUserInfo();
        Cps.singleInstance().logoutEvent();
        AppMarket.singleInstance().logout(false);
        if (logoutCallback != null) {
            logoutCallback.logout();
        }
    }

    /**
     * 登录失效（如 token 过期）时退出登录
     */
    @Override
    public void logout(boolean loginAuto, boolean callback) {
        // Runs the same steps as logout().
        logout();
    }

    @Override
    public void reportedData(Report report, RoleMessage roleMessage) {
        // Fills the caller's RoleMessage in place: the app key always, and the access token and
        // user id only when config() reports a login.
        roleMessage.setAppKey(base().appKey());
        if (config().isLogin()) {
            SyUserInfo userInfo = config().getUserInfo();
            roleMessage.setAccessToken(userInfo.getAccessToken());
            roleMessage.setUserId(userInfo.getUserId());
        }
    }

    @Override
    public void toMakeOrder(WebOrderInfo orderInfo) {
        // Copies the page's order into a Cps order event, with ywOrderSn as the order number and
        // zfAmount as the pay amount; a null getOrderInfo() throws NullPointerException on the
        // next line.
        WebOrderInfo.Info info = orderInfo.getOrderInfo();
        Cps.singleInstance().payOrders(new CpsPayOrdersInfo()
                .setOrderSn(info.getYwOrderSn())
                .setRoleId(info.getRoleId())
                .setRoleName(info.getRoleName())
                .setServerId(info.getServerId())
                .setProductId(info.getProductId())
                .setProductName(info.getProductName())
                .setPayAmount(info.getZfAmount()));
    }

    @Override
    public void paySuccess(WebPaySuccessInfo paySuccessInfo) {
        // Copies the page's pay success field by field into a Cps pay-success event.
        Cps.singleInstance().paySuccess(new CpsPaySuccessInfo()
                .setOrderSn(paySuccessInfo.getOrderSn())
                .setProductId(paySuccessInfo.getProductId())
                .setProductName(paySuccessInfo.getProductName())
                .setPayAmount(paySuccessInfo.getPayAmount())
                .setRoleId(paySuccessInfo.getRoleId())
                .setUserId(paySuccessInfo.getUserId()));
    }

    @Override
    public void yybLogin(MainActivity activity, int requestCode, AppMarketLoginCallback callback) {
        // Always logs in with LoginType.NORMAL.
        AppMarket.singleInstance().login(activity, LoginType.NORMAL, callback);
    }

    @Override
    public void exitAppForResult(Activity activity, AppExit.ExitCallback callback) {
        // Both exit methods delegate to the one AppExitImpl that is also registered for exit
        // events and for annotation lifecycle.
        appExit.exitAppForResult(activity, callback);
    }

    @Override
    public void exitApp(Activity context) {
        appExit.exitApp(context);
    }

    @Override
    public void registerLifecycle(FragmentActivity activity) {
        // LifecycleUtil gets the H5SDK proxy rather than this factory, so whatever it calls goes
        // through the proxy's handler.
        new H5InvocationHandler.LifecycleUtil(H5SDK.getInstance()).register(activity);
    }

    //----------------------生命周期由 H5InvocationHandler 分发给注册的模块----------------------

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    @Override
    public void onBackPressed(Activity activity) {
    }
}
