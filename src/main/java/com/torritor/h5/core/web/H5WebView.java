/*
 * WebView for the H5 game with DOM storage enabled and one optional listener for finished page
 * loads.
 */
package com.torritor.h5.core.web;

import android.content.Context;
import android.util.AttributeSet;

import com.torritor.lib.jsbridge.SyWebView;

/**
 * H5 游戏的 WebView
 */
public class H5WebView extends SyWebView {
    private Runnable pageLoadFinish;

    public H5WebView(Context context) {
        this(context, null);
    }

    public H5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // H5 游戏需要 localStorage
        getSettings().setDomStorageEnabled(true);
    }

    /**
     * 页面加载完成的监听
     */
    public void setPageLoadFinish(Runnable pageLoadFinish) {
        // A later call replaces the listener, and null removes it.
        this.pageLoadFinish = pageLoadFinish;
    }

    @Override
    protected void onPageLoadFinish(String url) {
        // Reached from SyWebViewClient.onPageFinished after the bridge's pageFinished; the
        // listener runs after the base handling.
        super.onPageLoadFinish(url);
        if (pageLoadFinish != null) {
            pageLoadFinish.run();
        }
    }
}
