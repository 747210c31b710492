package com.torritor.lib.jsbridge;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Puts the bridge script into each page and sends the calls held until the page has loaded.
 * Subclasses that override onPageStarted or onPageFinished call super.
 */
public class SyWebViewClient extends WebViewClient {

    private final SyWebView webView;

    public SyWebViewClient(SyWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        webView.pageStarted();
        webView.onPageLoadStart(url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.pageFinished();
        webView.onPageLoadFinish(url);
    }
}
