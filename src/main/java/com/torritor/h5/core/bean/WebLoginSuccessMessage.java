package com.torritor.h5.core.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 当前账号
 */
public class WebLoginSuccessMessage {
    @SerializedName("user_id")
    private String userId;
    @SerializedName("user_name")
    private String username;
    @SerializedName("user_passwords")
    private String password;

    public String getUserId() {
        return userId;
    }

    public WebLoginSuccessMessage setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getUsername() {
        return username;
    }

    public WebLoginSuccessMessage setUsername(String username) {
        this.username = username;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public WebLoginSuccessMessage setPassword(String password) {
        this.password = password;
        return this;
    }
}
