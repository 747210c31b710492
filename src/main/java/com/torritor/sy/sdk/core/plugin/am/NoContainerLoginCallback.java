package com.torritor.sy.sdk.core.plugin.am;

/**
 * 不经过 SDK 登录页的应用市场登录结果
 */
public interface NoContainerLoginCallback extends AppMarketLoginCallback {
}
