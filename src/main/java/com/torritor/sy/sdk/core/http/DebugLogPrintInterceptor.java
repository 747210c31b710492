/*
 * An OkHttp interceptor that passes requests through unchanged. When a call fails with an
 * IOException, it rethrows it wrapped in SyHttpIoException. The message names the method, content
 * type and URL, and for form, JSON or application/text bodies it adds the URL-decoded body.
 */
package com.torritor.sy.sdk.core.http;

import com.torritor.sy.sdk.core.exception.SyHttpIoException;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Arrays;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class DebugLogPrintInterceptor implements Interceptor {

    private static final String[] printMediaTypes = new String[]{"application/x-www-form-urlencoded", "application/json","application/text"};
    public static final String TAG = "sy-http";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl httpUrl = request.url();
        try {
            return chain.proceed(request);
        } catch (IOException e) {
            Buffer buffer = new Buffer();
            String requestBody = "";
            MediaType mediaType = null;
            RequestBody body = request.body();
            if (body != null) {
                mediaType = body.contentType();
                if (mediaType != null) {
                    // Compares only type/subtype and ignores parameters, so "application/json;
                    // charset=utf-8" matches "application/json".
                    if (Arrays.asList(printMediaTypes).contains(mediaType.type() + "/" + mediaType.subtype())) {
                        body.writeTo(buffer);
                        requestBody = URLDecoder.decode(buffer.readUtf8(), "utf-8");
                    }
                }
            }
            String format;
            // If building the message fails, the wrapper carries a short note instead of the
            // detail but keeps the original exception as its cause.
            try {
                format = String.format("request [%s %s]%s : \nrequestBody: %s",
                        request.method(), mediaType != null ? mediaType.toString() : "", httpUrl.toString(),
                        requestBody);
            } catch (Exception formatException) {
                format = "format " + formatException.getMessage();
            }
            throw new SyHttpIoException(format,e);
        }

    }

}
