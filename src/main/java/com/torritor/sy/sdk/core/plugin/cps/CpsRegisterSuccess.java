/*
 * Immutable registration record for CPS reporting. All four values are fixed in the constructor,
 * and none is checked for null.
 */
package com.torritor.sy.sdk.core.plugin.cps;

/**
 * Cps 注册成功上报信息
 */
public class CpsRegisterSuccess {
    private final Integer userId;
    private final String userName;
    private final String channelId;
    private final String imei;

    public CpsRegisterSuccess(Integer userId, String userName, String channelId, String imei) {
        this.userId = userId;
        this.userName = userName;
        this.channelId = channelId;
        this.imei = imei;
    }
}
