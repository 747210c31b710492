/*
 * User status reply filled by Gson, holding a numeric status and a message, both read-only.
 */
package com.torritor.sy.sdk.core.http.entity;

/**
 * 用户状态：status 为 1 表示正常
 */
public class UserStatusMessage {
    private Integer status;
    private String msg;

    public Integer getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
