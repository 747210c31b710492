/*
 * Serves as the base of an SDK entry object. Its constructor gives each feature module (login,
 * pay, reporting, exit, anti-addiction, float ball, VIP, SDK info and others) to an
 * SDKInvocationHandler builder, keyed by interface or event type, and then registers the factory
 * with SyGlobalUtils. Reflective proxy calls reach invoke, which hands them all to that handler.
 * Setup runs in two steps. First, init(Application) stores the application and starts the library
 * and plugin singletons. Then init(Activity, config, callback) starts pay polling, OAID-driven
 * activation and the config request, and sets isInit before telling the caller. Most feature
 * methods here are empty or only do preliminary checks and field filling.
 */
package com.torritor.sy.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.torritor.android.util.picture.loader.SyIMG;
import com.torritor.sy.sdk.core.entity.Report;
import com.torritor.sy.sdk.core.entity.RequestParams;
import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.entity.SyInitConfig;
import com.torritor.sy.sdk.core.entity.WebUrlSuffix;
import com.torritor.sy.sdk.core.exception.SyFunctionException;
import com.torritor.sy.sdk.core.factory.AbstractSDKFactory;
import com.torritor.sy.sdk.core.factory.ActivityLifecycle;
import com.torritor.sy.sdk.core.factory.SdkFactory;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.factory.model.AntiAddiction;
import com.torritor.sy.sdk.core.factory.model.AppExit;
import com.torritor.sy.sdk.core.factory.model.DataReport;
import com.torritor.sy.sdk.core.factory.model.LoginAuth;
import com.torritor.sy.sdk.core.factory.model.Pay;
import com.torritor.sy.sdk.core.factory.model.StimulateAdApi;
import com.torritor.sy.sdk.core.factory.model.Vip;
import com.torritor.sy.sdk.core.fun.SuitAgeRemind;
import com.torritor.sy.sdk.core.fun.SuitAgeRemindEvent;
import com.torritor.sy.sdk.core.fun.active.SyActiveEvent;
import com.torritor.sy.sdk.core.fun.active.SyActiveImpl;
import com.torritor.sy.sdk.core.fun.anti.addiction.AntiAddictionImpl;
import com.torritor.sy.sdk.core.fun.anti.addiction.SyAntiAddictionEvent;
import com.torritor.sy.sdk.core.fun.apk.update.ApkUpdateEvent;
import com.torritor.sy.sdk.core.fun.apk.update.ApkUpdateModule;
import com.torritor.sy.sdk.core.fun.auth.LoginAuthImpl;
import com.torritor.sy.sdk.core.fun.auth.LoginCallback;
import com.torritor.sy.sdk.core.fun.auth.LoginEvent;
import com.torritor.sy.sdk.core.fun.box.BoxModule;
import com.torritor.sy.sdk.core.fun.box.listener.BoxEvent;
import com.torritor.sy.sdk.core.fun.error.exce.SyErrorEvent;
import com.torritor.sy.sdk.core.fun.error.exce.SyErrorImpl;
import com.torritor.sy.sdk.core.fun.exit.popup.AppExitEventCallBack;
import com.torritor.sy.sdk.core.fun.exit.popup.AppExitImpl;
import com.torritor.sy.sdk.core.fun.floatball.FloatBall;
import com.torritor.sy.sdk.core.fun.floatball.FloatBallEvent;
import com.torritor.sy.sdk.core.fun.floatball.FloatBallImpl;
import com.torritor.sy.sdk.core.fun.force.gift.ForceGiftFunction;
import com.torritor.sy.sdk.core.fun.force.gift.SyForceGiftEvent;
import com.torritor.sy.sdk.core.fun.init.SdkInfo;
import com.torritor.sy.sdk.core.fun.init.SdkInfoCallback;
import com.torritor.sy.sdk.core.fun.init.SdkInfoModel;
import com.torritor.sy.sdk.core.fun.init.SdkInfoModelImpl;
import com.torritor.sy.sdk.core.fun.pay.PayEventCallback;
import com.torritor.sy.sdk.core.fun.pay.PayImpl;
import com.torritor.sy.sdk.core.fun.pay.PayInfo;
import com.torritor.sy.sdk.core.fun.pay.PayResultListener;
import com.torritor.sy.sdk.core.fun.red.packets.RedPacketEvent;
import com.torritor.sy.sdk.core.fun.red.packets.RedPackets;
import com.torritor.sy.sdk.core.fun.report.DataReportEvent;
import com.torritor.sy.sdk.core.fun.report.DataReportImpl;
import com.torritor.sy.sdk.core.fun.splash.SplashEvent;
import com.torritor.sy.sdk.core.fun.splash.SplashFinish;
import com.torritor.sy.sdk.core.fun.splash.config.SplashConfig;
import com.torritor.sy.sdk.core.fun.splash.impl.SplashScreenActivity;
import com.torritor.sy.sdk.core.fun.vip.VipEvent;
import com.torritor.sy.sdk.core.fun.vip.VipModel;
import com.torritor.sy.sdk.core.fun.voucher.VoucherEvent;
import com.torritor.sy.sdk.core.fun.voucher.VoucherImpl;
import com.torritor.sy.sdk.core.listener.CallbackListener;
import com.torritor.sy.sdk.core.listener.DebugConfig;
import com.torritor.sy.sdk.core.listener.InitCallback;
import com.torritor.sy.sdk.core.listener.LogoutCallback;
import com.torritor.sy.sdk.core.listener.OpenGamePayPageListener;
import com.torritor.sy.sdk.core.listener.RequestOAIDCallback;
import com.torritor.sy.sdk.core.listener.SwitchAccountCallback;
import com.torritor.sy.sdk.core.plugin.AppMarket;
import com.torritor.sy.sdk.core.plugin.AppMarketFactory;
import com.torritor.sy.sdk.core.plugin.Cps;
import com.torritor.sy.sdk.core.plugin.CpsFactory;
import com.torritor.sy.sdk.core.plugin.ad.StimulateAd;
import com.torritor.sy.sdk.core.utils.wait.queue.WaitQueue;
import com.torritor.sy.sdk.core.utils.wait.queue.WaitQueueEvent;
import com.torritor.sy.sdk.core.web.login.SyUserInfo;
import com.torritor.sy.sdk.plugin.propocol.view.UserProtocolActivity;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.litepal.LitePal;

/**
 * Implements InvocationHandler so it can act as the handler behind a dynamic proxy, and
 * SplashEvent so it can register itself for splash events; subclasses must supply the splash and
 * debug configuration.
 */
public abstract class AbstractSySDKFactory extends AbstractSDKFactory implements SdkFactory, ActivityLifecycle, InvocationHandler, SplashEvent {

    /**
     * Log tag used by every Log call in this class.
     */
    public static final String TAG = "sy-sdk";

    /**
     * 调试开关
     */
    protected boolean isDebug = false;
    /**
     * 是否已经初始化成功
     */
    protected volatile boolean isInit = false;

    /**
     * 接口调用分发
     */
    private final SDKInvocationHandler sdkInvocationHandler;

    /**
     * Field initializers run before the constructor body, so each module below is built with a
     * reference to this factory while sdkInvocationHandler is still unset; module constructors
     * must not route calls through invoke.
     */
    private final LoginAuthImpl loginAuth = new LoginAuthImpl(this);
    private final PayImpl pay = new PayImpl(this);
    private final DataReportImpl dataReport = new DataReportImpl(this);
    private final AppExitImpl appExit = new AppExitImpl(this);
    private final AntiAddictionImpl antiAddiction = new AntiAddictionImpl(this);
    private final FloatBallImpl floatBall = new FloatBallImpl(this);
    private final RedPackets redPackets = new RedPackets(this);
    private final SuitAgeRemind suitAgeRemind = new SuitAgeRemind(this);
    private final VoucherImpl voucher = new VoucherImpl(this);
    private final SyActiveImpl syActive = new SyActiveImpl(this);
    private final SyErrorImpl error = new SyErrorImpl(this);
    private final VipModel vipModel = new VipModel(this);
    private final ForceGiftFunction forceGiftFunction = new ForceGiftFunction(this);
    private final SdkInfoModelImpl sdkInfoModel = new SdkInfoModelImpl(this);
    /**
     * Null until init(Application) stores it; application() returns it as is.
     */
    private Application application;

    /**
     * One interface can map to several implementations: the AppMarket and Cps singletons are
     * registered under both ActivityLifecycle and DataReport, so DataReport gets three
     * registrations in all (Cps, AppMarket, dataReport), while floatBall is registered as the
     * FloatBall service and as both FloatBall and FloatBallEvent events.
     */
    public AbstractSySDKFactory() {
        AppMarketFactory appMarketFactory = AppMarket.singleInstance();
        CpsFactory cpsFactory = Cps.singleInstance();
        sdkInvocationHandler = new SDKInvocationHandler.Builder(this, this)
                .register(ActivityLifecycle.class, appMarketFactory)
                .register(ActivityLifecycle.class, cpsFactory)
                .register(DataReport.class, cpsFactory)
                .register(DataReport.class, appMarketFactory)
                .register(LoginAuth.class, loginAuth)
                .register(Pay.class, pay)
                .register(DataReport.class, dataReport)
                .register(AppExit.class, appExit)
                .register(AntiAddiction.class, antiAddiction)
                .register(FloatBall.class, floatBall)
                .register(SuitAgeRemind.class, suitAgeRemind)
                .register(StimulateAdApi.class, StimulateAd.singleInstance())
                .register(Vip.class, vipModel)
                .register(SdkInfoModel.class, sdkInfoModel)
                .registerEvent(LoginEvent.class, loginAuth)
                .registerEvent(PayEventCallback.class, pay)
                .registerEvent(AppExitEventCallBack.class, appExit)
                .registerEvent(SyAntiAddictionEvent.class, antiAddiction)
                .registerEvent(FloatBall.class, floatBall)
                .registerEvent(FloatBallEvent.class, floatBall)
                .registerEvent(RedPacketEvent.class, redPackets)
                .registerEvent(SuitAgeRemindEvent.class, suitAgeRemind)
                .registerEvent(VoucherEvent.class, voucher)
                .registerEvent(DataReportEvent.class, dataReport)
                .registerEvent(SyActiveEvent.class, syActive)
                .registerEvent(SyErrorEvent.class, error)
                .registerEvent(VipEvent.class, vipModel)
                .registerEvent(SyForceGiftEvent.class, forceGiftFunction)
                .registerEvent(SplashEvent.class, this)
                //等待队列
                .registerEvent(WaitQueueEvent.class, new WaitQueue())
                //应用更新模块
                .registerEvent(ApkUpdateEvent.class, new ApkUpdateModule(this))
                //盒子模块
                .registerEvent(BoxEvent.class, new BoxModule(this))
                .build();

        // Registration comes only after the final handler field is built, so anything that reaches
        // this factory through SyGlobalUtils finds sdkInvocationHandler set.
        SyGlobalUtils.instance().register(this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Every proxied call goes to the handler with proxy, method and args unchanged, and its
        // result is returned or its Throwable propagated as is.
        return sdkInvocationHandler.invoke(proxy, method, args);
    }

    /**
     * Builds a new HashMap on each call holding ten suffix paths, so a caller or an overriding
     * subclass may add or replace entries without affecting other results; each path starts with a
     * slash and carries no host.
     */
    protected Map<WebUrlSuffix, String> makeWebUrlMap() {
        Map<WebUrlSuffix, String> map = new HashMap<>();
        map.put(WebUrlSuffix.LOGIN, "/h5sdk/client/login");
        map.put(WebUrlSuffix.PAY, "/h5sdk/charge");
        map.put(WebUrlSuffix.VIP_WINDOW, "/h5sdk/apiYellowLogin/vip-customer?type=snmj");
        map.put(WebUrlSuffix.CUSTOMER, "/h5sdk/suspend");
        map.put(WebUrlSuffix.GIFT, "/h5sdk/apiYellowLogin/arrived");
        map.put(WebUrlSuffix.NEW_GAME, "/h5sdk/apiYellowLogin/newgames");
        map.put(WebUrlSuffix.PERSONAL, "/h5sdk/apiYellowLogin/personal");
        map.put(WebUrlSuffix.FLOAT_BALL_FUN, "/h5sdk/floatWindow");
        map.put(WebUrlSuffix.ANTI_ADDICTION, "/h5sdk/client/antiIndulged");
        map.put(WebUrlSuffix.BOX_ONE_KEY_LOGIN, "/h5sdk/box/login");
        return map;
    }

    /**
     * sdk初始化
     *
     * @param application 取得 {@link android.app.Application} 对象
     */
    @Override
    public void init(Application application) {
        // Stored first so application() already returns it for everything run later in this
        // method, including super.init.
        this.application = application;
        // Error-module setup is wrapped so an exception there is only printed and does not stop
        // the library and plugin setup below.
        try {
            error.syErrorInitApplication(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.init(application);
        Log.d(TAG, "init channelId =  " + base().channelId());
        // These singletons receive the application here; init(Activity) later gives AppMarket and
        // Cps an activity through their own init methods.
        LitePal.initialize(application);
        SyIMG.get().init(application);
        AppMarket.singleInstance().initApplication(application);
        Cps.singleInstance().initApplication(application);
        Log.d(TAG, String.format("init: AppKey:%s\tAppName:%s", base().appKey(), base().appName()));
    }

    @Override
    public Application application() {
        return application;
    }

    @Override
    public void init(Activity activity, SyInitConfig config, InitCallback callback) {
        // Pay polling starts and the activity is handed to SyGlobalUtils before any plugin or OAID
        // work in this method.
        SyGlobalUtils.event().payStartPolling();
        SyGlobalUtils.instance().setActivity(activity);

        // syncOAID delivers the OAID to a callback; it is asked twice, once for the
        // permission-check activation report and once for Cps activation, and neither callback
        // uses the OAID value itself.
        base().syncOAID(oaid -> dataReport.activeForPermCheck(activity));
        //初始化应用商店插件
        AppMarket.singleInstance().init(activity);
        //初始化Cps
        Cps.singleInstance().init(activity);
        base().syncOAID(oaid -> Cps.active(activity, this));
        config().requestSdkConfig();
        Log.d(TAG, "init: callbackInvoke");
        // isInit is set before callback.initFinish runs, so a getSDkInfo call made from inside
        // initFinish already passes its isInit check; when this lambda runs is decided by
        // initRegister.
        initRegister.invokeCallback(() -> {
            isInit = true;
            Log.d(TAG, "init: callback");
            callback.initFinish();
        });
    }

    @Override
    public void showSplash(Activity activity, SplashFinish finish) {
        // 先检查应用市场插件是否显示闪屏, 没有则显示默认的
        if (!(AppMarket.isLive() && AppMarket.singleInstance().showSplashView(activity, finish))) {
            SplashScreenActivity.show(activity, getSplashConfig(), finish);
        }
    }

    @Override
    public void showSplashView(Activity activity) {
        // The empty finish callback means this caller gets no notice when the splash ends.
        showSplash(activity, () -> {

        });
    }

    @Override
    public void showSplashView(Activity activity, SplashFinish finish) {
        showSplash(activity, finish);
    }

    @Override
    public void login(Activity activity) {
        // Only the privacy-agreement check is done here: without agreement a SyFunctionException
        // is thrown, and with it the method returns without further work.
        if (!UserProtocolActivity.agree(activity)) {
            throw new SyFunctionException("还未同意隐私协议");
        }
    }

    @Override
    public void logout(boolean loginAuto, boolean callback) {

    }

    @Override
    public void initUserInfo(String token, String userId, String realUserName) {

    }

    @Override
    public void reportedData(Report type, RoleMessage message) {
        // message must be non-null; appKey is always filled, while the access token and user id
        // are set only when config().isLogin() is true, so before login those two fields stay as
        // the caller left them.
        message.setAppKey(base().appKey());
        if (config().isLogin()) {
            SyUserInfo userInfo = config().getUserInfo();
            message.setAccessToken(userInfo.getAccessToken());
            message.setUserId(userInfo.getUserId());
        }
    }

    @Override
    public void pay(Activity activity, PayInfo payInfo, PayResultListener listener) {

    }

    @Override
    public void switchAccount(Activity activity) {

    }

    @Override
    public void showVIPWindows(Context context) {

    }

    @Override
    public void isVIP(CallbackListener<Boolean> callback) {

    }

    @Override
    public void showStimulateAd(Activity activity, RequestParams params) {
        // params must be non-null; the user id from config() goes through String.valueOf and is
        // set only when logged in.
        if (config().isLogin()) {
            params.setUserId(String.valueOf(config().getUserId()));
        }
        // A missing ad plugin only logs a warning; no exception or callback reaches the caller.
        if (!StimulateAd.isInstance()) {
            Log.w(TAG, "showStimulateAd: 尚未配置穿山甲SDK插件");
        }
    }

    @Override
    public void setLoginCallback(LoginCallback loginCallback) {

    }

    @Override
    public void setLogoutCallback(LogoutCallback logoutCallback) {


    }

    @Override
    public void setSwitchAccountCallback(SwitchAccountCallback switchAccountCallback) {
    }

    @Override
    public void exitApp(Activity activity) {


    }

    @Override
    public void floatPopupShow(Activity activity, boolean loginOp) {

    }

    @Override
    public void floatPopupDismiss() {

    }

    @Override
    public void getOAID(RequestOAIDCallback callback) {
        // Passes the caller's callback to the same syncOAID used during init(Activity).
        base().syncOAID(callback);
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
    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onBackPressed(Activity activity) {

    }

    @Override
    public void registerActivityLifecycle(FragmentActivity activity) {
        // Lifecycle registration is left entirely to the handler; this class keeps no reference to
        // the activity.
        sdkInvocationHandler.registerLifecycle(activity);
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    @Override
    public void setOpenGamePayPageListener(OpenGamePayPageListener listener) {
    }

    /**
     * Supplies the configuration for the default SplashScreenActivity, used only when the
     * AppMarket plugin does not show its own splash.
     */
    protected abstract SplashConfig getSplashConfig();

    @Override
    public void setDebug(boolean debug) {
        // Only stores the flag in the protected isDebug field.
        isDebug = debug;
    }

    @Override
    public void exitAppForResult(Activity activity, AppExit.ExitCallback exitCallback) {

    }

    @Override
    public void getSDkInfo(SdkInfoCallback callback) {
        // isInit is volatile, so the value set in the init callback is seen here from any thread.
        // Before init finishes, the callback first gets a failure with an empty SdkInfo and then
        // SyFunctionException is thrown, so callers see both. Once initialized, this method
        // returns without calling the callback.
        if (!isInit) {
            callback.loadMsg(false, new SdkInfo(), "还未初始化");
            throw new SyFunctionException("还未初始化，无法获取");
        }
    }

    /**
     * Subclasses build their DebugConfig from the given UtilFactory.
     */
    protected abstract DebugConfig getDebugConfig(UtilFactory utilFactory);
}
