/*
 * Holds one paid order's details for the CPS payOrders hook. Its setters return this, so an
 * instance can be built in one chained expression, and a second constructor copies the fields from
 * an OrderInfo.
 */
package com.torritor.sy.sdk.core.plugin.cps;

import com.torritor.sy.sdk.core.web.pay.entity.OrderInfo;

public class CpsPayOrdersInfo {
    /**
     * 订单号
     */
    private String orderSn;
    /**
     * 角色ID
     */
    private String roleId;
    /**
     * 角色名称
     */
    private String roleName;
    /**
     * 服务器ID
     */
    private String serverId;
    /**
     * 服务器名称
     */
    private String serverName;
    /**
     * 商品ID
     */
    private String productId;
    /**
     * 商品名称
     */
    private String productName;
    /**
     * 支付金额
     */
    private Long payAmount;

    public String getOrderSn() {
        return orderSn;
    }

    /**
     * Returns this for chaining, e.g. new CpsPayOrdersInfo().setOrderSn(sn).setPayAmount(600L).
     */
    public CpsPayOrdersInfo setOrderSn(String orderSn) {
        this.orderSn = orderSn;
        return this;
    }

    public String getRoleId() {
        return roleId;
    }

    public CpsPayOrdersInfo setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public String getRoleName() {
        return roleName;
    }

    public CpsPayOrdersInfo setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public String getServerId() {
        return serverId;
    }

    public CpsPayOrdersInfo setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public String getServerName() {
        return serverName;
    }

    public CpsPayOrdersInfo setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public String getProductId() {
        return productId;
    }

    public CpsPayOrdersInfo setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public String getProductName() {
        return productName;
    }

    public CpsPayOrdersInfo setProductName(String productName) {
        this.productName = productName;
        return this;
    }

    /**
     * Stays null if the no-argument constructor was used and the amount was never set.
     */
    public Long getPayAmount() {
        return payAmount;
    }

    public CpsPayOrdersInfo setPayAmount(Long payAmount) {
        this.payAmount = payAmount;
        return this;
    }

    public CpsPayOrdersInfo() {
    }

    /**
     * Requires info and info.getOrderInfo() to be non-null. serverName is always set to an empty
     * string here, because no source field is read for it.
     */
    public CpsPayOrdersInfo(OrderInfo info) {
        this.orderSn = info.getOrderInfo().getYwOrderSn();
        this.productId = info.getOrderInfo().getProductId();
        this.productName = info.getOrderInfo().getProduct();
        this.serverId = info.getOrderInfo().getServerId();
        this.serverName = "";
        this.roleId = info.getOrderInfo().getAppRoleId();
        this.roleName = info.getOrderInfo().getAppRoleName();
        // The fee is converted to a double and then cast, so any fraction is dropped toward zero:
        // 6.99 becomes 6. A null total fee fails at this line.
        this.payAmount = (long) info.getOrderInfo().getTotalFee().doubleValue();
    }
}
