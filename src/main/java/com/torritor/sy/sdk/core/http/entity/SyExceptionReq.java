/*
 * Collects an error report for upload: app key, game, SDK and maven versions, device type,
 * network, op, OS and OS version, plus a trace and a message. Every field is a String with a
 * setter that returns this, and Gson writes each one under its @SerializedName key. No field is
 * validated, so any field left unset stays null, and a default Gson leaves it out.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

public class SyExceptionReq {
    @SerializedName("appkey")
    private String appKey;
    @SerializedName("game_version")
    private String gameVersion;
    @SerializedName("sdk_version")
    private String sdkVersion;
    @SerializedName("maven_version")
    private String mavenVersion;
    @SerializedName("device_type")
    private String deviceType;
    @SerializedName("network")
    private String network;
    @SerializedName("op")
    private String op;
    @SerializedName("os")
    private String os;
    /**
     * The JSON key is osversion with no underscore, unlike sdk_version or game_version; renaming
     * the annotation changes the wire format.
     */
    @SerializedName("osversion")
    private String osVersion;
    /**
     * trace holds a whole stack trace as one string; Gson escapes its newlines and tabs as \n and
     * \t in the JSON.
     */
    @SerializedName("trace")
    private String trace;
    /**
     * msg is kept apart from trace, so both can be sent, or either can be left null.
     */
    @SerializedName("msg")
    private String msg;

    public String getAppKey() {
        return appKey;
    }

    public SyExceptionReq setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public SyExceptionReq setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
        return this;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public SyExceptionReq setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
        return this;
    }

    public String getMavenVersion() {
        return mavenVersion;
    }

    public SyExceptionReq setMavenVersion(String mavenVersion) {
        this.mavenVersion = mavenVersion;
        return this;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public SyExceptionReq setDeviceType(String deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    public String getNetwork() {
        return network;
    }

    public SyExceptionReq setNetwork(String network) {
        this.network = network;
        return this;
    }

    public String getOp() {
        return op;
    }

    public SyExceptionReq setOp(String op) {
        this.op = op;
        return this;
    }

    public String getOs() {
        return os;
    }

    public SyExceptionReq setOs(String os) {
        this.os = os;
        return this;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public SyExceptionReq setOsVersion(String osVersion) {
        this.osVersion = osVersion;
        return this;
    }

    public String getTrace() {
        return trace;
    }

    public SyExceptionReq setTrace(String trace) {
        this.trace = trace;
        return this;
    }

    public String getMsg() {
        return msg;
    }

    public SyExceptionReq setMsg(String msg) {
        this.msg = msg;
        return this;
    }
}
