/*
 * App-market login modes, with only NORMAL defined.
 */
package com.torritor.sy.sdk.core.plugin.am;

/**
 * 应用市场登录方式
 */
public enum LoginType {
    NORMAL
}
