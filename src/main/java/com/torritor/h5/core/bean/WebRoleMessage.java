package com.torritor.h5.core.bean;

import com.google.gson.annotations.SerializedName;

/**
 * h5游戏角色
 */
public class WebRoleMessage {
    @SerializedName("roleId")
    private String roleId;
    @SerializedName("roleName")
    private String roleName;
    @SerializedName("roleLevel")
    private Integer roleLevel;
    @SerializedName("serverId")
    private String serverId;
    @SerializedName("balance")
    private String balance;
    @SerializedName("vipLevel")
    private Integer vipLevel;

    @SerializedName("partyName")
    private String partyName;
    @SerializedName("power")
    private String power;
    @SerializedName("roleTime")
    private String roleTime;
    @SerializedName("currency")
    private String currency;
    @SerializedName("roleIsNew")
    private String roleIsNew;
    @SerializedName("lastUpTime")
    private String lastUpTime;
    @SerializedName("processId")
    private String processId;
    @SerializedName("xxUid")
    private String xxUid;
    @SerializedName("serverCreatedAt")
    private String serverCreatedAt;

    public String getRoleId() {
        return roleId;
    }

    public WebRoleMessage setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public String getRoleName() {
        return roleName;
    }

    public WebRoleMessage setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public Integer getRoleLevel() {
        return roleLevel;
    }

    public WebRoleMessage setRoleLevel(Integer roleLevel) {
        this.roleLevel = roleLevel;
        return this;
    }

    public String getServerId() {
        return serverId;
    }

    public WebRoleMessage setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public String getBalance() {
        return balance;
    }

    public WebRoleMessage setBalance(String balance) {
        this.balance = balance;
        return this;
    }

    public Integer getVipLevel() {
        return vipLevel;
    }

    public WebRoleMessage setVipLevel(Integer vipLevel) {
        this.vipLevel = vipLevel;
        return this;
    }

    public String getPartyName() {
        return partyName;
    }

    public WebRoleMessage setPartyName(String partyName) {
        this.partyName = partyName;
        return this;
    }

    public String getPower() {
        return power;
    }

    public WebRoleMessage setPower(String power) {
        this.power = power;
        return this;
    }

    public String getRoleTime() {
        return roleTime;
    }

    public WebRoleMessage setRoleTime(String roleTime) {
        this.roleTime = roleTime;
        return this;
    }

    public String getCurrency() {
        return currency;
    }

    public WebRoleMessage setCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    public String getRoleIsNew() {
        return roleIsNew;
    }

    public WebRoleMessage setRoleIsNew(String roleIsNew) {
        this.roleIsNew = roleIsNew;
        return this;
    }

    public String getLastUpTime() {
        return lastUpTime;
    }

    public WebRoleMessage setLastUpTime(String lastUpTime) {
        this.lastUpTime = lastUpTime;
        return this;
    }

    public String getProcessId() {
        return processId;
    }

    public WebRoleMessage setProcessId(String processId) {
        this.processId = processId;
        return this;
    }

    public String getXxUid() {
        return xxUid;
    }

    public WebRoleMessage setXxUid(String xxUid) {
        this.xxUid = xxUid;
        return this;
    }

    public String getServerCreatedAt() {
        return serverCreatedAt;
    }

    public WebRoleMessage setServerCreatedAt(String serverCreatedAt) {
        this.serverCreatedAt = serverCreatedAt;
        return this;
    }
}
