/*
 * Carries the request for client URL configuration: app key, SDK version, a timestamp, a native
 * flag and a signature. The signature is only stored here; the class does not compute or check it
 * against the other fields.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

public class SyClientUrlConfigReq {
    /**
     * The Java field is appKey, but the value appears under jh_app_id in the JSON.
     */
    @SerializedName("jh_app_id")
    private String appKey;
    @SerializedName("sdk_version")
    private String sdkVersion;
    /**
     * timeStamp is a boxed Long; if it is left null, a default Gson omits time_stamp from the
     * body.
     */
    @SerializedName("time_stamp")
    private Long timeStamp;
    @SerializedName("is_native")
    private Integer isNative;
    @SerializedName("sign")
    private String sign;

    public String getAppKey() {
        return appKey;
    }

    public SyClientUrlConfigReq setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public SyClientUrlConfigReq setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
        return this;
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    public SyClientUrlConfigReq setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
        return this;
    }

    public Integer getIsNative() {
        return isNative;
    }

    public SyClientUrlConfigReq setIsNative(Integer isNative) {
        this.isNative = isNative;
        return this;
    }

    public String getSign() {
        return sign;
    }

    public SyClientUrlConfigReq setSign(String sign) {
        this.sign = sign;
        return this;
    }
}
