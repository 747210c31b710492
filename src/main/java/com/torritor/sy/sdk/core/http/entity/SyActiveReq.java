/*
 * Collects the request body for an activation call: app id and key, bundle and channel ids, a
 * trigger type in what, and many device and network details such as several device identifiers,
 * the OS and its version, a network string and the Wi-Fi name. Callers build it with setters that
 * all return this, and Gson writes each field under the lowercase key in its annotation. Unset
 * fields stay null, and with Gson's default settings null fields are left out of the JSON;
 * isTablet is a primitive, so it is always written and is false by default.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

public class SyActiveReq {

    @SerializedName("appid")
    private String appId;

    /**
     * The app key travels in the body next to appid, under the same appkey key that
     * SyActivityShowReq and SyAntiAddictionReq use.
     */
    @SerializedName("appkey")
    private String appKey;

    @SerializedName("device_id")
    private String deviceId;

    @SerializedName("bundleid")
    private String bundleId;

    @SerializedName("channelid")
    private String channelId;

    /**
     * A plain String, so any structured extra must be turned into text by the caller; Gson writes
     * it as a JSON string, not as a nested object.
     */
    @SerializedName("extra_data")
    private String extraData;

    /**
     * uuid and androidUuid are separate fields under the uuid and android_uuid keys and are set
     * independently.
     */
    @SerializedName("uuid")
    private String uuid;

    /**
     * 客户端触发类型
     */
    @SerializedName("what")
    private String what;

    @SerializedName("devicetype")
    private String deviceType;

    @SerializedName("inip")
    private String inIp;

    /**
     * A primitive boolean, so it is never absent and an unset request reports false; the getter is
     * isTablet and the setter is setTablet, following the bean convention for booleans.
     */
    @SerializedName("istablet")
    private boolean isTablet;

    @SerializedName("network")
    private String network;

    @SerializedName("op")
    private String op;

    @SerializedName("osversion")
    private String osVersion;

    @SerializedName("wifiname")
    private String wifiName;

    /**
     * Two fields carry Android ids under different keys, androidId under androidid and androidId2
     * under android_id; each needs its own setter call, since nothing here copies one into the
     * other.
     */
    @SerializedName("androidid")
    private String androidId;

    @SerializedName("idfv")
    private String idfv;

    @SerializedName("mac")
    private String mac;

    @SerializedName("os")
    private String os;

    @SerializedName("oaid")
    private String oaid;

    @SerializedName("android_uuid")
    private String androidUuid;

    @SerializedName("imei")
    private String imei;

    @SerializedName("jh_channel")
    private String jhChannel;

    @SerializedName("android_id")
    private String androidId2;

    public String getWhat() {
        return what;
    }

    /**
     * Accepts any trigger string and sends it unchanged; no set of allowed values is enforced
     * here.
     */
    public SyActiveReq setWhat(String what) {
        this.what = what;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public SyActiveReq setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public SyActiveReq setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public String getBundleId() {
        return bundleId;
    }

    public SyActiveReq setBundleId(String bundleId) {
        this.bundleId = bundleId;
        return this;
    }

    public String getChannelId() {
        return channelId;
    }

    public SyActiveReq setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public String getUuid() {
        return uuid;
    }

    public SyActiveReq setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public SyActiveReq setDeviceType(String deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    public String getInIp() {
        return inIp;
    }

    public SyActiveReq setInIp(String inIp) {
        this.inIp = inIp;
        return this;
    }

    public boolean isTablet() {
        return isTablet;
    }

    /**
     * Assigns through the bare name isTablet because the parameter is called tablet, so no this
     * qualifier is needed.
     */
    public SyActiveReq setTablet(boolean tablet) {
        isTablet = tablet;
        return this;
    }

    public String getNetwork() {
        return network;
    }

    public SyActiveReq setNetwork(String network) {
        this.network = network;
        return this;
    }

    public String getOp() {
        return op;
    }

    public SyActiveReq setOp(String op) {
        this.op = op;
        return this;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public SyActiveReq setOsVersion(String osVersion) {
        this.osVersion = osVersion;
        return this;
    }

    public String getWifiName() {
        return wifiName;
    }

    public SyActiveReq setWifiName(String wifiName) {
        this.wifiName = wifiName;
        return this;
    }

    public String getAndroidId() {
        return androidId;
    }

    public SyActiveReq setAndroidId(String androidId) {
        this.androidId = androidId;
        return this;
    }

    public String getIdfv() {
        return idfv;
    }

    public SyActiveReq setIdfv(String idfv) {
        this.idfv = idfv;
        return this;
    }

    public String getMac() {
        return mac;
    }

    public SyActiveReq setMac(String mac) {
        this.mac = mac;
        return this;
    }

    public String getOs() {
        return os;
    }

    public SyActiveReq setOs(String os) {
        this.os = os;
        return this;
    }

    public String getOaid() {
        return oaid;
    }

    public SyActiveReq setOaid(String oaid) {
        this.oaid = oaid;
        return this;
    }

    public String getAndroidUuid() {
        return androidUuid;
    }

    public SyActiveReq setAndroidUuid(String androidUuid) {
        this.androidUuid = androidUuid;
        return this;
    }

    public String getImei() {
        return imei;
    }

    public SyActiveReq setImei(String imei) {
        this.imei = imei;
        return this;
    }

    public String getJhChannel() {
        return jhChannel;
    }

    public SyActiveReq setJhChannel(String jhChannel) {
        this.jhChannel = jhChannel;
        return this;
    }

    public String getAndroidId2() {
        return androidId2;
    }

    public SyActiveReq setAndroidId2(String androidId2) {
        this.androidId2 = androidId2;
        return this;
    }

    public String getAppKey() {
        return appKey;
    }

    public SyActiveReq setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public String getExtraData() {
        return extraData;
    }

    public SyActiveReq setExtraData(String extraData) {
        this.extraData = extraData;
        return this;
    }
}
