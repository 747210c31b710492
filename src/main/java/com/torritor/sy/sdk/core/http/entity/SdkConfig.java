/*
 * Holds the app-level configuration the server returns to the SDK: names and ids, a set of Integer
 * switches, screen orientation and notch settings, the OS and game page strings, a login type, and
 * a nested AirBubble under float_bubble. Gson fills every field from the key in its annotation,
 * parsing the bubble object recursively. The earlier setters return void while setBoxStatus,
 * setLoginType and setAirBubble return this, so only those three can be chained. All switches are
 * boxed, so an absent key leaves null rather than 0.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

public class SdkConfig {

    @SerializedName("appname")
    private String appName;

    /**
     * The field name pName yields the accessors getpName and setpName with a lowercase p; the JSON
     * key is p_name.
     */
    @SerializedName("p_name")
    private String pName;

    /**
     * appStatus, autoLogin and noticeStatus arrive as Integer codes that this class does not
     * interpret.
     */
    @SerializedName("app_status")
    private Integer appStatus;

    @SerializedName("pid")
    private Integer pid;

    @SerializedName("auto_login")
    private Integer autoLogin;

    @SerializedName("notice_status")
    private Integer noticeStatus;

    @SerializedName("ios_lead")
    private Integer iosLead; // ios引流开关

    @SerializedName("captcha_status")
    private Integer captchaStatus; // 验证码开关


    /**
     * These two numeric statuses come from ysdk_status and ysdk_day_status; their accessors are
     * spelled getySdkStatus and getySdkDayStatus.
     */
    @SerializedName("ysdk_status")
    private Integer ySdkStatus;

    @SerializedName("ysdk_day_status")
    private Integer ySdkDayStatus;

    /**
     * Unlike the other switches this one is a Boolean, so the JSON needs true or false; Gson
     * rejects a numeric 1 here, and a string is read with Boolean.parseBoolean.
     */
    @SerializedName("use_ysdk_day_status")
    private Boolean useYSdkDayStatus;

    @SerializedName("screen_orientation")
    private Integer screenOrientation; //屏幕方向

    @SerializedName("screen_bangs")
    private Integer screenBangs; //刘海屏配置

    @SerializedName("os")
    private String os; //操作系统

    @SerializedName("game_page")
    private String gamePage; //游戏页信息


    @SerializedName("box_status")
    private Integer boxStatus;

    @SerializedName("login_type")
    private Integer loginType; //登录方式

    /**
     * Parsed as a nested AirBubble object; if float_bubble is absent or null the getter returns
     * null, so callers must check for null before reading any bubble field.
     */
    @SerializedName("float_bubble")
    private AirBubble airBubble;

    public String getGamePage() {
        return gamePage;
    }

    public void setGamePage(String gamePage) {
        this.gamePage = gamePage;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public Integer getScreenBangs() {
        return screenBangs;
    }

    public void setScreenBangs(Integer screenBangs) {
        this.screenBangs = screenBangs;
    }

    public Integer getScreenOrientation() {
        return screenOrientation;
    }

    public void setScreenOrientation(Integer screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public Boolean getUseYSdkDayStatus() {
        return useYSdkDayStatus;
    }

    public void setUseYSdkDayStatus(Boolean useYSdkDayStatus) {
        this.useYSdkDayStatus = useYSdkDayStatus;
    }

    public Integer getySdkDayStatus() {
        return ySdkDayStatus;
    }

    public void setySdkDayStatus(Integer ySdkDayStatus) {
        this.ySdkDayStatus = ySdkDayStatus;
    }

    public Integer getySdkStatus() {
        return ySdkStatus;
    }

    public void setySdkStatus(Integer ySdkStatus) {
        this.ySdkStatus = ySdkStatus;
    }

    public Integer getCaptchaStatus() {
        return captchaStatus;
    }

    public void setCaptchaStatus(Integer captchaStatus) {
        this.captchaStatus = captchaStatus;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public Integer getAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(Integer autoLogin) {
        this.autoLogin = autoLogin;
    }

    public Integer getNoticeStatus() {
        return noticeStatus;
    }

    public void setNoticeStatus(Integer noticeStatus) {
        this.noticeStatus = noticeStatus;
    }

    public Integer getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(Integer appStatus) {
        this.appStatus = appStatus;
    }

    public Integer getPid() {
        return pid;
    }

    public void setPid(Integer pid) {
        this.pid = pid;
    }

    public Integer getIosLead() {
        return iosLead;
    }

    public void setIosLead(Integer iosLead) {
        this.iosLead = iosLead;
    }

    public Integer getBoxStatus() {
        return boxStatus;
    }

    public SdkConfig setBoxStatus(Integer boxStatus) {
        this.boxStatus = boxStatus;
        return this;
    }

    public Integer getLoginType() {
        return loginType;
    }

    public SdkConfig setLoginType(Integer loginType) {
        this.loginType = loginType;
        return this;
    }

    public AirBubble getAirBubble() {
        return airBubble;
    }

    public SdkConfig setAirBubble(AirBubble airBubble) {
        this.airBubble = airBubble;
        return this;
    }
}
