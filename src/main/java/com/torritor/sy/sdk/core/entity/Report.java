package com.torritor.sy.sdk.core.entity;

/**
 * 角色数据上报类型
 */
public enum Report {
    /**
     * 选服页
     */
    SELECT_SERVER_PAGE,
    /**
     * 创角页
     */
    CREATE_ROLE_PAGE,
    /**
     * 创建角色
     */
    CREATE_ROLE,
    /**
     * 进入游戏
     */
    ENTER_GAME,
    /**
     * 等级提升
     */
    UPGRADE_LEVEL,
    /**
     * 战力提升
     */
    UPGRADE_POWER,
    /**
     * 累计充值
     */
    TOTAL_RECHARGE
}
