/*
 * Extends LoadUtilFactory with a channel string, empty by default, and an intercept flag, true by
 * default.
 */
package com.torritor.sy.sdk.core.listener;

public interface ChannelIntercept extends LoadUtilFactory {

    /**
     * 渠道号，如果不是本渠道，并且没有勾选 {@link #interceptChannelGet} 的话说明本渠道不允许使用此自定义渠道拦截
     */
    default String channel() {
        return "";
    }

    /**
     * 是否直接拦截渠道号的获取
     */
    default boolean interceptChannelGet() {
        return true;
    }
}
