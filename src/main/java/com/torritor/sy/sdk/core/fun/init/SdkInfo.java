/*
 * Mutable bean collecting app and device fields. Every setter returns this so values chain, and
 * toString prints all fields.
 */
package com.torritor.sy.sdk.core.fun.init;

/**
 * 设备与应用信息
 */
public class SdkInfo {
    /**
     * No field is validated or defaulted; all start as null until set, and setters accept null.
     */
    private String appKey;
    private String channel;
    private String inIp;
    private String deviceType;
    private String network;
    private String op;
    private String os;
    private String osVersion;
    private String gameVersion;
    private String sdkVersion;
    private String idfv;
    private String androidId;
    private String imei;
    private String idfa;
    private String oaid;

    public String getAppKey() {
        return appKey;
    }

    /**
     * Returns this, so construction reads as new SdkInfo().setAppKey(key).setChannel(channel).
     * Every other setter follows the same pattern.
     */
    public SdkInfo setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public SdkInfo setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public String getInIp() {
        return inIp;
    }

    public SdkInfo setInIp(String inIp) {
        this.inIp = inIp;
        return this;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public SdkInfo setDeviceType(String deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    public String getNetwork() {
        return network;
    }

    public SdkInfo setNetwork(String network) {
        this.network = network;
        return this;
    }

    public String getOp() {
        return op;
    }

    public SdkInfo setOp(String op) {
        this.op = op;
        return this;
    }

    public String getOs() {
        return os;
    }

    public SdkInfo setOs(String os) {
        this.os = os;
        return this;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public SdkInfo setOsVersion(String osVersion) {
        this.osVersion = osVersion;
        return this;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public SdkInfo setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
        return this;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public SdkInfo setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
        return this;
    }

    public String getIdfv() {
        return idfv;
    }

    public SdkInfo setIdfv(String idfv) {
        this.idfv = idfv;
        return this;
    }

    public String getAndroidId() {
        return androidId;
    }

    public SdkInfo setAndroidId(String androidId) {
        this.androidId = androidId;
        return this;
    }

    public String getImei() {
        return imei;
    }

    public SdkInfo setImei(String imei) {
        this.imei = imei;
        return this;
    }

    public String getIdfa() {
        return idfa;
    }

    public SdkInfo setIdfa(String idfa) {
        this.idfa = idfa;
        return this;
    }

    public String getOaid() {
        return oaid;
    }

    public SdkInfo setOaid(String oaid) {
        this.oaid = oaid;
        return this;
    }

    @Override
    public String toString() {
        // Lists the fields in declaration order, each in quotes, and an unset field prints as
        // 'null'. The output includes the device identifier fields exactly as they were set.
        return "SdkInfo{" +
                "appKey='" + appKey + '\'' +
                ", channel='" + channel + '\'' +
                ", inIp='" + inIp + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", network='" + network + '\'' +
                ", op='" + op + '\'' +
                ", os='" + os + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", gameVersion='" + gameVersion + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", idfv='" + idfv + '\'' +
                ", androidId='" + androidId + '\'' +
                ", imei='" + imei + '\'' +
                ", idfa='" + idfa + '\'' +
                ", oaid='" + oaid + '\'' +
                '}';
    }
}
