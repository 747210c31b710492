/*
 * Carries a role status report for a game: user, server and role identity, role level, guild,
 * money, vip level, token, device details, network, device time, game version and extra data.
 * Callers fill it with setters that each return this, and Gson writes every field under its
 * @SerializedName key. All fields are boxed or object types, so any field left unset stays null,
 * and a default Gson leaves that key out.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class SyUpdateReportReq {
    public Integer getUserId() {
        return userId;
    }

    public SyUpdateReportReq setUserId(Integer userId) {
        this.userId = userId;
        return this;
    }

    /**
     * userId is declared before the key list below, but it is still sent as user_id.
     */
    @SerializedName("user_id")
    private Integer userId;
    /**
     * appkey : string
     * server_id : string
     * server_name : string
     * role_id : string
     * role_name : string
     * role_level : integer
     * guild : string
     * money : 0
     * access_token : string
     * device_id : string
     * device_type : string
     * network : string
     * device_time : 0
     * game_version : string
     * extra_data : string
     * vip_level : 0
     */
    @SerializedName("appkey")
    private String appKey;
    @SerializedName("server_id")
    private String serverId;
    @SerializedName("server_name")
    private String serverName;
    @SerializedName("role_id")
    private String roleId;
    @SerializedName("role_name")
    private String roleName;
    /**
     * roleLevel and vipLevel are Integer, so a level of 0 is sent as 0, while an unset level is
     * omitted.
     */
    @SerializedName("role_level")
    private Integer roleLevel;
    @SerializedName("guild")
    private String guild;
    /**
     * money is a BigDecimal, so amounts keep their exact decimal digits; Gson writes it as a JSON
     * number from its string form, e.g. 12.50 goes out as 12.50 rather than 12.5.
     */
    @SerializedName("money")
    private BigDecimal money;
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("device_id")
    private String deviceId;
    /**
     * device_id_second is not in the key list above; it is sent next to device_id as its own key.
     */
    @SerializedName("device_id_second")
    private String deviceIdSecond;
    @SerializedName("device_type")
    private String deviceType;
    @SerializedName("network")
    private String network;
    /**
     * deviceTime is a Long, and this class fixes no unit for it.
     */
    @SerializedName("device_time")
    private Long deviceTime;
    @SerializedName("game_version")
    private String gameVersion;
    /**
     * extraData is one string, so any structured extra data must already be encoded into it.
     */
    @SerializedName("extra_data")
    private String extraData;
    @SerializedName("vip_level")
    private Integer vipLevel;

    public String getDeviceIdSecond() {
        return deviceIdSecond;
    }

    public SyUpdateReportReq setDeviceIdSecond(String deviceIdSecond) {
        this.deviceIdSecond = deviceIdSecond;
        return this;
    }

    public String getAppKey() {
        return appKey;
    }

    public SyUpdateReportReq setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public String getServerId() {
        return serverId;
    }

    public SyUpdateReportReq setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public String getServerName() {
        return serverName;
    }

    public SyUpdateReportReq setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public String getRoleId() {
        return roleId;
    }

    public SyUpdateReportReq setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public String getRoleName() {
        return roleName;
    }

    public SyUpdateReportReq setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public Integer getRoleLevel() {
        return roleLevel;
    }

    public SyUpdateReportReq setRoleLevel(Integer roleLevel) {
        this.roleLevel = roleLevel;
        return this;
    }

    public String getGuild() {
        return guild;
    }

    public SyUpdateReportReq setGuild(String guild) {
        this.guild = guild;
        return this;
    }

    public BigDecimal getMoney() {
        return money;
    }

    /**
     * setMoney stores the given BigDecimal reference; BigDecimal is immutable, so the caller
     * cannot change the stored amount afterwards.
     */
    public SyUpdateReportReq setMoney(BigDecimal money) {
        this.money = money;
        return this;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public SyUpdateReportReq setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public SyUpdateReportReq setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public SyUpdateReportReq setDeviceType(String deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    public String getNetwork() {
        return network;
    }

    public SyUpdateReportReq setNetwork(String network) {
        this.network = network;
        return this;
    }

    public Long getDeviceTime() {
        return deviceTime;
    }

    public SyUpdateReportReq setDeviceTime(Long deviceTime) {
        this.deviceTime = deviceTime;
        return this;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public SyUpdateReportReq setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
        return this;
    }

    public String getExtraData() {
        return extraData;
    }

    public SyUpdateReportReq setExtraData(String extraData) {
        this.extraData = extraData;
        return this;
    }

    public Integer getVipLevel() {
        return vipLevel;
    }

    /**
     * setVipLevel accepts null, which drops vip_level from the JSON under a default Gson.
     */
    public SyUpdateReportReq setVipLevel(Integer vipLevel) {
        this.vipLevel = vipLevel;
        return this;
    }
}
