/*
 * Generic response envelope filled by Gson, holding a numeric ret, a message and a typed content
 * payload. The fields are only read back, through getters and through toString, which prints all
 * three for logs.
 */
package com.torritor.sy.sdk.core.http;

/**
 * SY 服务返回体：ret 为 1 表示成功
 */
public class SyResp<T> {
    private Integer ret;
    private String msg;
    private T content;

    public Integer getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public T getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "SyResp{" +
                "ret=" + ret +
                ", msg='" + msg + '\'' +
                ", content=" + content +
                '}';
    }
}
