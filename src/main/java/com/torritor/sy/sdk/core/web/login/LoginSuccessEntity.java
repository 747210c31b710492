/*
 * Holds the login response as Gson maps it from JSON: session and user ids, credentials, binding
 * and verification flags, VIP data and several URLs, plus a nested activity link and a list of
 * menu entries. Every setter returns the instance so calls can be chained, and no method changes
 * or checks a value. The class and both nested types are Serializable, so a filled instance can be
 * passed whole in an Intent or Bundle.
 */
package com.torritor.sy.sdk.core.web.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 说明：登录成功后实体对象
 */
public class LoginSuccessEntity implements Serializable {

    /**
     * sessionId
     */
    @SerializedName("session_id")
    private String sessionId;
    /**
     * 用户id
     */
    @SerializedName("user_id")
    private Integer userId;
    /**
     * 用户名
     */
    @SerializedName("user_name")
    private String userName;
    /**
     * password
     */
    @SerializedName("password")
    private String password;
    /**
     * ios_password
     */
    @SerializedName("ios_password")
    private String iosPassword;
    /**
     * login_flag
     */
    @SerializedName("login_flag")
    private Integer loginFlag;
    /**
     * 是否选择自动登录
     */
    @SerializedName("isSelectAutoLogin")
    private Boolean isSelectAutoLogin;
    /**
     * bind_flag
     */
    @SerializedName("bind_flag")
    private Integer bindFlag;
    /**
     * bind_status
     */
    @SerializedName("bind_status")
    private Integer bindStatus;
    /**
     * access_token
     */
    @SerializedName("access_token")
    private String accessToken;
    /**
     * id_card_status
     */
    @SerializedName("id_card_status")
    private Boolean idCardStatus;
    /**
     * force_bind_tel
     */
    @SerializedName("force_bind_tel")
    private Integer forceBindTel;
    /**
     * is_open_activity_url
     */
    @SerializedName("is_open_activity_url")
    private Boolean isOpenActivityUrl;
    /**
     * activity_url
     */
    @SerializedName("activity_url")
    private String activityUrl;
    /**
     * register_time
     */
    @SerializedName("register_time")
    private Integer registerTime;
    /**
     * is_vip
     */
    @SerializedName("is_vip")
    private Integer isVip;
    /**
     * vip_push
     */
    @SerializedName("vip_push")
    private String vipPush;
    /**
     * vip_link
     */
    @SerializedName("vip_link")
    private String vipLink;
    /**
     * activityLink
     */
    @SerializedName("activityLink")
    private ActivityLinkBean activityLink;
    /**
     * anti_addiction_real_url
     */
    @SerializedName("anti_addiction_real_url")
    private String antRealUrl;
    /**
     * voucher_url
     */
    @SerializedName("voucher_url")
    private String voucherUrl;
    /**
     * menu_list
     */
    @SerializedName("menu_list")
    private List<MenuListBean> menuList;
    /**
     * float_url
     */
    @SerializedName("float_url")
    private String floatUrl;
    /**
     * 礼包更新地址
     */
    @SerializedName("update_gift_url")
    private String updateGiftUrl;

    /**
     * Maps the "session_id" key; like every field here it stays null when the key is missing from
     * the JSON.
     */
    public String getSessionId() {
        return sessionId;
    }

    public LoginSuccessEntity setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    /**
     * Boxed Integer from "user_id": unboxing a missing value into an int throws
     * NullPointerException.
     */
    public Integer getUserId() {
        return userId;
    }

    public LoginSuccessEntity setUserId(Integer userId) {
        this.userId = userId;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public LoginSuccessEntity setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    /**
     * Returns the "password" value exactly as received; no method here transforms it.
     */
    public String getPassword() {
        return password;
    }

    public LoginSuccessEntity setPassword(String password) {
        this.password = password;
        return this;
    }

    /**
     * Holds the separate "ios_password" key, independent of getPassword.
     */
    public String getIosPassword() {
        return iosPassword;
    }

    public LoginSuccessEntity setIosPassword(String iosPassword) {
        this.iosPassword = iosPassword;
        return this;
    }

    /**
     * Raw "login_flag" number; its meanings are not interpreted in this class.
     */
    public Integer getLoginFlag() {
        return loginFlag;
    }

    public LoginSuccessEntity setLoginFlag(Integer loginFlag) {
        this.loginFlag = loginFlag;
        return this;
    }

    /**
     * The getter and setter drop the "is" prefix, while the field maps to "isSelectAutoLogin", a
     * camelCase key unlike the snake_case keys used for most fields.
     */
    public Boolean getSelectAutoLogin() {
        return isSelectAutoLogin;
    }

    /**
     * The parameter name differs from the field, so the assignment needs no this.
     */
    public LoginSuccessEntity setSelectAutoLogin(Boolean selectAutoLogin) {
        isSelectAutoLogin = selectAutoLogin;
        return this;
    }

    /**
     * "bind_flag" and "bind_status" are two separate Integer fields; the class keeps both without
     * relating them.
     */
    public Integer getBindFlag() {
        return bindFlag;
    }

    public LoginSuccessEntity setBindFlag(Integer bindFlag) {
        this.bindFlag = bindFlag;
        return this;
    }

    public Integer getBindStatus() {
        return bindStatus;
    }

    public LoginSuccessEntity setBindStatus(Integer bindStatus) {
        this.bindStatus = bindStatus;
        return this;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public LoginSuccessEntity setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    /**
     * Boolean, so three states: null when absent, true or false.
     */
    public Boolean getIdCardStatus() {
        return idCardStatus;
    }

    public LoginSuccessEntity setIdCardStatus(Boolean idCardStatus) {
        this.idCardStatus = idCardStatus;
        return this;
    }

    /**
     * "force_bind_tel" is kept as an Integer, not a Boolean, so callers compare numbers.
     */
    public Integer getForceBindTel() {
        return forceBindTel;
    }

    public LoginSuccessEntity setForceBindTel(Integer forceBindTel) {
        this.forceBindTel = forceBindTel;
        return this;
    }

    /**
     * As with getSelectAutoLogin, the accessor names drop "is"; the JSON key is
     * "is_open_activity_url".
     */
    public Boolean getOpenActivityUrl() {
        return isOpenActivityUrl;
    }

    public LoginSuccessEntity setOpenActivityUrl(Boolean openActivityUrl) {
        isOpenActivityUrl = openActivityUrl;
        return this;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public LoginSuccessEntity setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
        return this;
    }

    /**
     * "register_time" is held as a 32-bit Integer, so its range is -2147483648 to 2147483647.
     */
    public Integer getRegisterTime() {
        return registerTime;
    }

    public LoginSuccessEntity setRegisterTime(Integer registerTime) {
        this.registerTime = registerTime;
        return this;
    }

    /**
     * "is_vip" is a number here, and the accessor keeps the Is prefix unlike the Boolean fields.
     */
    public Integer getIsVip() {
        return isVip;
    }

    public LoginSuccessEntity setIsVip(Integer isVip) {
        this.isVip = isVip;
        return this;
    }

    public String getVipPush() {
        return vipPush;
    }

    public LoginSuccessEntity setVipPush(String vipPush) {
        this.vipPush = vipPush;
        return this;
    }

    public String getVipLink() {
        return vipLink;
    }

    public LoginSuccessEntity setVipLink(String vipLink) {
        this.vipLink = vipLink;
        return this;
    }

    /**
     * Nested object from "activityLink", null when the key is absent.
     */
    public ActivityLinkBean getActivityLink() {
        return activityLink;
    }

    public LoginSuccessEntity setActivityLink(ActivityLinkBean activityLink) {
        this.activityLink = activityLink;
        return this;
    }

    /**
     * Field and accessors use the short name antRealUrl for the "anti_addiction_real_url" key.
     */
    public String getAntRealUrl() {
        return antRealUrl;
    }

    public LoginSuccessEntity setAntRealUrl(String antRealUrl) {
        this.antRealUrl = antRealUrl;
        return this;
    }

    /**
     * "voucher_url", "float_url" and "update_gift_url" are independent strings; nothing here
     * checks their format.
     */
    public String getVoucherUrl() {
        return voucherUrl;
    }

    public LoginSuccessEntity setVoucherUrl(String voucherUrl) {
        this.voucherUrl = voucherUrl;
        return this;
    }

    /**
     * Returns the held list itself, so changes made by a caller show in this entity.
     */
    public List<MenuListBean> getMenuList() {
        return menuList;
    }

    /**
     * Stores the given list reference without copying; null is accepted.
     */
    public LoginSuccessEntity setMenuList(List<MenuListBean> menuList) {
        this.menuList = menuList;
        return this;
    }

    public String getFloatUrl() {
        return floatUrl;
    }

    public LoginSuccessEntity setFloatUrl(String floatUrl) {
        this.floatUrl = floatUrl;
        return this;
    }

    public String getUpdateGiftUrl() {
        return updateGiftUrl;
    }

    public LoginSuccessEntity setUpdateGiftUrl(String updateGiftUrl) {
        this.updateGiftUrl = updateGiftUrl;
        return this;
    }

    /**
     * Two strings, "flash" and "summary", read from the activityLink object; Serializable so the
     * enclosing entity can be serialized whole.
     */
    public static class ActivityLinkBean implements Serializable {
        @SerializedName("flash")
        private String flash;
        @SerializedName("summary")
        private String summary;

        public String getSummary() {
            return summary;
        }

        public ActivityLinkBean setSummary(String summary) {
            this.summary = summary;
            return this;
        }

        public String getFlash() {
            return flash;
        }

        public ActivityLinkBean setFlash(String flash) {
            this.flash = flash;
            return this;
        }
    }

    /**
     * One element of "menu_list", with name, numeric type, emit, icon URL, target URL, hint URL
     * and a fullScreen flag.
     */
    public static class MenuListBean implements Serializable {
        @SerializedName("name")
        private String name;
        @SerializedName("type")
        private Integer type;
        @SerializedName("emit")
        private String emit;
        @SerializedName("icon_url")
        private String iconUrl;
        @SerializedName("url")
        private String url;
        /**
         * "hintUrl" and "fullScreen" are camelCase keys, unlike "icon_url" above.
         */
        @SerializedName("hintUrl")
        private String hintUrl;
        @SerializedName("fullScreen")
        private Boolean fullScreen;

        public String getName() {
            return name;
        }

        public MenuListBean setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * Type is a boxed Integer, null if the entry has no "type" key.
         */
        public Integer getType() {
            return type;
        }

        public MenuListBean setType(Integer type) {
            this.type = type;
            return this;
        }

        public String getEmit() {
            return emit;
        }

        public MenuListBean setEmit(String emit) {
            this.emit = emit;
            return this;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public MenuListBean setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public String getUrl() {
            return url;
        }

        public MenuListBean setUrl(String url) {
            this.url = url;
            return this;
        }

        public String getHintUrl() {
            return hintUrl;
        }

        public MenuListBean setHintUrl(String hintUrl) {
            this.hintUrl = hintUrl;
            return this;
        }

        /**
         * Boolean, so a missing "fullScreen" yields null, not false; unboxing it throws
         * NullPointerException.
         */
        public Boolean getFullScreen() {
            return fullScreen;
        }

        public MenuListBean setFullScreen(Boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }
    }
}
