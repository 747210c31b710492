/*
 * Event hooks that run the anti-addiction check and store an anti-addiction page URL.
 */
package com.torritor.sy.sdk.core.fun.anti.addiction;

import com.torritor.sy.sdk.core.fun.SyEventCallback;

/**
 * 防沉迷事件
 */
public interface SyAntiAddictionEvent extends SyEventCallback {
    void checkAnti();

    void saveAntiUrl(String url);
}
