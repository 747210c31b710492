/*
 * Extends the event callback with read and clear access to the last stored role message.
 */
package com.torritor.sy.sdk.core.fun.report;

import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.fun.SyEventCallback;

public interface DataReportEvent extends SyEventCallback {

    /**
     * 获取角色信息
     */
    RoleMessage getRoleMessage();

    /**
     * 清除角色信息
     */
    void clearRoleMessage();
}
