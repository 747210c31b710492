package com.torritor.h5.core.util;

/**
 * 支付相关的外部应用链接前缀
 */
public final class Utils {
    /**
     * 微信
     */
    public static String wpK() {
        return "weixin://";
    }

    /**
     * 支付宝
     */
    public static String aliPStr() {
        return "alipays://";
    }

    /**
     * QQ
     */
    public static String qaqaq() {
        return "mqqapi://";
    }
}
