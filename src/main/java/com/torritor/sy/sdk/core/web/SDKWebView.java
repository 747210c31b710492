/*
 * A WebView subclass configured for the SDK. Every constructor calls init after its super
 * constructor. init enables app cache and database storage, turns debug off, installs a caching
 * client that cancels loads on certificate errors, and installs the base chrome client. The
 * parent's page hooks call loadDebugJs at both page start and page finish, and the finish hook
 * also notifies a listener that can be replaced. saveAccountInfo2Phone draws the view into a
 * bitmap and passes it to the SDK's photo saver as a PNG.
 */
package com.torritor.sy.sdk.core.web;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.http.SslError;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.torritor.lib.jsbridge.SyWebView;
import com.torritor.sy.sdk.core.SyGlobalUtils;

public class SDKWebView extends SyWebView {

    /**
     * The default is a no-op, so onPageLoadFinish can call the listener without a null check.
     */
    private PageLoadFinishListener pageLoadFinishListener = () -> {

    };

    public static final String META_DEBUG_CONSOLE_SWITCH = "SY_WEB_DEBUG_CONSOLE_SWITCH";

    public static final String DEBUG_JS_FILE = "debug.js";

    public SDKWebView(Context context) {
        super(context);
        init(context);
    }

    public SDKWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SDKWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void init(Context context) {
        super.init(context);

        getSettings().setAppCacheEnabled(true);
        getSettings().setDatabaseEnabled(true);
        setDebug(false);

        // The anonymous client keeps SyBaseWebViewClient's resource caching and only changes how
        // certificate errors are handled.
        setWebViewClient(new SyBaseWebViewClient(this) {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();// 证书错误时拒绝加载
            }
        });
        setWebChromeClient(new SyBaseWebChromeClient(this));

    }


    /**
     * 保存图片到手机相册
     *
     * @param picName picName
     */
    public boolean saveAccountInfo2Phone(String picName) {

        String noPermissionMessage = "没有权限访问相册，如果需要保存，需要权限 Manifest.permission.WRITE_EXTERNAL_STORAGE";
        // The permission is checked only on API 23 to 28. Other levels go straight to drawing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Log.w("手游WebView", noPermissionMessage);
                return false;
            }
        }
        // Uses the view's drawing cache as the target bitmap, and draw() paints the current page
        // into it.
        Bitmap bitmap = getDrawingCache();
        Canvas canvas = new Canvas(bitmap);

        draw(canvas);

        // The file name gets a .png suffix, so "account" is saved as "account.png".
        SyGlobalUtils.syUtil().downloadForPhoto(bitmap, picName + ".png");
        return true;
    }

    @Override
    protected void onPageLoadStart(String url, Bitmap favicon) {
        super.onPageLoadStart(url, favicon);
        loadDebugJs();
    }

    public void loadDebugJs() {

        // Reads the META_DEBUG_CONSOLE_SWITCH meta-data value, with "close" as the fallback.
        SyGlobalUtils.syUtil().getMetaData(META_DEBUG_CONSOLE_SWITCH, "close");
    }

    @Override
    protected void onPageLoadFinish(String url) {
        super.onPageLoadFinish(url);
        // The listener runs before the debug lookup, on every page finish.
        pageLoadFinishListener.onWebPageLoadFinish();
        loadDebugJs();
    }

    public SDKWebView setPageLoadFinishListener(PageLoadFinishListener pageLoadFinishListener) {

        // A null listener makes the next onPageLoadFinish throw. The setter returns this so calls
        // can be chained.
        this.pageLoadFinishListener = pageLoadFinishListener;
        return this;
    }


    public interface PageLoadFinishListener {

        void onWebPageLoadFinish();

    }
}
