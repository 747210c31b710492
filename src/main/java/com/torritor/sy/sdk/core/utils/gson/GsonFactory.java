package com.torritor.sy.sdk.core.utils.gson;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Json 工具
 */
public interface GsonFactory {
    /**
     * 制造一个 gson 实例
     */
    Gson make();

    /**
     * 将目标对象转换为 json 字符串
     *
     * @param object 目标对象
     * @return 转换后的 json 字符串
     */
    String toJson(Object object);

    /**
     * 将一个 json 字符串转换为指定类型的对象
     *
     * @param json  json
     * @param clazz 对象类型
     * @param <T>   返回对象类型
     * @return 转换后的对象
     */
    <T> T from(String json, Class<T> clazz);

    /**
     * 将一个 json 字符串转换为指定类型的对象
     *
     * @param json     json
     * @param typeToken 对象类型
     * @param <T>      返回对象类型
     * @return 转换后的对象
     */
    <T> T from(String json, TypeToken<T> typeToken);
}
