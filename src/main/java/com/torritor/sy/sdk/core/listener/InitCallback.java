/*
 * No-argument notification that initialization has completed.
 */
package com.torritor.sy.sdk.core.listener;

/**
 * 初始化完成回调
 */
public interface InitCallback {
    void initFinish();
}
