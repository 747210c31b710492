/*
 * Hosts a JavaScript-enabled SDKWebView and connects it to native code in both directions.
 * onViewCreated configures the view, registers this fragment as a bridge observer so its
 * @SyHandler methods can answer page calls, and creates the CallApi and WebFragmentLifeCycleApi
 * proxies for calls into the page. It then runs the subclass's loadBefore hook and the box
 * registration, and loads webUrl() with a loading overlay shown until the page reports it has
 * finished. Later lifecycle callbacks are forwarded to the page through the lifecycle proxy, so
 * they depend on onViewCreated having run first.
 */
package com.torritor.sy.sdk.core.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

import com.torritor.lib.jsbridge.SyHandler;
import com.torritor.lib.jsbridge.proxy.SyCallHandler;
import com.torritor.lib.jsbridge.register.SyRegisterException;
import com.torritor.lib.jsbridge.register.WebBridgeObserver;
import com.torritor.sy.sdk.core.R;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.plugin.AppMarket;
import com.torritor.sy.sdk.core.utils.Utils;
import com.torritor.sy.sdk.core.web.third.SyWebRoleEntity;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public abstract class WebFragment extends SyBaseFragment implements WebBridgeObserver {

    public static final String META_DATA_SY_WEB_AGREE_ACTIVITY_FINISH = "SY_WEB_AGREE_ACTIVITY_FINISH";
    public static final String TAG = "sy-web-view";

    protected SDKWebView webView;
    protected CallApi callApi;
    protected WebFragmentLifeCycleApi webFragmentLifeCycleApi;
    /**
     * Weak, so a LoadingFragment that is no longer referenced elsewhere can be collected;
     * getLoadingFragment creates a new one when the reference reports empty.
     */
    private WeakReference<LoadingFragment> loadingFragmentRef;

    /**
     * Proxy contract for calls into the page: webView.create builds the implementation, and each
     * annotation value names the page-side handler that a call goes to.
     */
    public interface WebFragmentLifeCycleApi {
        @SyCallHandler("WebFragmentOnCreate")
        void onCreate();

        @SyCallHandler("WebFragmentOnCreateView")
        void onCreateView();

        @SyCallHandler("WebFragmentOnStart")
        void onStart();

        @SyCallHandler("WebFragmentOnResume")
        void onResume();

        @SyCallHandler("WebFragmentOnPause")
        void onPause();

        @SyCallHandler("WebFragmentOnStop")
        void onStop();

    }


    /**
     * Page-side calls that subclasses receive through loadBefore, already bound to this fragment's
     * web view.
     */
    public interface CallApi {

        /**
         * 发送订单号
         */
        @SyCallHandler("transferVoucherData")
        void transferVoucherData(String voucherData);


        /**
         * 关闭订单页
         */
        @SyCallHandler("closeOrderFrame")
        void closeOrderFrame(String orderId);


        /**
         * 发送角色信息
         */
        @SyCallHandler("transferRoleInfo")
        void sendRoleMessage(SyWebRoleEntity roleEntity);

    }

    public WebFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sy_fragment_web_view, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = view.findViewById(R.id.syWebView);
        webView.setDebug(false);
        webView.setDrawingCacheEnabled(true);
        // The view is made INVISIBLE, which keeps it laid out and loading, only when all three
        // AppMarket checks hold; in every other case it is VISIBLE.
        webView.setVisibility(AppMarket.isLive() && AppMarket.config().isSupportThirdPlatform() && AppMarket.singleInstance().isInvisible() ? View.INVISIBLE : View.VISIBLE);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        // Both calls inside exist only from API 21. The page may not pull HTTP content into an
        // HTTPS page, and it may set third-party cookies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        // Registered before the proxies are created and before anything loads, so page calls made
        // during loading already find their handlers.
        webView.register(this);
        callApi = webView.create(CallApi.class);
        webFragmentLifeCycleApi = webView.create(WebFragmentLifeCycleApi.class);
        // The subclass hook runs before loadUrl, so any proxies and observers it registers exist
        // before the page starts running.
        loadBefore(webView, callApi);
        loadConfig(webView, callApi);
        String url = webUrl();
        Log.d(TAG, "loadUrl: " + url);
        // A null or empty URL closes the fragment at once, before the loading overlay is added.
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "加载的链接为空！");
            finish();
            return;
        }
        add(getLoadingFragment());
        // The overlay added just above is removed once the web view signals that the page has
        // finished loading.
        webView.setPageLoadFinishListener(() -> remove(getLoadingFragment()));
        webView.loadUrl(url);
    }

    protected abstract String webUrl();

    protected abstract void loadBefore(SDKWebView webView, CallApi callApi);

    private void loadConfig(SDKWebView webView, CallApi callApi) {
        SyGlobalUtils.event().boxInitRegisterWebView(this, webView);
    }


    @Override
    public void onResume() {
        super.onResume();
        SyGlobalUtils.event().boxOnResume(getActivity());
        // super.onResume and the box resume event both run before the page is told.
        webFragmentLifeCycleApi.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        webFragmentLifeCycleApi.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        webFragmentLifeCycleApi.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        webFragmentLifeCycleApi.onStop();
    }

    /**
     * Lazily creates the overlay fragment and then returns whatever the weak reference currently
     * holds.
     */
    public LoadingFragment getLoadingFragment() {
        if (Utils.isEmpty(loadingFragmentRef)) {
            loadingFragmentRef = new WeakReference<>(new LoadingFragment());
        }
        return loadingFragmentRef.get();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Page request to close this screen.
     */
    @SyHandler(value = "registReturnGameFunction")
    protected void closeListener() {
        finish();
    }

    @SyHandler(value = "registQuitGameFunction")
    protected void exitApp() {
        // Logs out with the flags false and true, then closes. Any exception is printed and
        // swallowed, so the bridge call returns normally.
        try {
            Log.d(TAG, "退出游戏到登录界面");
            SyGlobalUtils.event().logout(false, true);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转浏览器链接
     */
    @SyHandler(value = "gameOpenDownloads")
    public void openUrl(String webConfigJson) {
        Log.d(TAG, "openUrl: " + webConfigJson);
        try {
            JSONObject jsonObject = new JSONObject(webConfigJson);
            // Expects a JSON object with a string field "gameUrl". Malformed JSON, a missing field
            // or no activity able to handle ACTION_VIEW each throws, and the catch below logs it.
            String url = jsonObject.getString("gameUrl");
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "请求链接错误: " + e.getMessage());
        }
    }


    /**
     * 已读提醒
     */
    @SyHandler(value = "notifyRemindReadArticleId")
    public void notifyRemindReadArticleId(String articleId) {
        SyGlobalUtils.event().notifyRemindReadArticleId(articleId);
    }


    /**
     * 获取外网 ip
     */
    @SyHandler(value = "getOutNetIp")
    public String getOutNetIp() {
        // This and the three handlers below return a string straight to the calling page, each
        // taken from SyGlobalUtils.syUtil().
        return SyGlobalUtils.syUtil().outerNetIp();
    }


    /**
     * 获取 oaid
     */
    @SyHandler(value = "syGetOaid")
    public String getOaid() {
        return SyGlobalUtils.syUtil().oaid();
    }

    /**
     * 设备唯一码
     */
    @SyHandler(value = "syGetLocalUuid")
    public String getUuid() {
        return SyGlobalUtils.syUtil().localUUID();
    }

    /**
     * 获取 app key
     */
    @SyHandler(value = "syGetAppKey")
    public String getAppKeyString() {
        return SyGlobalUtils.syUtil().appKey();
    }


    /**
     * Receives throwables reported through the bridge's exception hook and only prints them.
     */
    @SyRegisterException
    public void syHandlerThrow(Throwable throwable) {
        throwable.printStackTrace();
    }
}
