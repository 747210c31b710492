/*
 * The three outcomes of an app-market login: success, cancel or failure.
 */
package com.torritor.sy.sdk.core.plugin.am;

/**
 * 应用市场登录结果
 */
public enum LoginResult {
    SUCCESS,
    CANCEL,
    FAILURE
}
