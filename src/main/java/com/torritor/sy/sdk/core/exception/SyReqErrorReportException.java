/*
 * Builds an exception whose message is a JSON object describing a failed Retrofit call: URL, local
 * time, HTTP method, SDK build version and the request body when there is one. For HTTP failures
 * it adds the status code, and for JSON parse failures the raw response body. The original
 * throwable is kept as the cause, so the report and its stack travel together.
 */
package com.torritor.sy.sdk.core.exception;

import com.google.gson.Gson;
import com.torritor.sy.sdk.core.BuildConfig;
import com.torritor.sy.sdk.core.http.converter.gson.RespJsonSyntaxException;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 尚游请求错误上报异常
 * 用于记录请求发生的异常时其请求实例的相关数据
 */
public class SyReqErrorReportException extends Exception {
    //date format
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    public SyReqErrorReportException(String message, Throwable cause) {
        super(message, cause);
    }


    /**
     * The call must be non-null, because its request is read before anything else. Keys that do
     * not apply to a case are left out of the JSON rather than set to empty values.
     */
    @SuppressWarnings("all")
    public static SyReqErrorReportException make(Call call, Throwable e) {
        Map<String, String> detailMsg = new HashMap<>();
        Request request = call.request();
        detailMsg.put("requestUrl", request.url().toString());
        // SimpleDateFormat is not thread-safe, and this one static instance is shared by every
        // caller, so formatting is locked on it.
        synchronized (dateFormat) {
            detailMsg.put("time", dateFormat.format(System.currentTimeMillis()));
        }
        detailMsg.put("method", request.method());
        detailMsg.put("apkVersion", BuildConfig.MAVEN_AAR_VERSION);
        //获取请求体
        try {
            // Writing the body into a buffer serializes it; any failure is printed and the report
            // goes on without requestBody.
            RequestBody body = request.body();
            if (body != null) {
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                detailMsg.put("requestBody", buffer.readUtf8());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (e instanceof HttpException) {
            Response<?> response = ((HttpException) e).response();
            detailMsg.put("response_type", "http error");
            // An HttpException with no response is recorded with code -1.
            detailMsg.put("response_code", String.valueOf(response != null ? response.code() : -1));
        } else if (e instanceof RespJsonSyntaxException) {
            detailMsg.put("response_type", "gson format error");
            try {
                detailMsg.put("response_body", ((RespJsonSyntaxException) e).getResponseBody());
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return new SyReqErrorReportException(new Gson().toJson(detailMsg), e);
    }
}
