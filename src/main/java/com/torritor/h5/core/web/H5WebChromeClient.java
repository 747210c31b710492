/*
 * Routes the page's console output to Logcat under one tag.
 */
package com.torritor.h5.core.web;

import android.app.Activity;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

/**
 * H5 游戏页面的 WebChromeClient：页面日志输出到 Logcat
 */
public class H5WebChromeClient extends WebChromeClient {
    public static final String TAG = "h5-web-chrome";

    public H5WebChromeClient(H5WebView webView, Activity activity) {
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Logs the text followed by its source and line in parentheses, for example "boot
        // (game.js:12)"; returning true marks the message as handled.
        Log.d(TAG, consoleMessage.message() + " (" + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber() + ")");
        return true;
    }
}
