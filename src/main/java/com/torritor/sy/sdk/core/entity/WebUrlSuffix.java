package com.torritor.sy.sdk.core.entity;

/**
 * Suffix half of a URLType pairing. Each constant carries no data beyond its name.
 */
public enum WebUrlSuffix {
    /**
     * 登录
     */
    LOGIN,
    /**
     * 支付
     */
    PAY,
    /**
     * 会员弹框
     */
    VIP_WINDOW,
    /**
     * 客服
     */
    CUSTOMER,
    /**
     * 礼包
     */
    GIFT,
    /**
     * 新游
     */
    NEW_GAME,
    /**
     * 个人中心
     */
    PERSONAL,
    /**
     * 悬浮球支付
     */
    FLOAT_BALL_FUN,
    /**
     * 实名认证
     */
    ANTI_ADDICTION,
    /**
     * 盒子一件绑定登录
     */
    BOX_ONE_KEY_LOGIN,
    ;
}
