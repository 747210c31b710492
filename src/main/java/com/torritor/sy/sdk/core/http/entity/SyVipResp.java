package com.torritor.sy.sdk.core.http.entity;

/**
 * VIP 检查结果：code 为 1 表示是 VIP
 */
public class SyVipResp {
    private Integer code;
    private String msg;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
