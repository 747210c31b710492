/*
 * Holds the user name, password and origncv values Gson reads from a third-party login response,
 * each exposed through a getter and a setter that returns this.
 */
package com.torritor.sy.sdk.core.web.login;

import com.google.gson.annotations.SerializedName;

/**
 * 说明：第三方登录获取到的信息
 */
public class SyWebThirdLoginMsg {
    @SerializedName("user_name")
    private String userName;
    /**
     * The JSON key is "pass", while the field and accessors are named password.
     */
    @SerializedName("pass")
    private String password;
    @SerializedName("origncv")
    private String origncv;

    public String getUserName() {
        return userName;
    }

    public SyWebThirdLoginMsg setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public SyWebThirdLoginMsg setPassword(String password) {
        this.password = password;
        return this;
    }

    public String getOrigncv() {
        return origncv;
    }

    public SyWebThirdLoginMsg setOrigncv(String origncv) {
        this.origncv = origncv;
        return this;
    }
}
