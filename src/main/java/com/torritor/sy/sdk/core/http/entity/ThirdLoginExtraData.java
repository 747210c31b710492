/*
 * Gson-mapped bundle of device and client details: channel ids, SDK and Android versions, device
 * name and identifiers, network details, a system-permission flag and the app key, each written
 * under its @SerializedName key. The constructor fills defaults for three fields, and every setter
 * returns this so a caller can build the object in one chained expression. Fields left unset stay
 * null, and Gson by default omits null fields when writing JSON.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

public class ThirdLoginExtraData {

    /**
     * 分包渠道号
     */
    @SerializedName("jh_channel")
    private String jhChannel;

    /**
     * SDK版本名称
     */
    @SerializedName("sdk_version")
    private String sdkVersion;

    /**
     * 系统平台，安卓(Android)、苹果(iOS)、windows(Windows)
     */
    @SerializedName("os")
    private String os;

    /**
     * Android SDK 版本（例如 21、22等）
     */
    @SerializedName("android_sdk_level")
    private Integer androidSdkLevel;

    /**
     * Android 系统版本名称（例如 5.1.1 、6.0等）
     */
    @SerializedName("android_version")
    private String androidVersion;

    /**
     * 移动机型
     */
    @SerializedName("device_name")
    private String deviceName;

    /**
     * 设备唯一识别码
     * Android:imei
     * ios:idfa
     */
    @SerializedName("device_id")
    private String deviceId;

    /**
     * 渠道号
     */
    @SerializedName("channel_id")
    private String channelId;

    /**
     * “imei”
     */
    @SerializedName("imei")
    private String imei;

    /**
     * 当前wifi名称
     */
    @SerializedName("wifiname")
    private String wifiName;

    /**
     * ip地址
     */
    @SerializedName("ip_addr")
    private String ipAddr;

    /**
     * 系统权限
     * 0:无系统权限   1：有系统权限
     */
    @SerializedName("system_property")
    private Integer systemProperty;

    /**
     * Android 设备的 OAID 标识
     */
    @SerializedName("oaid")
    private String oaid;

    /**
     * Android 设备的 android_id 标识
     */
    @SerializedName("android_id")
    private String androidId;
    /**
     * 游戏标识
     */
    @SerializedName("appkey")
    private String appKey;

    /**
     * These defaults keep the os, wifiname and system_property keys in the JSON even when a caller
     * never sets them: os is "android", wifiName is an empty string and systemProperty is 0. The
     * other twelve fields start as null.
     */
    public ThirdLoginExtraData() {
        os = "android";
        wifiName = "";
        systemProperty = 0;
    }

    public String getJhChannel() {
        return jhChannel;
    }

    public ThirdLoginExtraData setJhChannel(String jhChannel) {
        this.jhChannel = jhChannel;
        return this;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public ThirdLoginExtraData setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
        return this;
    }

    public String getOs() {
        return os;
    }

    /**
     * Replaces the "android" default. Passing null clears it, and the os key then drops out under
     * Gson's default null handling.
     */
    public ThirdLoginExtraData setOs(String os) {
        this.os = os;
        return this;
    }

    public Integer getAndroidSdkLevel() {
        return androidSdkLevel;
    }

    /**
     * Stored as an Integer, so it is written as a JSON number, unlike androidVersion, which is a
     * string.
     */
    public ThirdLoginExtraData setAndroidSdkLevel(Integer androidSdkLevel) {
        this.androidSdkLevel = androidSdkLevel;
        return this;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public ThirdLoginExtraData setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
        return this;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public ThirdLoginExtraData setDeviceName(String deviceName) {
        this.deviceName = deviceName;
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Stores whatever identifier the caller passes; this class makes no platform-specific choice.
     */
    public ThirdLoginExtraData setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public String getChannelId() {
        return channelId;
    }

    public ThirdLoginExtraData setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public String getImei() {
        return imei;
    }

    public ThirdLoginExtraData setImei(String imei) {
        this.imei = imei;
        return this;
    }

    public String getWifiName() {
        return wifiName;
    }

    /**
     * Overrides the empty-string default. Null removes the key instead of sending an empty value.
     */
    public ThirdLoginExtraData setWifiName(String wifiName) {
        this.wifiName = wifiName;
        return this;
    }

    public String getIpAddr() {
        return ipAddr;
    }

    public ThirdLoginExtraData setIpAddr(String ipAddr) {
        this.ipAddr = ipAddr;
        return this;
    }

    public Integer getSystemProperty() {
        return systemProperty;
    }

    /**
     * Any Integer is accepted without checking it against the documented 0/1 codes. Null removes
     * both the default and the key.
     */
    public ThirdLoginExtraData setSystemProperty(Integer systemProperty) {
        this.systemProperty = systemProperty;
        return this;
    }

    public String getOaid() {
        return oaid;
    }

    public ThirdLoginExtraData setOaid(String oaid) {
        this.oaid = oaid;
        return this;
    }

    public String getAndroidId() {
        return androidId;
    }

    public ThirdLoginExtraData setAndroidId(String androidId) {
        this.androidId = androidId;
        return this;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * Sent as appkey, the same key SyVoucherShowListReq uses for its app key.
     */
    public ThirdLoginExtraData setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }
}
