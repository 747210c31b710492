/*
 * Describes a click event report: the app key, which element was clicked, the device id, the
 * operating system and the user id. Callers fill it through setters that each return this, and
 * Gson turns it into JSON under the keys named in @SerializedName.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

public class SyClickMessageReq {
    @SerializedName("appkey")
    private String appKey;
    /**
     * event : enum
     * BALL_WITH_STRONG_REMIND：悬浮球强提醒
     * BALL_WITHOUT_STRONG_REMIND：悬浮球弱提醒
     * MENU_BAR_OFFICIAL_ACCOUNT：菜单栏中的公众号
     * HOME_PAGE_BANNER：首页banner
     * GIFT_CLICK_COPY：礼包信息页
     * STRATEGY_CLICK_COPY：攻略信息页
     * MESSAGE_CLICK_COPY：消息信息页
     */
    @SerializedName("event")
    private FloatClickType event;
    @SerializedName("device_id")
    private String deviceId;
    @SerializedName("os")
    private String os;
    /**
     * userId is a boxed Integer, so it can stay null when no user is known; a default Gson
     * instance then leaves user_id out of the JSON.
     */
    @SerializedName("user_id")
    private Integer userId;

    public String getAppKey() {
        return appKey;
    }

    public SyClickMessageReq setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public FloatClickType getEvent() {
        return event;
    }

    public SyClickMessageReq setEvent(FloatClickType event) {
        this.event = event;
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public SyClickMessageReq setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public String getOs() {
        return os;
    }

    public SyClickMessageReq setOs(String os) {
        this.os = os;
        return this;
    }

    public Integer getUserId() {
        return userId;
    }

    public SyClickMessageReq setUserId(Integer userId) {
        this.userId = userId;
        return this;
    }

    // 枚举类
    public enum FloatClickType {
        /**
         * Each constant's type string equals its own name, so the JSON value is the same whether
         * Gson writes name() or the code reads getType() or toString().
         */
        BALL_WITH_STRONG_REMIND("BALL_WITH_STRONG_REMIND") , // 悬浮球强提醒
        BALL_WITHOUT_STRONG_REMIND("BALL_WITHOUT_STRONG_REMIND") , // 悬浮球弱提醒
        MENU_BAR_OFFICIAL_ACCOUNT("MENU_BAR_OFFICIAL_ACCOUNT") ,  // 菜单栏中的公众号
        HOME_PAGE_BANNER("HOME_PAGE_BANNER") , // 首页banner
        GIFT_CLICK_COPY("GIFT_CLICK_COPY") , // 礼包信息页
        STRATEGY_CLICK_COPY("STRATEGY_CLICK_COPY") , // 攻略信息页
        MESSAGE_CLICK_COPY("MESSAGE_CLICK_COPY"); // 消息信息页

        private final String type;

        // 枚举类实现
        FloatClickType(String type) {
            this.type = type;
        }


        // 获取值
        public String getType() {
            return type;
        }

        /**
         * toString returns the stored type, which for every constant is the constant name, e.g.
         * HOME_PAGE_BANNER prints HOME_PAGE_BANNER.
         */
        @Override
        public String toString() {
            return type;
        }
    }


}
