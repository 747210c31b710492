/*
 * Marks a method whose result is cached in SharedPreferences under the key in value. type chooses
 * between reading the cache first and calling the method every time, and emptyDefault is an extra
 * string setting carried with the mark.
 */
package com.torritor.sy.sdk.core.utils.app.msg;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 方法结果缓存到 SharedPreferences
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SpCache {
    /**
     * 缓存的 key
     */
    String value();

    CacheType type() default CacheType.FIRST_CACHE;

    String emptyDefault() default "";

    enum CacheType {
        /**
         * 优先使用缓存，没有缓存时调用并缓存
         */
        FIRST_CACHE,
        /**
         * 每次都调用，结果变化时更新缓存
         */
        FIRST_INVOKE
    }
}
