/*
 * Holds the user-agreement and privacy-policy addresses. Each setter returns this, so both can be
 * set in one chained expression, such as new
 * SyAmProtocol().setUserProtocol(a).setPrivateProtocol(b).
 */
package com.torritor.sy.sdk.core.plugin.am;

/**
 * 用户协议与隐私协议地址
 */
public class SyAmProtocol {
    private String userProtocol;
    private String privateProtocol;

    public String getUserProtocol() {
        return userProtocol;
    }

    public SyAmProtocol setUserProtocol(String userProtocol) {
        this.userProtocol = userProtocol;
        return this;
    }

    public String getPrivateProtocol() {
        return privateProtocol;
    }

    public SyAmProtocol setPrivateProtocol(String privateProtocol) {
        this.privateProtocol = privateProtocol;
        return this;
    }
}
