/*
 * Contract of the H5 shell SDK, which H5SDK exposes as a proxy and H5SdkFactory implements;
 * lifecycle and data-report methods come from the two extended interfaces. Page events such as
 * login, order creation and pay success enter here as data the web page sent.
 */
package com.torritor.h5.core;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.FragmentActivity;

import com.torritor.h5.core.bean.WebOrderInfo;
import com.torritor.h5.core.bean.WebPaySuccessInfo;
import com.torritor.sy.sdk.core.factory.ActivityLifecycle;
import com.torritor.sy.sdk.core.factory.model.AppExit;
import com.torritor.sy.sdk.core.factory.model.DataReport;
import com.torritor.sy.sdk.core.fun.splash.SplashFinish;
import com.torritor.sy.sdk.core.fun.splash.config.SplashConfig;
import com.torritor.sy.sdk.core.listener.LogoutCallback;
import com.torritor.sy.sdk.core.plugin.am.AppMarketLoginCallback;

/**
 * H5 壳的 SDK 接口：生命周期、数据上报（{@link DataReport}）之外的方法在此声明
 */
public interface H5SdkApi extends ActivityLifecycle, DataReport {
    /**
     * In H5SdkFactory, sets the global current activity before the app-market and Cps plugins are
     * initialized with it.
     */
    void init(Activity activity);

    /**
     * In H5SdkFactory, sets up error handling, the base SDK, LitePal, the image loader and both
     * plugins' application hooks, in that order.
     */
    void init(Application application);

    SplashConfig getSplashConfig();

    /**
     * 页面创建了订单
     */
    void toMakeOrder(WebOrderInfo orderInfo);

    void logout();

    /**
     * 页面登录成功
     *
     * @param data 页面传来的登录信息 {@link com.torritor.h5.core.bean.WebLoginSuccessMessage}
     */
    void loginSuccess(String data);

    void setLogoutCallback(LogoutCallback callback);

    void paySuccess(WebPaySuccessInfo paySuccessInfo);

    /**
     * 应用宝登录
     */
    void yybLogin(MainActivity activity, int requestCode, AppMarketLoginCallback callback);

    void exitAppForResult(Activity activity, AppExit.ExitCallback callback);

    void exitApp(Activity context);

    /**
     * In H5SdkFactory, the app market may show its own splash, and the SDK's picture splash is
     * used otherwise.
     */
    void showSplashView(Activity activity, SplashFinish finish);

    /**
     * 激活上报
     */
    void active(Activity activity);

    /**
     * 注册后自动接收 Activity 的生命周期
     */
    void registerLifecycle(FragmentActivity activity);
}
