/*
 * Builds a request body about activity display for a role: user id, role id and level, role
 * creation time, the ids of a flash screen and of a cumulative recharge item, and the app key.
 * Setters return this for chaining, and Gson writes each field under its annotated key.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

public class SyActivityShowReq {

    /**
     * 用户ID
     */
    @SerializedName("user_id")
    private Integer userId;

    /**
     * 创角时间
     */
    @SerializedName("server_created_at")
    private String serverCreatedAt;

    /**
     * 角色等级
     */
    @SerializedName("level")
    private Integer level;

    /**
     * 角色ID
     */
    @SerializedName("role_id")
    private String roleId;

    /**
     * 闪屏ID
     */
    @SerializedName("show_flash_id")
    private String showFlashId;

    /**
     * 累充ID
     */
    @SerializedName("click_sum_id")
    private String clickSumId;

    @SerializedName("appkey")
    private String appKey;

    public String getAppKey() {
        return appKey;
    }

    public SyActivityShowReq setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public Integer getUserId() {
        return userId;
    }

    public SyActivityShowReq setUserId(Integer userId) {
        this.userId = userId;
        return this;
    }

    public String getServerCreatedAt() {
        return serverCreatedAt;
    }

    /**
     * The creation time travels as a String, so its format is whatever the caller passes; nothing
     * here parses or checks it.
     */
    public SyActivityShowReq setServerCreatedAt(String serverCreatedAt) {
        this.serverCreatedAt = serverCreatedAt;
        return this;
    }

    public Integer getLevel() {
        return level;
    }

    public SyActivityShowReq setLevel(Integer level) {
        this.level = level;
        return this;
    }

    public String getRoleId() {
        return roleId;
    }

    public SyActivityShowReq setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public String getShowFlashId() {
        return showFlashId;
    }

    /**
     * The flash and recharge ids are Strings here, while SyActivityShowResp holds flash and sum_id
     * as Integer, so sending them back needs a conversion such as String.valueOf.
     */
    public SyActivityShowReq setShowFlashId(String showFlashId) {
        this.showFlashId = showFlashId;
        return this;
    }

    public String getClickSumId() {
        return clickSumId;
    }

    public SyActivityShowReq setClickSumId(String clickSumId) {
        this.clickSumId = clickSumId;
        return this;
    }
}
