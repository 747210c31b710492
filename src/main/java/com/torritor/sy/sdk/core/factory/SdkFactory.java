/*
 * Public SDK surface for the game. It merges activity lifecycle and init with each feature
 * interface (login, payment, data reporting, exit, VIP, rewarded ads, float ball and SDK info) and
 * adds init with the Application, a debug switch, splash display, OAID lookup and lifecycle
 * registration.
 */
package com.torritor.sy.sdk.core.factory;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.FragmentActivity;

import com.torritor.sy.sdk.core.factory.model.AppExit;
import com.torritor.sy.sdk.core.factory.model.DataReport;
import com.torritor.sy.sdk.core.factory.model.LoginAuth;
import com.torritor.sy.sdk.core.factory.model.Pay;
import com.torritor.sy.sdk.core.factory.model.StimulateAdApi;
import com.torritor.sy.sdk.core.factory.model.Vip;
import com.torritor.sy.sdk.core.fun.floatball.FloatBall;
import com.torritor.sy.sdk.core.fun.init.SdkInfoModel;
import com.torritor.sy.sdk.core.fun.splash.SplashFinish;
import com.torritor.sy.sdk.core.listener.ActivityInit;
import com.torritor.sy.sdk.core.listener.RequestOAIDCallback;

/**
 * 提供给游戏的 SDK 接口，各功能接口的方法在其模块接口中声明
 */
public interface SdkFactory extends ActivityLifecycle, ActivityInit, LoginAuth, Pay, DataReport, AppExit, Vip,
        StimulateAdApi, FloatBall, SdkInfoModel {
    void init(Application application);

    void setDebug(boolean debug);

    void showSplashView(Activity activity);

    /**
     * Splash overload that also takes a SplashFinish for the end of the splash.
     */
    void showSplashView(Activity activity, SplashFinish finish);

    void getOAID(RequestOAIDCallback callback);

    /**
     * Same signature as AbstractLifecycleManager.registerActivityLifecycle.
     */
    void registerActivityLifecycle(FragmentActivity activity);
}
