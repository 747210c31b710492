/*
 * Envelope filled by Gson for ad service replies, with a numeric code, a message and a typed data
 * payload, all read-only.
 */
package com.torritor.sy.sdk.core.http.entity;

/**
 * 广告服务返回体：code 为 0 表示成功
 */
public class AdResp<T> {
    private Integer code;
    private String msg;
    private T data;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
