/*
 * Mutable payment-success record for CPS reporting with chained setters. Each setter returns this,
 * so an instance is built in one expression, such as new
 * CpsPaySuccessInfo().setOrderSn(sn).setPayAmount(amount).setUserId(id).
 */
package com.torritor.sy.sdk.core.plugin.cps;

/**
 * Cps 支付成功上报信息
 */
public class CpsPaySuccessInfo {
    private String orderSn;
    private String productId;
    private String productName;
    /**
     * A boxed Long, so an amount that is never set stays null rather than 0.
     */
    private Long payAmount;
    private String roleId;
    private String userId;

    public CpsPaySuccessInfo setOrderSn(String orderSn) {
        this.orderSn = orderSn;
        return this;
    }

    public CpsPaySuccessInfo setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public CpsPaySuccessInfo setProductName(String productName) {
        this.productName = productName;
        return this;
    }

    public CpsPaySuccessInfo setPayAmount(Long payAmount) {
        this.payAmount = payAmount;
        return this;
    }

    public CpsPaySuccessInfo setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public CpsPaySuccessInfo setUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
