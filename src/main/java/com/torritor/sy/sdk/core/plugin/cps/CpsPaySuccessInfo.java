package com.torritor.sy.sdk.core.plugin.cps;

/**
 * Cps 支付成功上报信息
 */
public class CpsPaySuccessInfo {
}
