/*
 * Fluent holder of login details for Cps reporting. Each setter stores one field and returns this,
 * so calls chain, as in new CpsLoginSuccess().setUserId(1).setOaid(oaid); a field never set stays
 * null.
 */
package com.torritor.sy.sdk.core.plugin.cps;

/**
 * Cps 登录成功上报信息
 */
public class CpsLoginSuccess {
    private Integer userId;
    private String accessToken;
    private String sessionId;
    private String imei;
    private String oaid;

    public CpsLoginSuccess setUserId(Integer userId) {
        this.userId = userId;
        return this;
    }

    public CpsLoginSuccess setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public CpsLoginSuccess setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public CpsLoginSuccess setImei(String imei) {
        this.imei = imei;
        return this;
    }

    public CpsLoginSuccess setOaid(String oaid) {
        this.oaid = oaid;
        return this;
    }
}
