/*
 * Lets a web page check the app version, download a new APK and install it.
 * apkUpdateModuleRegisterWebView must run first: it stores the fragment and web view, registers
 * this object's handlers and creates the JavaScript callback proxy. The page calls
 * getApkUpdateMessage for version details and doDownloadFile to start a download. As the
 * download's progress listener, this class sends progress to the page and, when the download
 * finishes, notifies the page and starts installation.
 */
package com.torritor.sy.sdk.core.fun.apk.update;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.torritor.lib.jsbridge.SyHandler;
import com.torritor.lib.jsbridge.SyWebView;
import com.torritor.lib.jsbridge.proxy.SyCallHandler;
import com.torritor.lib.jsbridge.register.DataBody;
import com.torritor.lib.jsbridge.register.ToJson;
import com.torritor.lib.jsbridge.register.WebBridgeObserver;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.http.download.DownloadRunnable;
import com.torritor.sy.sdk.core.http.download.OnProgressListener;
import com.torritor.sy.sdk.core.web.WebFragment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class ApkUpdateModule implements ApkUpdateEvent, WebBridgeObserver, OnProgressListener {

    public static final String TAG = "sy-apk-update";

    /**
     * 下载文件的目录名字
     */
    public static final String DOWNLOAD_DIR_NAME = "/download/apk/";

    /**
     * Null until registration; the download callbacks check it before calling into the page.
     */
    private ApkUpdateWebCallApi webCallApi;
    private WebFragment webFragment;
    private SyWebView webView;
    private final UtilFactory utilFactory;

    public ApkUpdateModule(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    @Override
    public void apkUpdateModuleRegisterWebView(WebFragment webFragment, SyWebView webView) {
        this.webFragment = webFragment;
        this.webView = webView;
        webView.register(this);
        // Gives an object whose method calls reach the page's JavaScript handlers named in
        // ApkUpdateWebCallApi.
        webCallApi = webView.create(ApkUpdateWebCallApi.class);
    }

    @SyHandler("getApkUpdateMessage")
    public ApkUpdateMessage getApkUpdateMessage() {
        ApkUpdateMessage message = new ApkUpdateMessage();
        message.setSdkVersion(SyGlobalUtils.syUtil().getSdkVersion());
        message.setAppKey(SyGlobalUtils.syUtil().appKey());
        message.setChannelId(SyGlobalUtils.syUtil().channelId());
        message.setApkVersionName(SyGlobalUtils.syUtil().getAppVersionName());
        message.setApkVersionCode(String.valueOf(SyGlobalUtils.syUtil().getAppVersionCode()));
        return message;
    }

    @SyHandler("doDownloadFile")
    public void doDownloadFile(Context context, @ToJson WebDownloadApiReq req, @DataBody String data, CallBackFunction function) {
        Log.d(TAG, "doDownloadFile: " + data);
        // Each validation failure shows a toast and answers "false" to the JavaScript caller.
        if (req == null) {
            Toast.makeText(context, "未获取到实体信息", Toast.LENGTH_SHORT).show();
            function.onCallBack("false");
            return;
        }
        String url = req.getUrl();
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(context, "未获取到URL", Toast.LENGTH_SHORT).show();
            function.onCallBack("false");
            return;
        }
        // Uses the fragment's activity, so this needs the registration call to have happened
        // first.
        utilFactory.perm().reqPerm(webFragment.getActivity(), true,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, granted -> {
                    // Android 13 起该权限不再授予，下载到应用缓存目录也不需要它
                    if (granted || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        utilFactory.http().downloadFile(url, new File(context.getCacheDir(), DOWNLOAD_DIR_NAME + "/update.apk"))
                                .setOnProgressListener(this)
                                .submit();
                        // "true" means only that the download was submitted; completion is
                        // reported later through notifyDownloadSuccess.
                        function.onCallBack("true");
                    } else {
                        Toast.makeText(context, "如需要更新，请给予文件写入权限。", Toast.LENGTH_SHORT).show();
                        function.onCallBack("false");
                    }
                });
    }

    @Override
    public void downloadProgress(double progress) {
        Log.d(TAG, "downloadProgress: " + progress);
        if (null != webCallApi) {
            // Rounds to two decimal places, half up: 0.12345 becomes "0.12" and 0.125 becomes
            // "0.13".
            String cp = BigDecimal.valueOf(progress).setScale(2, RoundingMode.HALF_UP).toString();
            // The page is notified on the UI thread, as web view calls require.
            SyGlobalUtils.syUtil().uiThread(() -> {
                webCallApi.notifyDownloadProgress(cp);
            });
        }
    }

    @Override
    public void downloadFinish(File file, DownloadRunnable runnable) {
        if (null != webCallApi) {
            SyGlobalUtils.syUtil().uiThread(() -> {
                webCallApi.notifyDownloadSuccess();
                // Installation starts only after the page has been told the download succeeded.
                utilFactory.system().installApk(webFragment.getActivity(), file);
            });
        }
    }

    /**
     * 回调js
     */
    public interface ApkUpdateWebCallApi {

        /**
         * The annotation value is the name of the JavaScript handler that receives the progress
         * string.
         */
        @SyCallHandler("notifyDownloadProgress")
        void notifyDownloadProgress(String progress);

        @SyCallHandler("notifyDownloadSuccess")
        void notifyDownloadSuccess();

    }
}
