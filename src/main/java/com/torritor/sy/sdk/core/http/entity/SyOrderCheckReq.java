/*
 * Holds the fields for an order check: app key, access token, user id and order number, each set
 * through a setter that returns this.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

public class SyOrderCheckReq {
    /**
     * appKey goes out as jh_app_id and userId as uid, not as appkey or user_id as in the other
     * request types here.
     */
    @SerializedName("jh_app_id")
    private String appKey;
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("uid")
    private Integer userId;
    /**
     * orderSn is a String, so order numbers keep any leading zeros or letters exactly as given.
     */
    @SerializedName("order_sn")
    private String orderSn;

    public Integer getUserId() {
        return userId;
    }

    public SyOrderCheckReq setUserId(Integer userId) {
        this.userId = userId;
        return this;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public SyOrderCheckReq setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public String getAppKey() {
        return appKey;
    }

    public SyOrderCheckReq setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public SyOrderCheckReq setOrderSn(String orderSn) {
        this.orderSn = orderSn;
        return this;
    }
}
