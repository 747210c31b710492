package com.torritor.sy.sdk.core.fun.pay;

import com.torritor.sy.sdk.core.fun.auth.Result;

/**
 * 支付结果监听
 */
public interface PayResultListener {
    /**
     * @param result  FAILURE：未登录或参数错误（message 说明）；CANCEL：未下单就关闭了支付页；
     *                NONE：已下单，等待支付结果；SUCCESS：订单已支付（每个订单一次）
     * @param orderSn 订单号，未下单时为 null
     */
    void payResult(Result result, String orderSn, String message);
}
