/*
 * Gson-mapped request body holding a user id, app key, version string and access token, each
 * written under its @SerializedName key. Every setter returns this, so a request can be built in
 * one chained expression. Fields left null are omitted by Gson's default settings.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

public class SyVoucherShowListReq {

    /**
     * 账号 id
     */
    @SerializedName("user_id")
    private Integer userId;
    /**
     * 游戏标识
     */
    @SerializedName("appkey")
    private String appKey;
    /**
     * sdk 版本
     */
    @SerializedName("game_version")
    private String sdkVersion;
    /**
     * token
     */
    @SerializedName("access_token")
    private String accessToken;

    public Integer getUserId() {
        return userId;
    }

    public SyVoucherShowListReq setUserId(Integer userId) {
        this.userId = userId;
        return this;
    }

    public String getAppKey() {
        return appKey;
    }

    public SyVoucherShowListReq setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * This value is serialized under the key game_version, not sdk_version.
     */
    public SyVoucherShowListReq setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
        return this;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public SyVoucherShowListReq setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }
}
