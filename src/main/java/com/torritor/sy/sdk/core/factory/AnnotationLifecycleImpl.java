/*
 * Forwards each activity lifecycle callback, and the activity-based init, to every Lifecycle in
 * the SyGlobalUtils registry, tagged with the matching SyLifeType. Only the activity is passed on.
 * Bundles, intents, request codes, permission results and configurations are dropped, so listeners
 * that need them cannot get them through this class. Every other SdkFactory method, including
 * login, pay, logout, ads, splash and the float popup, does nothing and never calls its callback.
 */
package com.torritor.sy.sdk.core.factory;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.Report;
import com.torritor.sy.sdk.core.entity.RequestParams;
import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.entity.SyInitConfig;
import com.torritor.sy.sdk.core.factory.model.AppExit;
import com.torritor.sy.sdk.core.fun.auth.LoginCallback;
import com.torritor.sy.sdk.core.fun.init.SdkInfoCallback;
import com.torritor.sy.sdk.core.fun.pay.PayInfo;
import com.torritor.sy.sdk.core.fun.pay.PayResultListener;
import com.torritor.sy.sdk.core.fun.splash.SplashFinish;
import com.torritor.sy.sdk.core.listener.CallbackListener;
import com.torritor.sy.sdk.core.listener.InitCallback;
import com.torritor.sy.sdk.core.listener.LogoutCallback;
import com.torritor.sy.sdk.core.listener.OpenGamePayPageListener;
import com.torritor.sy.sdk.core.listener.RequestOAIDCallback;
import com.torritor.sy.sdk.core.listener.SwitchAccountCallback;
import com.torritor.sy.sdk.core.utils.ListUtil;
import com.torritor.sy.sdk.core.utils.lifecycle.Lifecycle;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifeType;

import java.util.Collection;

/**
 * 仅执行带有@Lifecycle注解的方法，其他接口均产生空实现
 */
public class AnnotationLifecycleImpl extends AbstractLifecycleManager implements SdkFactory {
    /**
     * The registry is read on every call, so a lifecycle registered later is reached by the next
     * callback. Nothing runs when ListUtil reports the list empty. An exception thrown by one
     * lifecycle stops the ones after it and propagates to the caller.
     */
    private void make(SyLifeType type, Activity activity) {
        Collection<Lifecycle> lifeList = SyGlobalUtils.instance().getLifecycleList();
        if (ListUtil.isNotEmpty(lifeList)) {
            for (Lifecycle lifecycle : lifeList) {
                lifecycle.invoke(type, activity);
            }
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        make(SyLifeType.onCreate, activity);
    }

    @Override
    public void onStart(Activity activity) {
        make(SyLifeType.onStart, activity);
    }

    @Override
    public void onResume(Activity activity) {
        make(SyLifeType.onResume, activity);
    }

    @Override
    public void onPause(Activity activity) {
        make(SyLifeType.onPause, activity);
    }

    @Override
    public void onStop(Activity activity) {
        make(SyLifeType.onStop, activity);
    }

    @Override
    public void onRestart(Activity activity) {
        make(SyLifeType.onRestart, activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        make(SyLifeType.onDestroy, activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        // The new intent is not forwarded; listeners get only the activity.
        make(SyLifeType.onNewIntent, activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // requestCode, resultCode and data are dropped, so a listener cannot tell which request
        // finished or what it returned.
        make(SyLifeType.onActivityResult, activity);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Requested permissions and their grant results are not passed on.
        make(SyLifeType.onRequestPermissionsResult, activity);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        make(SyLifeType.onConfigurationChanged, activity);
    }

    @Override
    public void onBackPressed(Activity activity) {
        make(SyLifeType.onBackPressed, activity);
    }

    @Override
    public void init(Activity activity, SyInitConfig initConfig, InitCallback initCallback) {
        // Maps to SyLifeType.initActivity; initConfig is ignored and initCallback is never
        // invoked, so callers waiting on it get no answer.
        make(SyLifeType.initActivity, activity);
    }

    //--------------------------下列方法均执行空实现-------------------------
    @Override
    public void init(Application application) {
    }

    /**
     * Setters in this block discard their listeners. Methods that take a callback, such as isVIP,
     * getSDkInfo, getOAID and exitAppForResult, never call it, so callers relying on an answer
     * receive none.
     */
    @Override
    public void initUserInfo(String token, String userId, String realUserName) {
    }

    @Override
    public void login(Activity activity) {
    }

    @Override
    public void setDebug(boolean enable) {
    }

    @Override
    public void setLoginCallback(LoginCallback callback) {
    }

    @Override
    public void setLogoutCallback(LogoutCallback callback) {
    }

    @Override
    public void switchAccount(Activity activity) {
    }

    @Override
    public void isVIP(CallbackListener<Boolean> callbackListener) {
    }

    @Override
    public void pay(Activity activity, PayInfo payInfo, PayResultListener payResult) {
    }

    @Override
    public void setOpenGamePayPageListener(OpenGamePayPageListener openPayPageListener) {
    }

    @Override
    public void logout(boolean loginAuto, boolean callback) {
    }

    @Override
    public void exitApp(Activity activity) {
    }

    /**
     * The activity is left running and exitCallback is never called.
     */
    @Override
    public void exitAppForResult(Activity activity, AppExit.ExitCallback exitCallback) {
    }

    @Override
    public void reportedData(Report report, RoleMessage roleMessage) {
    }

    @Override
    public void showStimulateAd(Activity activity, RequestParams params) {
    }

    @Override
    public void getSDkInfo(SdkInfoCallback callback) {
    }

    @Override
    public void showVIPWindows(Context context) {
    }

    @Override
    public void showSplashView(Activity activity) {
    }

    @Override
    public void showSplashView(Activity activity, SplashFinish finish) {
    }

    @Override
    public void floatPopupShow(Activity activity, boolean loginOp) {
    }

    @Override
    public void floatPopupDismiss() {
    }

    @Override
    public void setSwitchAccountCallback(SwitchAccountCallback switchAccountCallback) {
    }

    /**
     * No OAID is requested and the callback is never invoked.
     */
    @Override
    public void getOAID(RequestOAIDCallback callback) {
    }
}
