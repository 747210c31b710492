/*
 * Enumerates the web pages the SDK can open, pairing each with the request server that hosts it
 * and the path suffix for that page. Each constant also yields a string key built from its name.
 */
package com.torritor.sy.sdk.core.entity;

import com.torritor.sy.sdk.core.http.ReqServer;

public enum URLType {
    /**
     * 登录页面
     */
    LOGIN(ReqServer.WEB_SERVER,WebUrlSuffix.LOGIN),
    /**
     * 支付页面
     */
    PAY(ReqServer.WEB_SERVER,WebUrlSuffix.PAY),
    /**
     * 客服页面
     */
    CUSTOMER(ReqServer.WEB_SERVER,WebUrlSuffix.CUSTOMER),
    /**
     * 礼包页面
     */
    GIFT(ReqServer.WEB_SERVER,WebUrlSuffix.GIFT),
    /**
     * 新游页面
     */
    NEW_GAME(ReqServer.WEB_SERVER,WebUrlSuffix.NEW_GAME),
    /**
     * 个人中心页面
     */
    PERSONAL(ReqServer.WEB_SERVER,WebUrlSuffix.PERSONAL),
    /**
     * 优惠券
     */
    VOUCHER(null,null),
    /**
     * 活动页面入口
     */
    ACTIVE_LINK_SUMMARY(null,null),
    /**
     * 活动latest
     */
    ACTIVE_LINK_FLASH(null,null),
    /**
     * 悬浮球支付页面
     */
    FLOAT_BALL_FUN_URL(ReqServer.WEB_SERVER,WebUrlSuffix.FLOAT_BALL_FUN),
    /**
     * 实名认证页面
     */
    ANTI_ADDICTION(ReqServer.WEB_SERVER,WebUrlSuffix.ANTI_ADDICTION),
    /**
     * 更新礼包链接
     */
    UPDATE_GIFT_URL(null,null),
    /**
     * 尚游盒子一键绑定链接 Box_One_Key_Login
     */
    BOX_ONE_KEY_LOGIN(ReqServer.SY_SERVER,WebUrlSuffix.BOX_ONE_KEY_LOGIN),
    ;

    /**
     * Null, as is suffix, for VOUCHER, ACTIVE_LINK_SUMMARY, ACTIVE_LINK_FLASH and UPDATE_GIFT_URL,
     * so callers must check both before building a URL from them.
     */
    private final ReqServer hostServer;
    private final WebUrlSuffix suffix;

    URLType(ReqServer hostServer, WebUrlSuffix suffix) {
        this.hostServer = hostServer;
        this.suffix = suffix;
    }

    public ReqServer getHostServer() {
        return hostServer;
    }

    public WebUrlSuffix getSuffix() {
        return suffix;
    }

    /**
     * Joins the constant name and the fixed text with no separator, so LOGIN gives
     * "LOGINweb-view_url"; renaming a constant changes its key.
     */
    public String toSpKey() {
        return name() + "web-view_url";
    }

}
