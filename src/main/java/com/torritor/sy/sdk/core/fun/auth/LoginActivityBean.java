/*
 * Serializable holder of what the login screen needs: the user info, a message, the login mode, an
 * optional request payload and the one-key-login flag. Most setters return the same instance, so a
 * caller can build and configure it in one expression.
 */
package com.torritor.sy.sdk.core.fun.auth;

import com.torritor.sy.sdk.core.web.login.SyUserInfo;

import java.io.Serializable;

public class LoginActivityBean implements Serializable {
    private SyUserInfo syUserInfo;
    private String message;
    //登录模式，RESTART 表示重新登录
    private LoginMode loginMode = LoginMode.NORMAL;
    /**
     * Typed as Serializable so that the whole bean stays serializable.
     */
    private Serializable requestBean;
    private boolean boxOneKeyLogin = false;


    public LoginMode getLoginMode() {
        return loginMode;
    }

    public LoginActivityBean setLoginMode(LoginMode loginMode) {
        this.loginMode = loginMode;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public LoginActivityBean setMessage(String message) {
        this.message = message;
        return this;
    }

    public SyUserInfo getSyUserInfo() {
        return syUserInfo;
    }

    public LoginActivityBean setSyUserInfo(SyUserInfo syUserInfo) {
        this.syUserInfo = syUserInfo;
        return this;
    }

    /**
     * Only RESTART counts as a restart; NORMAL, NO_CONTAINER_LOGIN and NO_CALLBACK all return
     * false.
     */
    public boolean isRestartLogin() {
        return loginMode  == LoginMode.RESTART;
    }

    public Serializable getRequestBean() {
        return requestBean;
    }

    public LoginActivityBean setRequestBean(Serializable requestBean) {
        this.requestBean = requestBean;
        return this;
    }

    public boolean getBoxOneKeyLogin() {
        return boxOneKeyLogin;
    }

    /**
     * Returns void, unlike the other setters, so it cannot be chained.
     */
    public void setBoxOneKeyLogin(boolean boxOneKeyLogin) {
        this.boxOneKeyLogin = boxOneKeyLogin;
    }

    /**
     * 登录模式
     */
    public  enum LoginMode{
        NORMAL, //普通登录
        RESTART, //重新登录
        NO_CONTAINER_LOGIN,//没有SDK容器的登录
        NO_CALLBACK //无回调登录
    }
}
