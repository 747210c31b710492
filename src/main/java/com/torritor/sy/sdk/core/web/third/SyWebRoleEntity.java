/*
 * Carries the game role to the web page, using the same JSON keys as PayInfo. The values are
 * copied from RoleMessage when it is built, so later changes to the role do not reach it.
 */
package com.torritor.sy.sdk.core.web.third;

import com.google.gson.annotations.SerializedName;
import com.torritor.sy.sdk.core.entity.RoleMessage;

/**
 * 发送给网页（transferRoleInfo）的角色信息，键与 PayInfo 一致
 */
public class SyWebRoleEntity {

    @SerializedName("app_role_id")
    private String roleId;
    @SerializedName("app_role_name")
    private String roleName;
    @SerializedName("server_id")
    private String serverId;
    @SerializedName("server_name")
    private String serverName;
    /**
     * Integer keeps a missing level as null, and Gson then leaves the key out.
     */
    @SerializedName("role_level")
    private Integer level;
    @SerializedName("vip_level")
    private Integer vipLevel;

    public SyWebRoleEntity(RoleMessage roleMessage) {
        this.roleId = roleMessage.getRoleId();
        this.roleName = roleMessage.getRoleName();
        this.serverId = roleMessage.getServerId();
        this.serverName = roleMessage.getServerName();
        this.level = roleMessage.getLevel();
        this.vipLevel = roleMessage.getVipLevel();
    }
}
