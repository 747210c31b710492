/*
 * Stand-in for CacheWebView (ren.yale.android.cachewebviewlib), which no registry serves.
 */
package ren.yale.android.cachewebviewlib;

/**
 * NORMAL follows the server's cache headers; FORCE keeps every static resource and serves it from the cache.
 */
public enum CacheType {
    NORMAL,
    FORCE
}
