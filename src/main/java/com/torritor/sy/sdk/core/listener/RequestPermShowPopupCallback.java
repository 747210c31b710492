/*
 * Permission callback that also receives the denied permissions that need an explanation.
 */
package com.torritor.sy.sdk.core.listener;

/**
 * 权限被拒绝过时，需要向用户解释的回调
 */
public interface RequestPermShowPopupCallback extends RequestPermissionCallback {
    void shouldShowRequestPermissionRationale(String[] denied);
}
