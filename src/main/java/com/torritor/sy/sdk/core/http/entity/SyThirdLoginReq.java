/*
 * Holds a third-party login request: app key, sign, channel, the third app id, extra data, a
 * device unique id, an sdk id and a time. Setters return this so the request can be built in one
 * chain, and Gson writes each field under its @SerializedName key.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

public class SyThirdLoginReq {
    @SerializedName("appkey")
    private String appKey;
    @SerializedName("sign")
    private String sign;
    @SerializedName("channel")
    private String channel;
    @SerializedName("third_app_id")
    private String thirdAppId;
    /**
     * extraData is sent as a single string, so any structured data has to be serialized into it
     * first.
     */
    @SerializedName("extra_data")
    private String extraData;
    //设备 ID
    @SerializedName("unique_id")
    private String uniqueId;
    //多账户系统分配的 ID
    @SerializedName("sdk_id")
    private int sdkId;
    /**
     * sdkId above and time here are primitives, so when they are never set they default to 0 and
     * are always written, unlike the nullable String fields; the unit of time is not fixed in this
     * class.
     */
    @SerializedName("time")
    private long time;

    public String getUniqueId() {
        return uniqueId;
    }

    public SyThirdLoginReq setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
        return this;
    }

    public int getSdkId() {
        return sdkId;
    }

    public SyThirdLoginReq setSdkId(int sdkId) {
        this.sdkId = sdkId;
        return this;
    }

    public long getTime() {
        return time;
    }

    public SyThirdLoginReq setTime(long time) {
        this.time = time;
        return this;
    }

    public String getAppKey() {
        return appKey;
    }

    public SyThirdLoginReq setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public String getSign() {
        return sign;
    }

    public SyThirdLoginReq setSign(String sign) {
        this.sign = sign;
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public SyThirdLoginReq setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public String getThirdAppId() {
        return thirdAppId;
    }

    public SyThirdLoginReq setThirdAppId(String thirdAppId) {
        this.thirdAppId = thirdAppId;
        return this;
    }

    public String getExtraData() {
        return extraData;
    }

    public SyThirdLoginReq setExtraData(String extraData) {
        this.extraData = extraData;
        return this;
    }
}
