/*
 * Event hooks for recording which flash id was shown and for checking active configuration against
 * a role's message.
 */
package com.torritor.sy.sdk.core.fun.active;

import com.torritor.sy.sdk.core.fun.SyEventCallback;
import com.torritor.sy.sdk.core.entity.RoleMessage;

/**
 * 活动事件
 */
public interface SyActiveEvent extends SyEventCallback {
    void setAlreadyShowFlashId(String flashId);

    void checkActiveConfig(RoleMessage message);
}
