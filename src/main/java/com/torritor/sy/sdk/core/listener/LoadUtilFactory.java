/*
 * Lets a plugin receive the shared UtilFactory through one setter call.
 */
package com.torritor.sy.sdk.core.listener;

import com.torritor.sy.sdk.core.factory.UtilFactory;

/**
 * 需要注入工具集的插件
 */
public interface LoadUtilFactory {
    void setUtilFactory(UtilFactory utilFactory);
}
