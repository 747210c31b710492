/*
 * No-argument callback invoked for a logout.
 */
package com.torritor.sy.sdk.core.listener;

/**
 * 登出回调
 */
public interface LogoutCallback {
    void logout();
}
