package com.torritor.lib.jsbridge.register;

/**
 * Tags an object whose {@code @SyHandler} methods are registered on a {@code SyWebView}.
 */
public interface WebBridgeObserver {
}
