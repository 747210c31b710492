/*
 * Builds a new Gson on every call that writes null fields and formats dates as year-month-day
 * hour:minute:second; toJson and both from overloads go through make(), so all share that style.
 */
package com.torritor.sy.sdk.core.utils.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

/**
 * gson 工厂，用以制造统一风格的 gson
 */
public class GsonFactoryImpl implements GsonFactory {

    @Override
    public Gson make() {
        return new GsonBuilder()
                .serializeNulls()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create();
    }

    @Override
    public String toJson(Object object) {
        return make().toJson(object);
    }

    @Override
    public <T> T from(String json, Class<T> clazz) {
        return make().fromJson(json, clazz);
    }

    @Override
    public <T> T from(String json, TypeToken<T> typeToken) {
        // getType keeps generic arguments, so a TypeToken of List<String> yields a list of
        // strings, not raw maps.
        return make().fromJson(json, typeToken.getType());
    }
}
