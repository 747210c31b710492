/*
 * Immutable holder of the login credentials handed to the game. All four fields are set once in
 * the constructor and are only read afterwards. Because it implements Serializable, it can be
 * placed in an Intent or Bundle extra. userId is a boxed Integer, so it may be null.
 */
package com.torritor.sy.sdk.core.fun.auth;

import java.io.Serializable;

/**
 * 登录成功后返回给游戏的认证信息
 */
public class AuthInfo implements Serializable {
    private final String authorizeCode;
    private final Integer userId;
    private final String userName;
    private final String accessToken;

    public AuthInfo(String authorizeCode, Integer userId, String userName, String accessToken) {
        this.authorizeCode = authorizeCode;
        this.userId = userId;
        this.userName = userName;
        this.accessToken = accessToken;
    }

    public String getAuthorizeCode() {
        return authorizeCode;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
