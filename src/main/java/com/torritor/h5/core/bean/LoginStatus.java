package com.torritor.h5.core.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 登录状态
 */
public class LoginStatus {
    @SerializedName("login_status")
    private String loginStatus;

    public String getLoginStatus() {
        return loginStatus;
    }

    public LoginStatus setLoginStatus(String loginStatus) {
        this.loginStatus = loginStatus;
        return this;
    }
}
