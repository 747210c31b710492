/*
 * Parses the order the payment page creates. The outer object has one field whose JSON key is
 * "orderInfo", holding the nested Info whose snake_case keys are mapped by SerializedName.
 */
package com.torritor.sy.sdk.core.web.pay.entity;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * 支付页创建的订单
 */
public class OrderInfo {
    private Info orderInfo;

    public Info getOrderInfo() {
        return orderInfo;
    }

    public static class Info {
        @SerializedName("yw_order_sn")
        private String ywOrderSn;
        @SerializedName("product_id")
        private String productId;
        private String product;
        @SerializedName("server_id")
        private String serverId;
        @SerializedName("app_role_id")
        private String appRoleId;
        @SerializedName("app_role_name")
        private String appRoleName;
        /**
         * BigDecimal keeps the amount exactly as sent, with no rounding of the kind a double can
         * cause.
         */
        @SerializedName("total_fee")
        private BigDecimal totalFee;

        public String getYwOrderSn() {
            return ywOrderSn;
        }

        public String getProductId() {
            return productId;
        }

        public String getProduct() {
            return product;
        }

        public String getServerId() {
            return serverId;
        }

        public String getAppRoleId() {
            return appRoleId;
        }

        public String getAppRoleName() {
            return appRoleName;
        }

        public BigDecimal getTotalFee() {
            return totalFee;
        }
    }
}
