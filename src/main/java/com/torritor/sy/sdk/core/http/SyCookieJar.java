package com.torritor.sy.sdk.core.http;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class SyCookieJar implements CookieJar {

    private final Map<String, List<Cookie>> cache = new ConcurrentHashMap<>();

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = cache.get(url.url().toString());
        if (cookies == null) {
            cookies = Collections.emptyList();
        }
        return cookies;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cache.put(url.url().toString(), cookies);
    }
}
