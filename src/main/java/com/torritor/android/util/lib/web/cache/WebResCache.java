/*
 * Serves WebView resource requests from a disk cache when their URL matches one of the registered
 * patterns. A matching URL is hashed into a key that names two files in the app cache dir. A .json
 * file holds the saved status, MIME type, encoding and headers, and a .data file holds the body.
 * If both files exist they are replayed; otherwise the resource is downloaded and both files are
 * written. Non-matching URLs, and any failure while caching, go to the caller's
 * ResGatherDefaultCallback.
 */
package com.torritor.android.util.lib.web.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class WebResCache {
    public static final String TAG = "sy-web-cache";
    public static final String CACHE_PATH = "web/cache/res/";
    /**
     * Patterns are added and never removed; with none, no URL is cached.
     */
    private final List<Pattern> ruleList = new ArrayList<>();

    /**
     * Appends a pattern rather than replacing the earlier ones.
     */
    public void setRule(Pattern pattern) {
        this.ruleList.add(pattern);
    }

    boolean checkRule(String url) {
        if (ruleList.isEmpty()) return false;
        for (final Pattern pattern : ruleList) {
            final Matcher matcher = pattern.matcher(url);
            if (matcher.matches()) return true;
        }
        return false;
    }

    /**
     * Creates the directory on first use so the File objects built on it can be written.
     */
    private File getCacheDir(Context context) {
        final File file = new File(context.getCacheDir(), CACHE_PATH);
        if (!file.exists()) file.mkdirs();
        return file;
    }

    @SuppressLint("NewApi")
    public WebResourceResponse load(Context context, String url,
                                    ResGatherDefaultCallback callback) {
        return loadCheck(context, url, callback);
    }

    @SuppressLint("NewApi")
    public WebResourceResponse load(Context context, WebResourceRequest request,
                                    ResGatherDefaultCallback callback) {
        return loadCheck(context, request.getUrl().toString(), callback);
    }

    /**
     * Non-matching URLs skip the cache entirely and return whatever the callback supplies.
     */
    private WebResourceResponse loadCheck(Context context, String url, ResGatherDefaultCallback callback) {
        if (this.isCache(url)) return this.cache(context, url, callback);
        return callback.defaultInvoke();
    }

    private boolean isCache(final String url) {
        return checkRule(url);
    }

    /**
     * The MD5 of the URL names both files, so the same URL always maps to the same pair of files.
     */
    private WebResourceResponse cache(Context context, String url, ResGatherDefaultCallback callback) {
        final String file = Utils.md5(url);
        final File dir = getCacheDir(context);
        final File head = new File(dir, file + ".json");
        final File data = new File(dir, file + ".data");
        Response response = null;
        try {
            ResBean bean;
            FileInputStream inputStream;
            // Both files are needed; if either is missing, the resource is downloaded again and
            // both are overwritten.
            if (data.exists() && head.exists()) {
                try (FileReader reader = new FileReader(head)) {
                    bean = Utils.gson.fromJson(reader, ResBean.class);
                }
                // The stream is handed to WebResourceResponse and is not closed here.
                inputStream = new FileInputStream(data);
                Log.d(TAG, "use cache: " + url);
            } else {
                bean = new ResBean();
                response = Utils.download(url);
                // Throwing sends non-2xx replies to the catch below, so they are never stored and
                // the default response is used.
                if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                final ResponseBody body = response.body();
                final int code = response.code();
                final Headers headers = response.headers();
                // contentType() is used without a null check; if it is null, the exception lands
                // in the catch and the request falls back. A missing charset leaves mEncoding
                // null.
                final Charset charset = body.contentType().charset();

                bean.setmMimeType(body.contentType().toString());
                if (charset != null) {
                    bean.setmEncoding(charset.name());
                }
                bean.setmStatusCode(code);
                final String message = response.message();
                bean.setmReasonPhrase(TextUtils.isEmpty(message) ? "unknown" : message);

                // headers.get returns the last value for a name, so a repeated header keeps only
                // one value.
                final Map<String, String> headMap = new HashMap<>();
                for (String name : headers.names()) {
                    headMap.put(name, headers.get(name));
                }

                bean.setmResponseHeaders(headMap);
                if (!head.exists()) head.createNewFile();
                // Head is written before data; if the body copy throws, the catch deletes both, so
                // no half entry is replayed later.
                Utils.write(head, Utils.toJson(bean));
                if (!data.exists()) data.createNewFile();
                Utils.write(body.byteStream(), data);
                inputStream = new FileInputStream(data);
                Log.d(TAG, "create cache: " + url);
            }
            return new WebResourceResponse(
                    bean.getmMimeType(),
                    bean.getmEncoding(),
                    bean.getmStatusCode(),
                    bean.getmReasonPhrase(),
                    bean.getmResponseHeaders(),
                    inputStream
            );
        } catch (Exception e) {
            // Closes the download, removes both files so the next request retries cleanly, then
            // falls back to the default response.
            Log.e(TAG, "cache: 读取缓存异常", e);
            if (response != null) response.close();
            try {
                if (head.exists()) head.delete();
                if (data.exists()) data.delete();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return callback.defaultInvoke();
        }
    }

    /**
     * Supplies the response used when a URL is not cached or caching fails.
     */
    public interface ResGatherDefaultCallback {
        WebResourceResponse defaultInvoke();
    }

    /**
     * Stored as JSON by Gson under its field names, so renaming a field leaves existing .json
     * files unreadable into it. The fields match the WebResourceResponse constructor arguments.
     */
    public static class ResBean {
        private String mMimeType;

        private String mEncoding;

        private int mStatusCode;

        private String mReasonPhrase;

        private Map<String, String> mResponseHeaders;

        public String getmMimeType() {
            return mMimeType;
        }

        public ResBean setmMimeType(String mMimeType) {
            this.mMimeType = mMimeType;
            return this;
        }

        public String getmEncoding() {
            return mEncoding;
        }

        public ResBean setmEncoding(String mEncoding) {
            this.mEncoding = mEncoding;
            return this;
        }

        public int getmStatusCode() {
            return mStatusCode;
        }

        public ResBean setmStatusCode(int mStatusCode) {
            this.mStatusCode = mStatusCode;
            return this;
        }

        public String getmReasonPhrase() {
            return mReasonPhrase;
        }

        public ResBean setmReasonPhrase(String mReasonPhrase) {
            this.mReasonPhrase = mReasonPhrase;
            return this;
        }

        public Map<String, String> getmResponseHeaders() {
            return mResponseHeaders;
        }

        public ResBean setmResponseHeaders(Map<String, String> mResponseHeaders) {
            this.mResponseHeaders = mResponseHeaders;
            return this;
        }
    }
}
