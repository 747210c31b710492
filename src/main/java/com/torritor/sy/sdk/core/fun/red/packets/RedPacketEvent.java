/*
 * Event interface with one call that passes a role report on to the red-packet rule check.
 */
package com.torritor.sy.sdk.core.fun.red.packets;

import com.torritor.sy.sdk.core.fun.SyEventCallback;
import com.torritor.sy.sdk.core.entity.RoleMessage;

/**
 * 红包事件
 */
public interface RedPacketEvent extends SyEventCallback {
    void checkRedPacketRule(RoleMessage message);
}
