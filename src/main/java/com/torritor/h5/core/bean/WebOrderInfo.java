package com.torritor.h5.core.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 端内支付<br/>
 */
public class WebOrderInfo {
    @SerializedName("orderInfo")
    private Info orderInfo;
    @SerializedName("pay_type")
    private Integer payType;
    @SerializedName("uid")
    private String uid;

    public Info getOrderInfo() {
        return orderInfo;
    }

    public WebOrderInfo setOrderInfo(Info orderInfo) {
        this.orderInfo = orderInfo;
        return this;
    }

    public Integer getPayType() {
        return payType;
    }

    public WebOrderInfo setPayType(Integer payType) {
        this.payType = payType;
        return this;
    }

    public String getUid() {
        return uid;
    }

    public WebOrderInfo setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public static class Info {
        @SerializedName("orderInfo")
        private String orderInfo;
        @SerializedName("yw_order_sn")
        private String ywOrderSn;
        @SerializedName("zfAmount")
        private Long zfAmount;
        @SerializedName("roleId")
        private String roleId;
        @SerializedName("roleName")
        private String roleName;
        @SerializedName("serverId")
        private String serverId;
        @SerializedName("productId")
        private String productId;
        @SerializedName("productName")
        private String productName;

        public String getOrderInfo() {
            return orderInfo;
        }

        public Info setOrderInfo(String orderInfo) {
            this.orderInfo = orderInfo;
            return this;
        }

        public String getYwOrderSn() {
            return ywOrderSn;
        }

        public Info setYwOrderSn(String ywOrderSn) {
            this.ywOrderSn = ywOrderSn;
            return this;
        }

        public Long getZfAmount() {
            return zfAmount;
        }

        public Info setZfAmount(Long zfAmount) {
            this.zfAmount = zfAmount;
            return this;
        }

        public String getRoleId() {
            return roleId;
        }

        public Info setRoleId(String roleId) {
            this.roleId = roleId;
            return this;
        }

        public String getRoleName() {
            return roleName;
        }

        public Info setRoleName(String roleName) {
            this.roleName = roleName;
            return this;
        }

        public String getServerId() {
            return serverId;
        }

        public Info setServerId(String serverId) {
            this.serverId = serverId;
            return this;
        }

        public String getProductId() {
            return productId;
        }

        public Info setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public String getProductName() {
            return productName;
        }

        public Info setProductName(String productName) {
            this.productName = productName;
            return this;
        }
    }
}
