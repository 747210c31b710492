/*
 * Common contract for extension plugins. They receive activity lifecycle events and an injected
 * UtilFactory, and are initialized with both the Application and an Activity. They may return JS
 * bridge observers to register on the login and pay web pages. Those hooks receive the hosting
 * fragment, its web view, and either the login API or the payment-result listener.
 */
package com.torritor.sy.sdk.core.plugin;

import android.app.Activity;
import android.app.Application;

import com.torritor.lib.jsbridge.register.WebBridgeObserver;
import com.torritor.sy.sdk.core.factory.ActivityLifecycle;
import com.torritor.sy.sdk.core.listener.LoadUtilFactory;
import com.torritor.sy.sdk.core.plugin.am.ThirdPayResultListener;
import com.torritor.sy.sdk.core.web.SDKWebView;
import com.torritor.sy.sdk.core.web.login.LoginFragment;
import com.torritor.sy.sdk.core.web.login.WebViewLoginApi;
import com.torritor.sy.sdk.core.web.pay.PayFragment;

/**
 * 扩展插件（应用市场、Cps）的公共接口
 */
public interface SdkExpendFactory extends ActivityLifecycle, LoadUtilFactory {
    void init(Activity activity);

    void initApplication(Application application);

    /**
     * 登录页需要注册的 js 监听，没有返回 null
     */
    WebBridgeObserver loginWebObserver(LoginFragment loginFragment, SDKWebView syWebView, WebViewLoginApi loginApi);

    /**
     * 支付页需要注册的 js 监听，没有返回 null
     */
    WebBridgeObserver payWebObserver(PayFragment payFragment, SDKWebView syWebView, ThirdPayResultListener payResultListener);
}
