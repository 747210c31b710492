/*
 * Reports a role reaching a red-packet threshold: app key, server number and name, role id and
 * name, a condition type, the threshold value, the user id and a sign. Fields and accessors are
 * interleaved in the source, but Gson maps each field by its annotation, so where a field is
 * placed does not change its key. Setters return this for chaining.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

public class SyRedPacketThresholdReq {
    @SerializedName("appkey")
    private String appKey;
    /**
     * serverNum is sent as a String under server_num, separate from the server_name field.
     */
    @SerializedName("server_num")
    private String serverNum;
    @SerializedName("role_id")
    private String roleId;
    /**
     * conditionType is an Integer code, and this class gives no meanings for its values.
     */
    @SerializedName("condition_type")
    private Integer conditionType;
    /**
     * threshold is a Long, so values beyond Integer range, e.g. 3000000000, still fit; a default
     * Gson leaves out a null value.
     */
    @SerializedName("threshold")
    private Long threshold;
    @SerializedName("user_id")
    private Integer userId;

    public String getRoleName() {
        return roleName;
    }

    public SyRedPacketThresholdReq setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    @SerializedName("role_name")
    private String roleName;

    public String getServerName() {
        return serverName;
    }

    public SyRedPacketThresholdReq setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    @SerializedName("server_name")
    private String serverName;

    public String getAppKey() {
        return appKey;
    }

    public SyRedPacketThresholdReq setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public String getServerNum() {
        return serverNum;
    }

    public SyRedPacketThresholdReq setServerNum(String serverNum) {
        this.serverNum = serverNum;
        return this;
    }

    public String getRoleId() {
        return roleId;
    }

    public SyRedPacketThresholdReq setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public Integer getConditionType() {
        return conditionType;
    }

    public SyRedPacketThresholdReq setConditionType(Integer conditionType) {
        this.conditionType = conditionType;
        return this;
    }

    public Long getThreshold() {
        return threshold;
    }

    public SyRedPacketThresholdReq setThreshold(Long threshold) {
        this.threshold = threshold;
        return this;
    }

    public Integer getUserId() {
        return userId;
    }

    public SyRedPacketThresholdReq setUserId(Integer userId) {
        this.userId = userId;
        return this;
    }

    public String getSign() {
        return sign;
    }

    public SyRedPacketThresholdReq setSign(String sign) {
        this.sign = sign;
        return this;
    }

    /**
     * sign is declared last but still goes out under the key sign; it is only stored, not
     * computed.
     */
    @SerializedName("sign")
    private String sign;
}
