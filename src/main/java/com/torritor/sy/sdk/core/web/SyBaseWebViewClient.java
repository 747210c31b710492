/*
 * A WebView client that serves web resources through a WebResCache. The cache is given a rule
 * pattern in the constructor.
 */
package com.torritor.sy.sdk.core.web;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.torritor.android.util.lib.web.cache.WebResCache;
import com.torritor.lib.jsbridge.SyWebViewClient;
import com.torritor.sy.sdk.core.SyGlobalUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.regex.Pattern;

public class SyBaseWebViewClient extends SyWebViewClient {

    public static final String TAG = "sy-web-view-client";


    public SyBaseWebViewClient(SDKWebView webView) {
        super(webView);
        webResCache.setRule(Pattern.compile("(?=http[s]?://).*ttf"));
    }

    private final WebResCache webResCache = new WebResCache();

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // The default interception is passed as a deferred call, so it runs only if WebResCache
        // invokes it.
        return webResCache.load(view.getContext(), request, () -> super.shouldInterceptRequest(view, request));
    }

    private WebResourceResponse erudaJs(WebResourceRequest request) {
        WebResourceResponse resp = null;
        try {
            InputStream stream = SyGlobalUtils.syUtil().getAssetsInputStream("eruda.js");
            // Wraps the asset stream with status 200 and empty headers. An IOException leaves resp
            // null.
            resp = new WebResourceResponse("application/signed-exchange", "utf-8", 200, "js", new HashMap<>(), stream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resp;
    }
}
