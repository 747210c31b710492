/*
 * Game role data as a plain mutable holder. Every setter returns this, so calls chain, and no
 * field is checked, converted or defaulted.
 */
package com.torritor.sy.sdk.core.entity;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 游戏角色信息
 */
public class RoleMessage {
    private String appKey;
    private String accessToken;
    /**
     * The user id is an Integer here, while the role and server ids are Strings, so numeric and
     * text ids pass through untouched.
     */
    private Integer userId;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String guild;
    /**
     * The level fields are Integer objects, so null means "not provided" and stays distinct from
     * 0.
     */
    private Integer level;
    private Integer vipLevel;
    private Integer turnLevel;
    /**
     * BigDecimal keeps the money amount exact, without binary floating-point rounding.
     */
    private BigDecimal money;
    /**
     * Battle power and total recharge are Strings, not numbers, so whatever format the caller
     * supplies is stored unchanged.
     */
    private String battlePower;
    private String totalRecharge;
    /**
     * The setter stores the given Date reference itself, so later changes to that Date object show
     * up in this message.
     */
    private Date serverCreatedTime;

    public String getAppKey() {
        return appKey;
    }

    public RoleMessage setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public RoleMessage setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public Integer getUserId() {
        return userId;
    }

    public RoleMessage setUserId(Integer userId) {
        this.userId = userId;
        return this;
    }

    public String getRoleId() {
        return roleId;
    }

    public RoleMessage setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public String getRoleName() {
        return roleName;
    }

    public RoleMessage setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public String getServerId() {
        return serverId;
    }

    public RoleMessage setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public String getServerName() {
        return serverName;
    }

    public RoleMessage setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public String getGuild() {
        return guild;
    }

    public RoleMessage setGuild(String guild) {
        this.guild = guild;
        return this;
    }

    public Integer getLevel() {
        return level;
    }

    public RoleMessage setLevel(Integer level) {
        this.level = level;
        return this;
    }

    public Integer getVipLevel() {
        return vipLevel;
    }

    public RoleMessage setVipLevel(Integer vipLevel) {
        this.vipLevel = vipLevel;
        return this;
    }

    public Integer getTurnLevel() {
        return turnLevel;
    }

    public RoleMessage setTurnLevel(Integer turnLevel) {
        this.turnLevel = turnLevel;
        return this;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public RoleMessage setMoney(BigDecimal money) {
        this.money = money;
        return this;
    }

    public String getBattlePower() {
        return battlePower;
    }

    public RoleMessage setBattlePower(String battlePower) {
        this.battlePower = battlePower;
        return this;
    }

    public String getTotalRecharge() {
        return totalRecharge;
    }

    public RoleMessage setTotalRecharge(String totalRecharge) {
        this.totalRecharge = totalRecharge;
        return this;
    }

    public Date getServerCreatedTime() {
        return serverCreatedTime;
    }

    public RoleMessage setServerCreatedTime(Date serverCreatedTime) {
        this.serverCreatedTime = serverCreatedTime;
        return this;
    }
}
