package com.torritor.sy.sdk.core.plugin.am;

/**
 * 第三方平台支付结果
 */
public interface ThirdPayResultListener {
}
