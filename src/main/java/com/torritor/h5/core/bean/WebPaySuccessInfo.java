package com.torritor.h5.core.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 端内支付成功信息
 */
public class WebPaySuccessInfo {
    @SerializedName("productId")
    private String productId;
    @SerializedName("yw_order_sn")
    private String orderSn;
    @SerializedName("zfAmount")
    private Long payAmount;
    @SerializedName("roleId")
    private String roleId;
    @SerializedName("uid")
    private String userId;
    @SerializedName("pay_type")
    private String payType;

    @SerializedName("productName")
    private String productName;
    @SerializedName("type")
    private String type;

    public Long getPayAmount() {
        return payAmount;
    }

    public WebPaySuccessInfo setPayAmount(Long payAmount) {
        this.payAmount = payAmount;
        return this;
    }

    public String getProductName() {
        return productName;
    }

    public WebPaySuccessInfo setProductName(String productName) {
        this.productName = productName;
        return this;
    }

    public String getProductId() {
        return productId;
    }

    public WebPaySuccessInfo setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public String getType() {
        return type;
    }

    public WebPaySuccessInfo setType(String type) {
        this.type = type;
        return this;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public WebPaySuccessInfo setOrderSn(String orderSn) {
        this.orderSn = orderSn;
        return this;
    }

    public String getRoleId() {
        return roleId;
    }

    public WebPaySuccessInfo setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public WebPaySuccessInfo setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getPayType() {
        return payType;
    }

    public WebPaySuccessInfo setPayType(String payType) {
        this.payType = payType;
        return this;
    }
}
