/*
 * Sends web page console messages to the Android log, tagged with the URL of the page that
 * produced them.
 */
package com.torritor.sy.sdk.core.web;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

/**
 * SDK 网页的 WebChromeClient：网页控制台输出写入日志
 */
public class SyBaseWebChromeClient extends WebChromeClient {

    public static final String TAG = "sy-web-chrome";

    private final SDKWebView webView;

    public SyBaseWebChromeClient(SDKWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Log.d(TAG, webView.getUrl() + " console: " + consoleMessage.message()
                + " (" + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber() + ")");
        // Returning true marks the message as handled, so WebChromeClient's default handling is
        // skipped.
        return true;
    }
}
