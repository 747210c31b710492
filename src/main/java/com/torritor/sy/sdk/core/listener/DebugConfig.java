/*
 * Gives access to selectable debug configurations. Each Config pairs an alias with a config string
 * and an optional sort key.
 */
package com.torritor.sy.sdk.core.listener;

import java.util.List;

public interface DebugConfig {

    Config getConfig();

    Config getConfig(String config);
    
    List<DebugConfig.Config> getDebugConfigSet();
    
    void setConfig(String config);

    class Config implements Comparable<Config> {
        private String aliasName;
        private String config;
        private String sort;

        public String getAliasName() {
            return aliasName;
        }

        public Config setAliasName(String aliasName) {
            this.aliasName = aliasName;
            return this;
        }

        public String getConfig() {
            return config;
        }

        public Config setConfig(String config) {
            this.config = config;
            return this;
        }

        public String getSort() {
            return sort;
        }

        public Config setSort(String sort) {
            this.sort = sort;
            return this;
        }

        @Override
        public String toString() {
            // %S upper-cases the alias: alias "dev" with config "a.json" gives "DEV(a.json)".
            return String.format("%S(%s)", aliasName, config);
        }

        @Override
        public int compareTo(Config o) {
            if (sort != null || o.sort != null) {
                // 设置了排序值时按排序值比较，没有排序值的排在后面
                return sort == null ? 1 : o.sort == null ? -1 : sort.compareTo(o.sort);
            }
            return config.compareTo(o.config);
        }
    }
}
