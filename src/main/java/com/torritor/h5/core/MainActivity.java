/*
 * Hosts a full-screen web view that runs an H5 game page and bridges it to the SDK. onCreate wires
 * the web view, its two bridge proxies and a WebMethodGroup, and sets up caching. It then shows a
 * splash view followed by the protocol screen. Only after the user agrees, and after a permission
 * request unless metadata says otherwise, does initAndLoad start the SDK, fetch the game URL with
 * a signed request and load it. Device flips become a vibration plus a bridge call, lifecycle
 * callbacks are forwarded to the SDK instance, and the system bars are hidden again at several
 * lifecycle points.
 */
package com.torritor.h5.core;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;

import cn.hutool.crypto.digest.MD5;

import com.torritor.h5.core.bean.H5WebInit;
import com.torritor.h5.core.util.AndroidBug5497Workaround;
import com.torritor.h5.core.web.H5WebChromeClient;
import com.torritor.h5.core.web.H5WebView;
import com.torritor.h5.core.web.H5WebViewClient;
import com.torritor.h5.core.web.H5WebViewLoginApi;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.exception.SyException;
import com.torritor.sy.sdk.core.factory.model.AppExit;
import com.torritor.sy.sdk.core.fun.floatball.sensor.SensorTurnListener;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.entity.SyClientUrlConfigReq;
import com.torritor.sy.sdk.core.plugin.AppMarket;
import com.torritor.sy.sdk.core.plugin.am.SyAmProtocol;
import com.torritor.sy.sdk.core.web.login.WebViewLoginApi;
import com.torritor.sy.sdk.plugin.propocol.view.OnUserProtocolResponseListener;
import com.torritor.sy.sdk.plugin.propocol.view.UserProtocolActivity;

import java.io.File;

import ren.yale.android.cachewebviewlib.CacheType;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class MainActivity extends AppCompatActivity {

    private H5WebViewLoginApi h5LoginApi;
    /**
     * Bound to the main looper: loadUrl's network callback posts webView.loadUrl through it, and
     * onResume uses it to delay closing the pay frame.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final String TAG = "sy-h5-main";
    /**
     * SDK singleton taken in onCreate; result, permission, configuration and new-intent events are
     * all forwarded to it.
     */
    private H5SdkApi instance;
    private WebMethodGroup methodGroup;
    /**
     * Created in agree() just before loading starts and dismissed by webLoadFinish once the page
     * reports it has finished loading.
     */
    private ProgressDialog progressDialog;
    private H5WebView webView;
    private SensorManager sensorManager;
    private Sensor mSensor;
    private SensorTurnListener sensorListener;
    private Vibrator vibrator;
    private Api api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        instance = H5SDK.getInstance();
        instance.registerLifecycle(MainActivity.this);
        api = Api.create();
        // 隐藏状态栏
        hideStatusBar(this);
        setContentView(R.layout.sy_h5_activity_main);
        webView = findViewById(R.id.main_web_container);
        AndroidBug5497Workaround.assistActivity(this);
        // Both proxies come from the same web view and go to WebMethodGroup; h5LoginApi is also
        // kept in a field for direct calls into the page (init, deviceFlip, backGameFromAliPay).
        WebViewLoginApi webViewLoginApi = webView.create(WebViewLoginApi.class);
        h5LoginApi = webView.create(H5WebViewLoginApi.class);
        methodGroup = new WebMethodGroup(this, webView, webViewLoginApi, h5LoginApi);
        // App-market login results are routed to methodGroup.amLoginCallback.
        AppMarket.singleInstance().preloadAppMarketLoginCallback(methodGroup::amLoginCallback);
        webView.setPageLoadFinish(this::webLoadFinish);

        webView.setWebChromeClient(new H5WebChromeClient(webView, this));
        // The anonymous client only overrides toPaySkip, handing payment URLs to methodGroup.
        webView.setWebViewClient(new H5WebViewClient(webView, h5LoginApi) {
            @Override
            public void toPaySkip(String url) {
                methodGroup.toPaySkip(url);
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        File fileDir = new File(this.getFilesDir(), APP_CACHE_DIRNAME);
        String filePath = fileDir.getAbsolutePath();
        // 缓存
        webSettings.setDatabasePath(filePath);
        webSettings.setAppCachePath(filePath);
        // 1024 * 1024 * 300 = 314,572,800 bytes, i.e. 300 MiB.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 300);
        // A separate interceptor cache lives under the cache dir with 500 * 1024 * 1024 =
        // 524,288,000 bytes and FORCE caching.
        WebViewCacheInterceptor.Builder builder = new WebViewCacheInterceptor.Builder(this);
        builder.setCachePath(new File(this.getCacheDir(), "cache_path_name"))
                .setCacheSize(500 * 1024 * 1024)
                .setCacheType(CacheType.FORCE);
        WebViewCacheInterceptorInst.getInstance().init(builder);
        // The method group is registered here, before any page loads, since loading only starts
        // after the protocol is accepted.
        webView.register(methodGroup);
        instance.showSplashView(this, () -> protocol(new OnUserProtocolResponseListener() {
            @Override
            public void agree() {
                progressDialog = new ProgressDialog(MainActivity.this, 0);
                progressDialog.setMessage("努力加载中...");
                progressDialog.show();
                // The check is skipped only when the metadata is exactly "false"; any other value,
                // including none, requests the two permissions. The callback ignores grant, so
                // initAndLoad runs even if they are denied.
                if ("false".equals(SyGlobalUtils.syUtil().getMetaData("WXBZ_H5_CHECK_PERM"))) {
                    initAndLoad();
                } else {
                    SyGlobalUtils.syUtil()
                            .perm()
                            .reqPerm(MainActivity.this, false,
                                    new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    (grant) -> initAndLoad());
                }
            }

            @Override
            public void unAgree() {

            }
        }));
        // Registered at the end of onCreate, whether or not the protocol has been accepted yet.
        startShakeListener();
    }

    /**
     * Runs init, active and a logout callback that reloads the page, then loadUrl. Because loadUrl
     * is asynchronous, the H5WebInit object is sent to the page before the fetched URL has been
     * loaded.
     */
    private void initAndLoad() {
        instance.init(MainActivity.this);
        instance.active(MainActivity.this);
        instance.setLogoutCallback(() -> webView.reload());
        loadUrl();
        H5WebInit initObj = H5WebInit.make(this, webView);
        Log.i(TAG, "initObj: " + SyGlobalUtils.syUtil().toJson(initObj));
        h5LoginApi.init(initObj).invoke(response -> Log.d(TAG, "invoke: web初始化成功"));
    }

    /**
     * 协议
     */
    private void protocol(OnUserProtocolResponseListener listener) {
        // Uses the app market's protocol when one is provided, otherwise a fresh default object.
        SyAmProtocol syAmProtocol = AppMarket.singleInstance().getProtocol();
        if (syAmProtocol == null) {
            syAmProtocol = new SyAmProtocol();
        }

        // The user protocol is overridden only when its metadata is non-empty; the private
        // protocol is always set, falling back to a default URL that carries the appKey.
        String userProtocolUrl = SyGlobalUtils.syUtil().getMetaData("WX_PROTOCOL_USER", null);
        String privateProtocolUrl = SyGlobalUtils.syUtil().getMetaData("WX_PROTOCOL_PRIVATE", "http://h5.provider.example/game/info/private?appkey=" + SyGlobalUtils.syUtil().appKey());
        if (!TextUtils.isEmpty(userProtocolUrl)) {
            syAmProtocol.setUserProtocol(userProtocolUrl);
        }
        syAmProtocol.setPrivateProtocol(privateProtocolUrl);
        Log.w(TAG, "protocol: \n" + syAmProtocol.getPrivateProtocol());

        UserProtocolActivity.toSkip(this, syAmProtocol.getUserProtocol(), syAmProtocol.getPrivateProtocol(), new OnUserProtocolResponseListener() {
            @Override
            public void agree() {
                listener.agree();
            }

            @Override
            public void unAgree() {
                // Declining opens the exit flow; if the user cancels exiting, protocol is shown
                // again with the same listener, so the loop repeats until the user agrees or
                // exits.
                H5SDK.getInstance().exitAppForResult(MainActivity.this, event -> {
                    if (event == AppExit.ExitEvent.CANCEL) {
                        protocol(listener);
                    }
                });
            }
        });
    }

    private void webLoadFinish() {
        progressDialog.dismiss();
    }

    /**
     * sign is the MD5 hex of appSecret + appKey + sdkVersion + timeStamp, concatenated in that
     * order with the timestamp in seconds; for secret "s", key "k", version "1.0" and time 100,
     * the hashed string is "sk1.0100".
     */
    public void loadUrl() {
        String appKey = SyGlobalUtils.syUtil().appKey();
        String appSecret = SyGlobalUtils.syUtil().appSecret();
        String sdkVersion = SyGlobalUtils.syUtil().getSdkVersion();
        long timeStamp = System.currentTimeMillis() / 1000;
        String src = appSecret + appKey + sdkVersion + timeStamp;
        MD5 md5 = MD5.create();
        String sign = md5.digestHex(src);
        api.gameClientUrl(new SyClientUrlConfigReq()
                        .setAppKey(appKey)
                        .setSdkVersion(sdkVersion)
                        .setTimeStamp(timeStamp)
                        .setIsNative(2)
                        .setSign(sign)
                )
                .enqueue(new EntityCallback<SyResp<String>>() {
                    @Override
                    public void onResponse(SyResp<String> resp) throws Exception {
                        // Any ret other than 1 throws SyException with the server message, and no
                        // URL is loaded.
                        if (resp.getRet() != 1) {
                            throw new SyException(resp.getMsg());
                        }
                        String h5Url = resp.getContent();
                        Log.d(TAG, "加载链接: " + h5Url);
                        Log.e(TAG, "onResponse: " + h5Url);
                        // The callback may not run on the UI thread, so the load is posted to the
                        // main handler.
                        mainHandler.post(() -> webView.loadUrl(h5Url));
                    }
                });
    }


    /**
     * The listener is kept in a field so onDestroy can unregister it; SENSOR_DELAY_GAME gives a
     * fairly frequent accelerometer sampling rate.
     */
    private void startShakeListener() {
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorListener = new SensorTurnListener() {
            @Override
            public void changeFloatBallVisit() {
                Log.w(TAG, "changeFloatBallVisit: ");
                Log.i(TAG, "设备翻转了");
                // A 100 ms vibration confirms the flip before the page is told through deviceFlip.
                vibrator.vibrate(100);
                MainActivity.this.h5LoginApi.deviceFlip();
            }
        }, mSensor, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // One second after each resume, any open pay frame is closed, provided methodGroup exists.
        mainHandler.postDelayed(() -> {
            if (methodGroup != null) {
                methodGroup.closePayFrame();
            }
        }, 1000);
        hideSystemUi(this);
        hideStatusBar(this);

        // The flag is read from methodGroup; the page is told once and the flag is cleared so
        // later resumes do not repeat the notice.
        if (methodGroup != null && methodGroup.getIsSkip2Alipay()) {
            Log.i(TAG, "onResume: 从支付宝返回");
            h5LoginApi.backGameFromAliPay();
            methodGroup.setSkip2Alipay(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sensorManager.unregisterListener(sensorListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        instance.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        instance.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        instance.onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        instance.onNewIntent(this, intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // This replaces the window's systemUiVisibility with hide-navigation alone, then
        // re-applies the status bar hiding.
        layoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        getWindow().setAttributes(layoutParams);
        hideStatusBar(this);
    }

    @Override
    public void onBackPressed() {
        // Back is handed to the SDK's exit flow instead of finishing the activity directly.
        H5SDK.getInstance().exitApp(this);
    }

    public void hideSystemUi(Activity context) {

        View decorView = context.getWindow().getDecorView();
        // Sticky immersive flags on the decor view hide the status and navigation bars and let
        // them return only briefly after a swipe.
        int option =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(option);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        // On API 28 and up the layout extends into short-edge display cutouts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            layoutParams.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each focus change, gained or lost, schedules a re-hide 3.5 seconds later; new Handler()
        // binds to the calling thread's looper, which is the main thread for this callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSystemUi(MainActivity.this);
            }
        }, 3500);
    }

    /**
     * 隐藏状态栏
     */
    public void hideStatusBar(Activity act) {
        // On Lollipop and up: fullscreen flag, a transparent status bar and layout behind it. On
        // KitKat only a translucent status bar is set, and older versions get nothing. setFlags
        // goes to act's window, the rest to this activity's window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            act.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Folder name under getFilesDir used for both the database path and the app cache path.
     */
    private final static String APP_CACHE_DIRNAME = "web_cache";

}
