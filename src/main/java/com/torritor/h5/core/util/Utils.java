/*
 * Static helpers return fixed URL scheme prefixes for three external apps;
 * WebMethodGroup.toPaySkip matches the Alipay one against a URL.
 */
package com.torritor.h5.core.util;

/**
 * 支付相关的外部应用链接前缀
 */
public final class Utils {
    /**
     * 微信
     */
    public static String weChatScheme() {
        return "weixin://";
    }

    /**
     * 支付宝
     */
    public static String alipayScheme() {
        return "alipays://";
    }

    /**
     * QQ
     */
    public static String qqScheme() {
        return "mqqapi://";
    }
}
