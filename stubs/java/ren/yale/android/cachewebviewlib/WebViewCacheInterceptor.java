/*
 * Stand-in for CacheWebView (ren.yale.android.cachewebviewlib), which no registry serves:
 * the HTTP and disk cache work is OkHttp's Cache.
 */
package ren.yale.android.cachewebviewlib;

import android.content.Context;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Caches the static resources a page loads (scripts, styles, images, fonts, audio).
 */
public class WebViewCacheInterceptor {
    private static final String TAG = "cache-web-view";
    private static final Set<String> STATIC = new HashSet<>(Arrays.asList(
            "js", "css", "png", "jpg", "jpeg", "gif", "webp", "svg", "ico", "ttf", "woff", "woff2", "mp3", "ogg", "wav", "json", "atlas"));

    private final OkHttpClient client;
    private final CacheType cacheType;

    private WebViewCacheInterceptor(Builder builder) {
        cacheType = builder.cacheType;
        OkHttpClient.Builder http = new OkHttpClient.Builder().cache(new Cache(builder.cachePath, builder.cacheSize));
        if (cacheType == CacheType.FORCE) {
            // keep every answer, whatever the server's cache headers say
            http.addNetworkInterceptor(chain -> chain.proceed(chain.request()).newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, max-age=31536000")
                    .build());
        }
        client = http.build();
    }

    WebResourceResponse interceptRequest(String url, Map<String, String> headers) {
        if (!url.startsWith("http") || !STATIC.contains(MimeTypeMap.getFileExtensionFromUrl(url).toLowerCase())) {
            return null;
        }
        try {
            Request.Builder request = new Request.Builder().url(url);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) request.header(header.getKey(), header.getValue());
            }
            if (cacheType == CacheType.FORCE) request.cacheControl(new CacheControl.Builder().maxStale(Integer.MAX_VALUE, TimeUnit.SECONDS).build());
            Response response = client.newCall(request.build()).execute();
            if (!response.isSuccessful()) {
                response.close();
                return null;
            }
            MediaType type = response.body().contentType();
            String mime = type == null ? "application/octet-stream" : type.type() + "/" + type.subtype();
            String encoding = type == null || type.charset() == null ? "UTF-8" : type.charset().name();
            Map<String, String> responseHeaders = new HashMap<>();
            for (String name : response.headers().names()) responseHeaders.put(name, response.header(name));
            Log.d(TAG, (response.cacheResponse() != null ? "cache: " : "network: ") + url);
            return new WebResourceResponse(mime, encoding, response.code(), "OK", responseHeaders, response.body().byteStream());
        } catch (Exception e) {
            Log.w(TAG, "interceptRequest: " + url, e);
            return null;
        }
    }

    public static class Builder {
        private File cachePath;
        private long cacheSize = 100 * 1024 * 1024;
        private CacheType cacheType = CacheType.NORMAL;

        public Builder(Context context) {
            cachePath = new File(context.getCacheDir(), "cache_web_view");
        }

        public Builder setCachePath(File cachePath) {
            this.cachePath = cachePath;
            return this;
        }

        public Builder setCacheSize(long cacheSize) {
            this.cacheSize = cacheSize;
            return this;
        }

        public Builder setCacheType(CacheType cacheType) {
            this.cacheType = cacheType;
            return this;
        }

        WebViewCacheInterceptor build() {
            return new WebViewCacheInterceptor(this);
        }
    }
}
