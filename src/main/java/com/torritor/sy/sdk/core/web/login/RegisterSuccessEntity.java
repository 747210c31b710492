/*
 * Holds the registration result sent by the web page, with Gson mapping the snake_case JSON keys
 * onto the fields. userId is an Integer, so it is null when the key is absent.
 */
package com.torritor.sy.sdk.core.web.login;

import com.google.gson.annotations.SerializedName;

/**
 * 说明：注册成功（registScreenShotingFunction）的数据
 */
public class RegisterSuccessEntity {

    @SerializedName("user_id")
    private Integer userId;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("password")
    private String password;

    public Integer getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }
}
