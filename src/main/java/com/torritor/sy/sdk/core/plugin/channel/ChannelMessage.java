/*
 * Resolves the channel interceptor once and caches it. It uses a reflective getInstance on the
 * plugin class, or else a no-op lambda, with isPlugin recording which case applied.
 */
package com.torritor.sy.sdk.core.plugin.channel;

import com.torritor.sy.sdk.core.listener.ChannelIntercept;

/**
 * 自定义渠道号读取插件，通过反射加载，没有插件时使用空实现
 */
public class ChannelMessage {
    private static ChannelIntercept instance;
    private static boolean isPlugin = false;

    /**
     * Synchronized so that concurrent first calls do not both run the reflective lookup or
     * overwrite each other's instance.
     */
    public static synchronized ChannelIntercept instance() {
        if (instance == null) {
            try {
                instance = (ChannelIntercept) Class.forName("com.torritor.sy.channel.ChannelExpend").getMethod("getInstance").invoke(null);
                isPlugin = true;
            } catch (Exception e) {
                instance = utilFactory -> {
                };
            }
        }
        return instance;
    }

    public static boolean isIntercept() {
        // Both the interceptor's own answer and a real plugin are needed. instance() is evaluated
        // first, so isPlugin is already set when it is read.
        return instance().interceptChannelGet() && isPlugin;
    }
}
