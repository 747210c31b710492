/*
 * Holds the request body for fetching an authorize code: an access token, the app key and the user
 * id, each mapped to a snake_case JSON key by Gson's @SerializedName.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

public class SyBoxGetAuthCodeReq {

    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("appkey")
    private String appKey;
    @SerializedName("user_id")
    private Integer userId;

    public Integer getUserId() {
        return userId;
    }

    /**
     * Every setter returns this, so a request can be built in one chain, such as new
     * SyBoxGetAuthCodeReq().setAppKey(k).setUserId(1).
     */
    public SyBoxGetAuthCodeReq setUserId(Integer userId) {
        this.userId = userId;
        return this;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public SyBoxGetAuthCodeReq setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public String getAppKey() {
        return appKey;
    }

    public SyBoxGetAuthCodeReq setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }
}
