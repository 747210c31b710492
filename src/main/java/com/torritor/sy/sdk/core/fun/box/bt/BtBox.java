/*
 * Connects JavaScript bridge calls from the SDK web page to the box app. Each @SyHandler method
 * receives a parsed entity and passes one of the fixed deep links to download, which builds the
 * config and final link and hands them to BoxModule for the install-or-launch step. Because this
 * object is passed as the progress listener, download callbacks come back here. Progress is
 * reduced to whole percents and pushed to the page through the BtBoxWebApi proxy, and finish is
 * forwarded to BoxModule. Factory describes the same box to code that works through
 * GameBoxFactory.
 */
package com.torritor.sy.sdk.core.fun.box.bt;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.torritor.lib.jsbridge.SyHandler;
import com.torritor.lib.jsbridge.SyWebView;
import com.torritor.lib.jsbridge.register.DataBody;
import com.torritor.lib.jsbridge.register.ToJson;
import com.torritor.lib.jsbridge.register.WebBridgeObserver;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.fun.box.BoxModule;
import com.torritor.sy.sdk.core.fun.box.BtBoxWebApi;
import com.torritor.sy.sdk.core.fun.box.entity.BoxConfig;
import com.torritor.sy.sdk.core.fun.box.entity.BoxIntentEntity;
import com.torritor.sy.sdk.core.fun.box.entity.SyWebBoxEntity;
import com.torritor.sy.sdk.core.fun.box.listener.GameBoxFactory;
import com.torritor.sy.sdk.core.http.download.DownloadRunnable;
import com.torritor.sy.sdk.core.http.download.OnProgressListener;
import com.torritor.sy.sdk.core.web.WebFragment;

import java.io.File;

/**
 * 变态猫游戏 盒子，APP名字为 【 变态猫游戏 】
 * 包名为 com.torritor.bt.box
 */
public class BtBox implements OnProgressListener, WebBridgeObserver {

    public static final String BOX_NAME = "变态猫游戏";
    public static final String BT_BOX_PACKAGE = "com.torritor.bt.box";
    public static final String TAG = "sy-box-bt";

    public static final Uri BT_BOX_LOGIN = Uri.parse("wxbt://com.torritor.bt.box/app/login");
    public static final Uri BT_BOX_GIFT = Uri.parse("wxbt://com.torritor.bt.box/app/moreGift");
    public static final Uri BT_BOX_GAME_DETAIL = Uri.parse("wxbt://com.torritor.bt.box/app/gameDetail?");
    public static final Uri BT_BOX_MAIN = Uri.parse("wxbt://com.torritor.bt.box/app/main?");

    private final BoxModule boxModule;
    private final WebFragment webFragment;
    private final BtBoxWebApi btBoxWebApi;
    private final UtilFactory utilFactory;

    public BtBox(BoxModule box, WebFragment webFragment, SyWebView syWebView, UtilFactory utilFactory) {
        this.boxModule = box;
        this.webFragment = webFragment;
        // The bridge returns a BtBoxWebApi proxy bound to this web view; here it only carries
        // download progress back to the page.
        this.btBoxWebApi = syWebView.create(BtBoxWebApi.class);
        this.utilFactory = utilFactory;
    }

    /**
     * Builds the launch request for one deep link. An app key from the page wins, and an empty or
     * null one falls back to the SDK's own key. Parameters are appended in a fixed order: for
     * example, BT_BOX_MAIN with route r and key k becomes
     * ...app/main?routePath=r&appKey=k&appName=...&pkgName=... useRoutePath is true only for the
     * boxSkipAnyPage2Sdk handler.
     */
    private void download(Uri data, SyWebBoxEntity webBoxEntity, boolean useRoutePath) {
        String appKey = webBoxEntity.getAppKey();
        if (TextUtils.isEmpty(appKey)) {
            appKey = utilFactory.base().appKey();
        }
        BoxConfig boxConfig = new BoxConfig();
        boxConfig.setBoxName(BOX_NAME);
        boxConfig.setPackagePath(BT_BOX_PACKAGE);
        boxConfig.setBoxDownloadUrl(webBoxEntity.getBoxUrl());

        BoxIntentEntity boxIntentEntity = new BoxIntentEntity();
        boxIntentEntity.setBoxConfig(boxConfig)
                .setAppKey(appKey)
                .setUrl(data.toString());
        Uri.Builder uriBuilder = data.buildUpon();
        if (useRoutePath) {
            uriBuilder.appendQueryParameter("routePath", webBoxEntity.getRoutePath());
        }
        // The fragment must be attached, since the host package name comes from getActivity().
        String baseUrl = uriBuilder.appendQueryParameter("appKey", appKey)
                .appendQueryParameter("appName", utilFactory.base().appName())
                .appendQueryParameter("pkgName", webFragment.getActivity().getPackageName())
                .build().toString();
        boxIntentEntity.setUrl(baseUrl);
        // Passing this makes the box the progress listener, so downloadProgress and downloadFinish
        // below receive any download that this call starts.
        boxModule.boxCheckToInstallAndSkip(boxIntentEntity, this);
    }

    @SyHandler("gameDetail2sdk")
    public void gameDetail(@ToJson SyWebBoxEntity webBoxEntity) {
        Log.d(TAG, "gameDetail: ");
        download(BT_BOX_GAME_DETAIL, webBoxEntity, false);
    }

    @SyHandler("moreGift2sdk")
    public void toBoxGiftPage(@ToJson SyWebBoxEntity webBoxEntity) {
        Log.d(TAG, "toBoxGiftPage: ");
        download(BT_BOX_GIFT, webBoxEntity, false);
    }

    @SyHandler("boxMainPage2sdk")
    public void toBoxMainPage(@ToJson SyWebBoxEntity webBoxEntity) {
        Log.d(TAG, "toBoxMainPage: ");
        download(BT_BOX_MAIN, webBoxEntity, false);
    }

    @SyHandler("boxSkipAnyPage2Sdk")
    public void boxOneKeySkipRoute(@ToJson SyWebBoxEntity webBoxEntity) {
        Log.d(TAG, "boxOneKeySkipRoute: ");
        download(BT_BOX_MAIN, webBoxEntity, true);
    }

    /**
     * The page calls this when login inside the box failed: the user is told to log in again and
     * the web fragment is closed.
     */
    @SyHandler("boxLoginFail2Sdk")
    public void boxOneKeyLoginFailure(@DataBody String message) {
        Log.i(TAG, "handler: boxLoginFail2Sdk" + message);
        Toast.makeText(webFragment.getActivity(), "登录失败，请重新执行登录操作", Toast.LENGTH_SHORT).show();
        webFragment.finish();
    }

    /**
     * Holds the last whole percent sent to the page. Starting at -1 makes sure the first callback,
     * even at 0, is reported; volatile makes each write visible to other threads.
     */
    private volatile int lastIntProgress = -1;

    @Override
    public void downloadProgress(double progress) {
        // The cast truncates, and a repeat of the same whole percent returns early, so 42.1 then
        // 42.9 send only one update. A first value of 0.5 is shown as 1%, but 0.5 after 0.0 is
        // dropped because both truncate to 0.
        int intProgress = (int) progress;
        if (lastIntProgress == intProgress) {
            return;
        }
        lastIntProgress = intProgress;
        String prefix = "盒子下载中，";
        String content;
        if (progress == 0) {
            content = prefix + "当前进度0%";
        } else if (progress < 1) {
            content = prefix + "当前进度1%";
        } else if (progress < 100) {
            content = prefix + "当前进度" + intProgress + "%";
        } else {
            content = prefix + "当前进度100%";
        }
        Log.d(TAG, "downloadProgress: " + content);
        // WebView calls must run on the main thread, so the update is posted to the UI handler
        // instead of running on the caller's thread.
        com.torritor.sy.sdk.core.utils.sync.SyHandler.getUi().post(() -> btBoxWebApi.btBoxDownloadProgress(content));
    }

    @Override
    public void downloadFinish(File file, DownloadRunnable downloadRunnable) {
        boxModule.downloadFinish(file, downloadRunnable);
    }

    /**
     * Static description of this box for GameBoxFactory users; isInstall asks the system whether
     * the box package is present.
     */
    public static class Factory implements GameBoxFactory {

        @Override
        public boolean isInstall() {
            return SyGlobalUtils.syUtil().checkApplicationIsInstall(BT_BOX_PACKAGE);
        }

        @Override
        public String getBoxPackage() {
            return BT_BOX_PACKAGE;
        }

        @Override
        public String getBoxName() {
            return BOX_NAME;
        }

        @Override
        public Uri getOneKeyLoginBoxUrl() {
            return BT_BOX_LOGIN;
        }
    }
}
