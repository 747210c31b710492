package com.torritor.sy.sdk.core.http.converter.gson;

import java.io.IOException;

/**
 * 响应体无法按目标类型解析为 json 时抛出，携带原始响应体便于排查
 * 继承 IOException：同步 execute 与异步 enqueue 都会走到 onFailure
 */
public class RespJsonSyntaxException extends IOException {

    private final String responseBody;

    public RespJsonSyntaxException(String responseBody, Throwable cause) {
        super("响应体格式转换失败: " + cause.getMessage(), cause);
        this.responseBody = responseBody;
    }

    public String getResponseBody() {
        return responseBody;
    }
}
