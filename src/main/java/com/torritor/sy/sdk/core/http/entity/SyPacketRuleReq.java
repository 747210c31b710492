/*
 * Carries the request for packet rules: app key, access token, user id and a sign value, with
 * setters that return this. Gson maps the fields to appkey, access_token, user_id and sign.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

public class SyPacketRuleReq {
    @SerializedName("appkey")
    private String appKey;
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("user_id")
    private Integer userId;
    /**
     * sign is only stored; nothing here computes it from the other fields, so the caller sets it.
     */
    @SerializedName("sign")
    private String sign;

    public String getAppKey() {
        return appKey;
    }

    public SyPacketRuleReq setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public SyPacketRuleReq setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public Integer getUserId() {
        return userId;
    }

    public SyPacketRuleReq setUserId(Integer userId) {
        this.userId = userId;
        return this;
    }

    public String getSign() {
        return sign;
    }

    public SyPacketRuleReq setSign(String sign) {
        this.sign = sign;
        return this;
    }
}
