package com.torritor.sy.sdk.core.utils.perm;

import android.app.Activity;

import com.torritor.sy.sdk.core.listener.RequestPermissionCallback;

public interface PermissionFactory {
    /**
     * 注册需要请求的权限
     */
    void registerPermissionReq(String... perms);

    /**
     * 直接请求之前注册过的权限
     */
    void requestRegisterPerm(final Activity context);

    /**
     * 请求之前注册过的权限
     *
     * @param context 请求权限的时候的上下文
     * @param callback 请求结果回调
     */
    void requestRegisterPerm(Activity context, RequestPermissionCallback callback);

    /**
     * 检查权限是否通过，通过返回 true，不通过返回 false
     *
     * @param perm 待检查的权限
     */
    boolean checkPerm(String perm);

    /**
     * 权限请求（非强制）
     */
    default void reqPerm(Activity context, String[] perm, RequestPermissionCallback callback) {
        // Same as the four-argument form with force set to false, so implementers only need to
        // provide that one.
        reqPerm(context, false, perm, callback);
    }

    /**
     * 请求权限
     *
     * @param force 强制请求
     */
    void reqPerm(Activity context, boolean force, String[] perm, RequestPermissionCallback callback);
}
