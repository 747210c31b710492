/*
 * Base class for app-market channel factories: it gives default answers for most of the
 * AppMarketFactory interface and builds the JavaScript-bridge observers that the login and pay
 * pages register. Two login callbacks can be stored, and the preloaded one wins over the
 * no-container one when a subclass asks for a callback. The login observer handles the
 * "normalThirdSdkLogin" call by starting the channel login through the AppMarket singleton. The
 * pay observer handles "registInnerPurchaseFunction" by passing the parsed pay info to the
 * factory's pay method. Both observers hold their fragment weakly and ignore calls once it has
 * been collected.
 */
package com.torritor.sy.sdk.core.plugin.am;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.torritor.lib.jsbridge.SyHandler;
import com.torritor.lib.jsbridge.register.DataBody;
import com.torritor.lib.jsbridge.register.ToJson;
import com.torritor.lib.jsbridge.register.WebBridgeObserver;
import com.torritor.sy.sdk.core.entity.Report;
import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.fun.auth.LoginActivityBean;
import com.torritor.sy.sdk.core.fun.splash.SplashFinish;
import com.torritor.sy.sdk.core.listener.LogoutCallback;
import com.torritor.sy.sdk.core.plugin.AbstractExpendsFactory;
import com.torritor.sy.sdk.core.plugin.AppMarket;
import com.torritor.sy.sdk.core.plugin.AppMarketFactory;
import com.torritor.sy.sdk.core.utils.activity.ActUtil;
import com.torritor.sy.sdk.core.web.SDKWebView;
import com.torritor.sy.sdk.core.web.login.LoginFragment;
import com.torritor.sy.sdk.core.web.login.LoginRegisterActivity;
import com.torritor.sy.sdk.core.web.login.WebViewLoginApi;
import com.torritor.sy.sdk.core.web.pay.PayFragment;

import java.lang.ref.WeakReference;

/**
 * 统一调用的抽象类
 */
@SuppressWarnings("unused")
public abstract class AbstractAppMarketFactory extends AbstractExpendsFactory implements AppMarketFactory {

    /**
     * Stored by setNoContainerLoginCallback; getLoginCallback falls back to it only while
     * loginCallback is null.
     */
    protected NoContainerLoginCallback noContainerLoginCallback;
    /**
     * Stored by preloadAppMarketLoginCallback; when non-null it takes priority in
     * getLoginCallback.
     */
    protected AppMarketLoginCallback loginCallback;

    /**
     * Log tag shared by the observers below and by AppMarketType.select.
     */
    public static final String TAG = "sy-app-market";

    @Override
    public SyAmProtocol getProtocol() {
        // Builds a new protocol object on every call; nothing is cached.
        return new SyAmProtocol();
    }

    @Override
    public void preloadAppMarketLoginCallback(AppMarketLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void setNoContainerLoginCallback(NoContainerLoginCallback noContainerLoginCallback) {
        this.noContainerLoginCallback = noContainerLoginCallback;
    }

    /**
     * Returns the preloaded callback if set, otherwise the no-container one, which may also be
     * null; the fallback compiles only because NoContainerLoginCallback is an
     * AppMarketLoginCallback.
     */
    protected AppMarketLoginCallback getLoginCallback() {
        if (loginCallback != null) return loginCallback;

        return noContainerLoginCallback;
    }

    @Override
    public AppMarketLoginWebBridgeObserver loginWebObserver(LoginFragment loginFragment, SDKWebView syWebView, WebViewLoginApi loginApi) {
        // The observer keeps only the fragment and the login API.
        return new AppMarketLoginWebBridgeObserver(loginFragment, loginApi);
    }

    @Override
    public AppMarketPayWebBridgeObserver payWebObserver(PayFragment payFragment, SDKWebView syWebView, ThirdPayResultListener payResultListener) {
        // Passing this factory makes a web pay request end up in the concrete subclass's pay
        // implementation.
        return new AppMarketPayWebBridgeObserver(payFragment, this, payResultListener);
    }

    /**
     * 自定义Activity监听
     *
     * @param activity    activity
     * @param intent      intent
     * @param requestCode requestCode
     */
    protected void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        // The lambda captures the original activity and requestCode, so the result reaches this
        // factory's onActivityResult with the same request code it was started with.
        ActUtil.startActivityForResult(activity, intent, requestCode,
                (resultCode, data) -> onActivityResult(activity, requestCode, resultCode, data));
    }

    @Override
    public boolean showSplashView(Activity activity, SplashFinish splashFinish) {
        // Default returns false; subclasses override it to supply their own splash behaviour.
        return false;
    }

    @Override
    public void onWebActivityResult(FragmentActivity fragmentActivity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean isInvisible() {
        return true;
    }

    @Override
    public void setLogoutCallback(LogoutCallback callback) {

    }

    @Override
    public String channelIntercept() {
        return null;
    }

    @Override
    public void switchAccountYes() {

    }

    @Override
    public void reportedData(Report report, RoleMessage roleMessage) {
    }

    @Override
    public void onWebRequestPermissionsResult(FragmentActivity fragmentActivity, int requestCode, String[] permissions, int[] grantResults) {

    }


    /**
     * Bridge target for the login page: it turns the web login button into a channel SDK login.
     */
    public static class AppMarketLoginWebBridgeObserver implements WebBridgeObserver {
        private final WeakReference<LoginFragment> fragmentWeak;
        private final WebViewLoginApi loginApi;

        public AppMarketLoginWebBridgeObserver(LoginFragment fragment, WebViewLoginApi loginApi) {
            this.fragmentWeak = new WeakReference<>(fragment);
            this.loginApi = loginApi;
        }

        /**
         * Invoked by the bridge under this name from the login page's JavaScript.
         */
        @SyHandler("normalThirdSdkLogin")
        public void thirdLogin(Context context) {
            final LoginFragment fragment = fragmentWeak.get();
            // The fragment has been garbage-collected, so there is no page to act on.
            if (fragment == null) return;
            // Reads the LoginActivityBean from the fragment arguments, or uses a fresh bean when
            // none is stored.
            LoginActivityBean loginActivityBean = ActUtil.getSerializable(LoginActivityBean.class, fragment.getArguments(), new LoginActivityBean());
            /*
             * 调用登录接口
             */
            if (loginActivityBean.getLoginMode() == LoginActivityBean.LoginMode.NO_CONTAINER_LOGIN) {
                // In no-container mode the channel login is not started from this page.
                return;
            }
            // When login returns true, the page closes at once with LOGIN_NO_CALLBACK and the
            // outcome arrives later through fragment::amLoginCallback. When it returns false, the
            // page stays open.
            if (AppMarket.singleInstance().login(fragment.getActivity(), LoginType.NORMAL, fragment::amLoginCallback)) {
                //手动通知立马返回主页面即可不等待结果返回了
                fragment.setResult(LoginRegisterActivity.LOGIN_NO_CALLBACK, new LoginActivityBean()
                        .setLoginMode(LoginActivityBean.LoginMode.NO_CALLBACK));
                fragment.finish();
            }
        }
    }

    /**
     * Bridge target for the pay page: it forwards an in-app purchase request from JavaScript to
     * the factory's pay.
     */
    public static class AppMarketPayWebBridgeObserver implements WebBridgeObserver {

        private final WeakReference<PayFragment> payFragmentWeak;
        private final AppMarketFactory appMarketFactory;
        private final ThirdPayResultListener thirdPayResultListener;

        public AppMarketPayWebBridgeObserver(PayFragment payFragment,
                                             AppMarketFactory appMarketFactory,
                                             ThirdPayResultListener thirdPayResultListener) {
            this.payFragmentWeak = new WeakReference<>(payFragment);
            this.appMarketFactory = appMarketFactory;
            this.thirdPayResultListener = thirdPayResultListener;
        }

        @SyHandler("registInnerPurchaseFunction")
        public void thirdPay(@ToJson ThirdPayInfo payInfo, @DataBody String jsonString) {
            final PayFragment payFragment = payFragmentWeak.get();
            // The pay page is gone, so the request is dropped without calling pay.
            if (payFragment == null) return;
            // Logs the CP order number, or "null" when the JSON could not be mapped. A null
            // payInfo is still passed on to pay.
            Log.d(TAG, "thirdPay: " + (payInfo == null ? null : payInfo.getCpTradeNo()));
            appMarketFactory.pay(payFragmentWeak.get().getActivity(), payInfo, thirdPayResultListener);
        }
    }
}
