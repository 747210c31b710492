package com.torritor.sy.sdk.core.http.entity;

/**
 * 防沉迷心跳结果：0 停止检查，3 游戏时间已到，4 需要实名认证
 */
public class SyAntiAddictionResp {
    private Integer result;

    public Integer getResult() {
        return result;
    }
}
