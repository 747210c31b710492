/*
 * Login event hook for logging out; the loginAuto and callback flags go to the implementation.
 */
package com.torritor.sy.sdk.core.fun.auth;

import com.torritor.sy.sdk.core.fun.SyEventCallback;

/**
 * 登录事件
 */
public interface LoginEvent extends SyEventCallback {
    void logout(boolean loginAuto, boolean callback);
}
