/*
 * Retrofit response converter that buffers the whole body as a string, closes it, and then parses
 * that string with the supplied TypeAdapter. Keeping the text lets every parse failure be rethrown
 * with the body attached.
 */
package com.torritor.sy.sdk.core.http.converter.gson;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.StringReader;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * 先读出完整响应体，再用 gson 解析；解析失败时抛出带响应体的 {@link RespJsonSyntaxException}
 */
final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        String body;
        // The body is closed in finally, so it is released even when reading fails. A read failure
        // here propagates as a plain IOException without the body.
        try {
            body = value.string();
        } finally {
            value.close();
        }
        try {
            JsonReader jsonReader = gson.newJsonReader(new StringReader(body));
            T result = adapter.read(jsonReader);
            // Input like '{}{}' must not pass. Anything after the first value makes this check or
            // the reader fail, and both cases are wrapped below.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
            return result;
        } catch (JsonParseException | IllegalStateException | IOException e) {
            // JsonSyntaxException / JsonIOException / 读取器状态异常 / MalformedJsonException、空响应体的 EOFException
            throw new RespJsonSyntaxException(body, e);
        }
    }
}
