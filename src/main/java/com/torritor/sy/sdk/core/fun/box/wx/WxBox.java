/*
 * Links a web page in the SDK to the companion box app. Its skipWXBox2Sdk handler receives a
 * WxBoxWebApiReq from JavaScript and picks a deep-link URI by event. download adds query
 * parameters and hands the request to BoxModule to install or open the app. Download progress
 * comes back through OnProgressListener and is passed to the page on the UI thread. The nested
 * Factory exposes this box's fixed name, package and login URI.
 */
package com.torritor.sy.sdk.core.fun.box.wx;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.torritor.lib.jsbridge.SyHandler;
import com.torritor.lib.jsbridge.SyWebView;
import com.torritor.lib.jsbridge.register.ToJson;
import com.torritor.lib.jsbridge.register.WebBridgeObserver;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.fun.box.BoxModule;
import com.torritor.sy.sdk.core.fun.box.BtBoxWebApi;
import com.torritor.sy.sdk.core.fun.box.entity.BoxConfig;
import com.torritor.sy.sdk.core.fun.box.entity.BoxIntentEntity;
import com.torritor.sy.sdk.core.fun.box.listener.GameBoxFactory;
import com.torritor.sy.sdk.core.http.download.DownloadRunnable;
import com.torritor.sy.sdk.core.http.download.OnProgressListener;
import com.torritor.sy.sdk.core.web.WebFragment;

import java.io.File;

public class WxBox implements OnProgressListener, WebBridgeObserver {

    public static final String TAG = "sy-box-wx";
    public static final String BOX_NAME = "玩心手游";
    public static final String WX_BOX_PACKAGE = "com.torritor.wx.box";
    /**
     * Each deep link uses the scheme wxsy with the box package as host. The main, game-detail and
     * gift links end with "?", while the login link has no query part.
     */
    public static final Uri WX_BOX_GIFT = Uri.parse("wxsy://" + WX_BOX_PACKAGE + "/app/moreGift?");
    public static final Uri WX_BOX_GAME_DETIAL = Uri.parse("wxsy://" + WX_BOX_PACKAGE + "/app/gameDetail?");
    public static final Uri WX_BOX_MAIN = Uri.parse("wxsy://" + WX_BOX_PACKAGE + "/app/main?");
    public static final Uri WX_BOX_LOGIN = Uri.parse("wxsy://" + WX_BOX_PACKAGE + "/app/login");

    private final BtBoxWebApi btBoxWebApi;
    private final BoxModule boxModule;
    private final WebFragment webFragment;
    private final UtilFactory utilFactory;


    public WxBox(BoxModule boxModule, WebFragment webFragment, SyWebView syWebView, UtilFactory utilFactory) {
        this.boxModule = boxModule;
        this.webFragment = webFragment;
        // A proxy built from the web view, used to call the page's BtBoxWebApi methods, here the
        // download-progress callback.
        this.btBoxWebApi = syWebView.create(BtBoxWebApi.class);
        this.utilFactory = utilFactory;
    }

    /**
     * Example: with a request whose syAppkey is empty, the SDK's own appKey is used, so
     * WX_BOX_MAIN becomes a URI carrying appKey, appName and pkgName; routePath is added only when
     * the flag is true.
     */
    private void download(Uri url, WxBoxWebApiReq req, boolean routePath) {
        String appKey = req.getSyAppKey();
        if (TextUtils.isEmpty(appKey)) {
            appKey = utilFactory.base().appKey();
        }
        BoxConfig boxConfig = new BoxConfig();
        boxConfig.setBoxName(BOX_NAME);
        boxConfig.setPackagePath(WX_BOX_PACKAGE);
        boxConfig.setBoxDownloadUrl(req.getBoxUrl());
        BoxIntentEntity entity = new BoxIntentEntity();
        entity.setBoxConfig(boxConfig).setAppKey(appKey).setUrl(url.toString());
        Uri.Builder builder = url.buildUpon();
        // Only the boxAnyPage event passes true, so this adds the page's route to the main deep
        // link.
        if (routePath) {
            builder.appendQueryParameter("routePath", req.getRoutePath());
        }
        builder.appendQueryParameter("appKey", appKey)
                .appendQueryParameter("appName", utilFactory.base().appName())
                .appendQueryParameter("pkgName", webFragment.getActivity().getPackageName());
        // Replaces the plain URL set above with the one that carries the query parameters.
        entity.setUrl(builder.build().toString());
        // Passes this object as the progress listener, so downloadProgress and downloadFinish
        // receive the download's updates.
        boxModule.boxCheckToInstallAndSkip(entity, this);
    }

    /**
     * JavaScript calls this handler by the name "skipWXBox2Sdk"; the argument is parsed from JSON
     * into WxBoxWebApiReq.
     */
    @SyHandler("skipWXBox2Sdk")
    public void skipWXBox2Sdk(@ToJson WxBoxWebApiReq req) {
        Log.d(TAG, "skipWXBox2Sdk: " + utilFactory.gson().toJson(req));
        String event = req.getEvent();
        // The event must be non-null, because a switch on a null String throws
        // NullPointerException; an unknown event matches no case and does nothing.
        switch (event) {
            case "boxMainPage":
                download(WX_BOX_MAIN, req, false);
                break;
            case "boxGameDetail":
                download(WX_BOX_GAME_DETIAL, req, false);
                break;
            case "boxAnyPage":
                download(WX_BOX_MAIN, req, true);
                break;
            case "boxMoreGift":
                download(WX_BOX_GIFT, req, false);
                break;
            // A failed login shows a toast and closes the web fragment without opening the box.
            case "boxLoginFail":
                Toast.makeText(webFragment.getActivity(), "登录失败，请重新执行登录操作", Toast.LENGTH_SHORT).show();
                webFragment.finish();
                break;
        }
    }

    /**
     * Starts at -1 so the first progress value is always reported; volatile makes its latest value
     * visible to any thread that calls downloadProgress.
     */
    private volatile int lastIntProgress = -1;

    @Override
    public void downloadProgress(double progress) {
        int intProgress = (int) progress;
        // only report when the whole percentage changes
        if (lastIntProgress == intProgress) {
            return;
        }
        lastIntProgress = intProgress;
        String message;
        if (progress == 0f) {
            message = "盒子下载中，当前进度0%";
        } else if (progress < 1f) {
            message = "盒子下载中，当前进度1%";
        } else if (progress < 100f) {
            message = "盒子下载中，当前进度" + intProgress + "%";
        } else {
            message = "盒子下载中，当前进度100%";
        }
        Log.d(TAG, "downloadProgress: " + message);
        // Posted to the UI handler so the web view call runs on the main thread whatever thread
        // reports progress.
        com.torritor.sy.sdk.core.utils.sync.SyHandler.getUi().post(() -> btBoxWebApi.btBoxDownloadProgress(message));
    }

    @Override
    public void downloadFinish(File path, DownloadRunnable runnable) {
        // BoxModule handles the finished file and the download task.
        boxModule.downloadFinish(path, runnable);
    }

    /**
     * Static, so the box's fixed details can be read without a web view or BoxModule; isInstall
     * checks by package name.
     */
    public static class Factory implements GameBoxFactory {
        @Override
        public boolean isInstall() {
            return SyGlobalUtils.syUtil().checkApplicationIsInstall(WX_BOX_PACKAGE);
        }

        @Override
        public Uri getOneKeyLoginBoxUrl() {
            return WX_BOX_LOGIN;
        }

        @Override
        public String getBoxName() {
            return BOX_NAME;
        }

        @Override
        public String getBoxPackage() {
            return WX_BOX_PACKAGE;
        }
    }
}
