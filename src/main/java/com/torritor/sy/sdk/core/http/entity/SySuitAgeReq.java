/*
 * Sends just the app key, as appkey, to ask for the suitable-age notice; the setter returns this.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

public class SySuitAgeReq {
    @SerializedName("appkey")
    private String appKey;

    public String getAppKey() {
        return appKey;
    }

    public SySuitAgeReq setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }
}
