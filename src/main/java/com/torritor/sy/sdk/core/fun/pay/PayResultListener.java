package com.torritor.sy.sdk.core.fun.pay;

/**
 * 支付结果监听
 */
public interface PayResultListener {
}
