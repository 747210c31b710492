/*
 * Data sent to the web page describing the SDK version, app key, channel and installed APK
 * version. Gson maps the fields to the JSON keys named in the annotations, and the setters return
 * this so calls can be chained.
 */
package com.torritor.sy.sdk.core.fun.apk.update;

import com.google.gson.annotations.SerializedName;

public class ApkUpdateMessage {

    /**
     * JSON keys are case-sensitive and differ from the field names; the page must use these exact
     * spellings.
     */
    @SerializedName("SDKVersion")
    private String sdkVersion;

    @SerializedName("AppKey")
    private String appKey;

    @SerializedName("channelId")
    private String channelId;

    /**
     * Stored as a String, so the module converts the integer version code with String.valueOf.
     */
    @SerializedName("ApkVersionCode")
    private String apkVersionCode;

    @SerializedName("ApkVersionName")
    private String apkVersionName;

    public String getSdkVersion() {
        return sdkVersion;
    }

    public ApkUpdateMessage setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
        return this;
    }

    public String getAppKey() {
        return appKey;
    }

    public ApkUpdateMessage setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public String getChannelId() {
        return channelId;
    }

    public ApkUpdateMessage setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public String getApkVersionCode() {
        return apkVersionCode;
    }

    public ApkUpdateMessage setApkVersionCode(String apkVersionCode) {
        this.apkVersionCode = apkVersionCode;
        return this;
    }

    public String getApkVersionName() {
        return apkVersionName;
    }

    public ApkUpdateMessage setApkVersionName(String apkVersionName) {
        this.apkVersionName = apkVersionName;
        return this;
    }
}
