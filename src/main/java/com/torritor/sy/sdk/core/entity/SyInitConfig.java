/*
 * Init options: the splash is shown unless setShowSplash(false) is called, and the setter returns
 * this for chaining.
 */
package com.torritor.sy.sdk.core.entity;

/**
 * 初始化配置
 */
public class SyInitConfig {
    private boolean showSplash = true;

    public boolean isShowSplash() {
        return showSplash;
    }

    public SyInitConfig setShowSplash(boolean showSplash) {
        this.showSplash = showSplash;
        return this;
    }
}
