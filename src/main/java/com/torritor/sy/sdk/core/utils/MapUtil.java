/*
 * Builds a string map through chained put calls. The LinkedHashMap keeps insertion order, and a
 * repeated key keeps its first position but takes the last value.
 */
package com.torritor.sy.sdk.core.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 链式构建字符串 Map
 */
public final class MapUtil {

    private MapUtil() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final Map<String, String> map = new LinkedHashMap<>();

        public Builder put(String key, String value) {
            map.put(key, value);
            return this;
        }

        /**
         * @return 可修改的 Map
         */
        public Map<String, String> build() {
            // Returns the builder's own map, so puts made after build also appear in it.
            return map;
        }
    }
}
