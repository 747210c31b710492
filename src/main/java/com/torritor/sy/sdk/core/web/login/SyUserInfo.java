/*
 * Holds one logged-in user's codes, tokens and account fields. Serializable lets it travel in an
 * Intent or Bundle. Each setter returns this, so the object can be filled in one chained
 * expression such as new SyUserInfo().setUserId(1).setUserName(n).
 */
package com.torritor.sy.sdk.core.web.login;

import java.io.Serializable;

/**
 * 登录的用户
 */
public class SyUserInfo implements Serializable {
    private String authorizeCode;
    private String accessToken;
    /**
     * An Integer rather than int, so "no user id" stays null instead of becoming 0.
     */
    private Integer userId;
    private String userName;
    private String password;
    private String secondToken;
    private String realUserName;

    public String getAuthorizeCode() {
        return authorizeCode;
    }

    public SyUserInfo setAuthorizeCode(String authorizeCode) {
        this.authorizeCode = authorizeCode;
        return this;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public SyUserInfo setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public Integer getUserId() {
        return userId;
    }

    public SyUserInfo setUserId(Integer userId) {
        this.userId = userId;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public SyUserInfo setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public SyUserInfo setPassword(String password) {
        this.password = password;
        return this;
    }

    public String getSecondToken() {
        return secondToken;
    }

    public SyUserInfo setSecondToken(String secondToken) {
        this.secondToken = secondToken;
        return this;
    }

    public String getRealUserName() {
        return realUserName;
    }

    public SyUserInfo setRealUserName(String realUserName) {
        this.realUserName = realUserName;
        return this;
    }
}
