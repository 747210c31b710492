/*
 * Builds the request body for an anti-addiction check: the user id, device id and access token for
 * the session, the role and server the player is in, a guest flag, extra data and the app key.
 * Callers fill it with chained setters, and Gson writes each field under its annotated key.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

public class SyAntiAddictionReq {

    /**
     * 用户ID
     */
    @SerializedName("user_id")
    private Integer userId;

    /**
     * device_id
     */
    @SerializedName("device_id")
    private String deviceId;

    /**
     * access_token
     */
    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("role_id")
    private String roleId;

    @SerializedName("role_name")
    private String roleName;

    @SerializedName("server_id")
    private String serverId;

    @SerializedName("server_name")
    private String serverName;

    /**
     * The guest flag is a String, not a boolean, so it is sent as a quoted JSON string of whatever
     * the caller sets rather than as true or false.
     */
    @SerializedName("is_guest")
    private String isGuest; // 是否游客

    @SerializedName("extra_data")
    private String extraData;

    @SerializedName("appkey")
    private String appKey;

    public String getAppKey() {
        return appKey;
    }

    public SyAntiAddictionReq setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    /**
     * userId is the only numeric field; it is boxed, so leaving it unset keeps it null rather than
     * 0.
     */
    public Integer getUserId() {
        return userId;
    }

    public SyAntiAddictionReq setUserId(Integer userId) {
        this.userId = userId;
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public SyAntiAddictionReq setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * The token is kept as given and written into the body unchanged.
     */
    public SyAntiAddictionReq setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public String getIsGuest() {
        return isGuest;
    }

    public SyAntiAddictionReq setIsGuest(String isGuest) {
        this.isGuest = isGuest;
        return this;
    }

    public String getExtraData() {
        return extraData;
    }

    public SyAntiAddictionReq setExtraData(String extraData) {
        this.extraData = extraData;
        return this;
    }

    public String getRoleId() {
        return roleId;
    }

    public SyAntiAddictionReq setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public String getRoleName() {
        return roleName;
    }

    public SyAntiAddictionReq setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public String getServerId() {
        return serverId;
    }

    public SyAntiAddictionReq setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public String getServerName() {
        return serverName;
    }

    public SyAntiAddictionReq setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }
}
