/*
 * Keeps cookies in memory only, in a concurrent map, and returns the ones that match the request
 * URL and have not yet expired.
 */
package com.torritor.sy.sdk.core.http;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class SyCookieJar implements CookieJar {

    private final Map<String, Cookie> cache = new ConcurrentHashMap<>();

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        for (Cookie cookie : cache.values()) {
            if (cookie.matches(url) && cookie.expiresAt() > System.currentTimeMillis()) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        for (Cookie cookie : cookies) {
            // The key is name, domain and path, so a newer cookie with the same three values
            // replaces the older one.
            cache.put(cookie.name() + ";" + cookie.domain() + ";" + cookie.path(), cookie);
        }
    }
}
