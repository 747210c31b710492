/*
 * Contract for an app-market extension that AppMarket.singleInstance loads by reflection and wraps
 * in a logging proxy. Beyond its parent interfaces, it covers protocol, splash, login, account
 * switching, exit, payment, logout and channel lookups. It also covers callback registration, a
 * default URL parameter, and forwarding of web activity and permission results.
 */
package com.torritor.sy.sdk.core.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.torritor.lib.jsbridge.register.WebBridgeObserver;
import com.torritor.sy.sdk.core.factory.model.DataReport;
import com.torritor.sy.sdk.core.fun.splash.SplashFinish;
import com.torritor.sy.sdk.core.listener.LogoutCallback;
import com.torritor.sy.sdk.core.plugin.am.AmExitAppCallback;
import com.torritor.sy.sdk.core.plugin.am.AppMarketLoginCallback;
import com.torritor.sy.sdk.core.plugin.am.LoginType;
import com.torritor.sy.sdk.core.plugin.am.NoContainerLoginCallback;
import com.torritor.sy.sdk.core.plugin.am.SyAmProtocol;
import com.torritor.sy.sdk.core.plugin.am.ThirdPayInfo;
import com.torritor.sy.sdk.core.plugin.am.ThirdPayResultListener;

public interface AppMarketFactory extends SdkExpendFactory, WebBridgeObserver, DataReport {

    SyAmProtocol getProtocol();

    /**
     * AppMarket.thirdLogin sends this value as the third app id in its login request.
     */
    String thirdAppId(Context context);

    boolean showSplashView(Activity act, SplashFinish finish);

    boolean login(Activity act, LoginType loginType, AppMarketLoginCallback amLoginCallback);

    void switchAccountYes();

    boolean exitApp(Activity act, AmExitAppCallback finish);

    void pay(Activity act, ThirdPayInfo info, ThirdPayResultListener listener);

    void logout(boolean showNotify);

    boolean isInvisible();

    /**
     * 拿渠道号
     */
    String channelIntercept();

    void setLogoutCallback(LogoutCallback logoutCallback);

    void preloadAppMarketLoginCallback(AppMarketLoginCallback amLoginCallback);

    void setNoContainerLoginCallback(NoContainerLoginCallback noContainerLoginCallback);

    /**
     * AppMarket.Config.suffixParams uses this value when it is non-empty, and otherwise falls back
     * to the AppMarketType for the SDK status.
     */
    String getDefaultUrlParam();

    void onWebActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data);

    void onWebRequestPermissionsResult(FragmentActivity activity, int requestCode, String[] permissions, int[] grantResults);

}
