/*
 * Holds the server's answer about activity display: an activity code, a floating entry's type and
 * background, the flash screen and cumulative recharge ids, and three online-time counters. Gson
 * fills it from the annotated keys, Serializable lets it pass through Java serialization, and
 * setters chain.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SyActivityShowResp implements Serializable {

    /**
     * Every number in this class is a boxed Integer, so an absent key gives null, and unboxing
     * that to int throws NullPointerException.
     */
    @SerializedName("activity")
    private Integer activity;

    /**
     * floatType and floatBackground are read separately from float_type and float_background; the
     * class does not tie one to the other.
     */
    @SerializedName("float_type")
    private Integer floatType;

    @SerializedName("float_background")
    private String floatBackground;

    /**
     * 闪屏ID
     */
    @SerializedName("flash")
    private Integer flash;

    /**
     * 累充 ID
     */
    @SerializedName("sum_id")
    private Integer sumId;

    /**
     * 在线时长
     */
    @SerializedName("timing")
    private Integer timing;

    /**
     * 角色在线时长
     */
    @SerializedName("role_online_time")
    private Integer roleOnlineTime;

    /**
     * 目标在线时长
     */
    @SerializedName("target_online_time")
    private Integer targetOnlineTime;

    public Integer getActivity() {
        return activity;
    }

    public SyActivityShowResp setActivity(Integer activity) {
        this.activity = activity;
        return this;
    }

    public String getFloatBackground() {
        return floatBackground;
    }

    public SyActivityShowResp setFloatBackground(String floatBackground) {
        this.floatBackground = floatBackground;
        return this;
    }

    public Integer getFlash() {
        return flash;
    }

    public SyActivityShowResp setFlash(Integer flash) {
        this.flash = flash;
        return this;
    }

    public Integer getSumId() {
        return sumId;
    }

    public SyActivityShowResp setSumId(Integer sumId) {
        this.sumId = sumId;
        return this;
    }

    public Integer getFloatType() {
        return floatType;
    }

    public SyActivityShowResp setFloatType(Integer floatType) {
        this.floatType = floatType;
        return this;
    }

    public Integer getTiming() {
        return timing;
    }

    public SyActivityShowResp setTiming(Integer timing) {
        this.timing = timing;
        return this;
    }

    /**
     * timing, roleOnlineTime and targetOnlineTime are raw numbers with no unit stated here; the
     * class stores them and never compares the role's time with the target.
     */
    public Integer getRoleOnlineTime() {
        return roleOnlineTime;
    }

    public SyActivityShowResp setRoleOnlineTime(Integer roleOnlineTime) {
        this.roleOnlineTime = roleOnlineTime;
        return this;
    }

    public Integer getTargetOnlineTime() {
        return targetOnlineTime;
    }

    public SyActivityShowResp setTargetOnlineTime(Integer targetOnlineTime) {
        this.targetOnlineTime = targetOnlineTime;
        return this;
    }
}
