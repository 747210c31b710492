package com.torritor.game.example;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Every script the app sent to a page, oldest first (Robolectric's WebView keeps only the last one):
 * {@code @Config(shadows = PageLog.class)}, then {@code PageLog.sent(webView, text)}
 */
@Implements(WebView.class)
public class PageLog extends ShadowWebView {
    private final List<String> scripts = new ArrayList<>();

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        // Calling super first keeps Robolectric's own record of the last script and its callback
        // handling.
        super.evaluateJavascript(script, callback);
        // Kept in order per WebView, since each WebView has its own shadow.
        scripts.add(script);
    }

    /**
     * The scripts sent to the page so far that contain {@code text}
     */
    public static List<String> sent(WebView webView, String text) {
        List<String> found = new ArrayList<>();
        // The cast throws ClassCastException unless the test class installs PageLog as a shadow.
        for (String script : ((PageLog) Shadow.extract(webView)).scripts) {
            if (script.contains(text)) found.add(script);
        }
        return found;
    }
}
