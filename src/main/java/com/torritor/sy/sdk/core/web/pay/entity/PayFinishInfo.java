/*
 * Parses the payment-finished message from the page; vip_link decides whether PayFragment shows a
 * VIP popup.
 */
package com.torritor.sy.sdk.core.web.pay.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 支付页完成支付后的信息
 */
public class PayFinishInfo {
    private String uid;
    @SerializedName("vip_link")
    private String vipLink;

    public String getUid() {
        return uid;
    }

    public String getVipLink() {
        return vipLink;
    }
}
