/*
 * Sends the app key and user id for a VIP check. The Java field appKey is written under game_id,
 * not appkey, so the same value reaches the server under a different key than in the other
 * requests.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

public class SyVipCheckReq {
    @SerializedName("game_id")
    private String appKey;
    @SerializedName("user_id")
    private Integer userId;

    public Integer getUserId() {
        return userId;
    }

    public SyVipCheckReq setUserId(Integer userId) {
        this.userId = userId;
        return this;
    }

    public String getAppKey() {
        return appKey;
    }

    public SyVipCheckReq setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }
}
