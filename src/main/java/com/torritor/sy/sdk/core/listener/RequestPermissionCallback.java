/*
 * Receives a permission request outcome as one boolean, true when granted.
 */
package com.torritor.sy.sdk.core.listener;

/**
 * 权限请求结果
 */
public interface RequestPermissionCallback {
    void callback(boolean granted);
}
