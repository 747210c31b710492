package com.torritor.sy.sdk.core.plugin.am;

/**
 * 应用市场退出弹窗结果
 */
public interface AmExitAppCallback {
}
