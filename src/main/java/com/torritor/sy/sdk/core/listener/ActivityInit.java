/*
 * Contract for initializing the SDK against a game activity with a config, reporting completion
 * through InitCallback. It also extends ModelFactory.
 */
package com.torritor.sy.sdk.core.listener;

import android.app.Activity;

import com.torritor.sy.sdk.core.entity.SyInitConfig;
import com.torritor.sy.sdk.core.factory.ModelFactory;

/**
 * 游戏 Activity 初始化
 */
public interface ActivityInit extends ModelFactory {
    void init(Activity activity, SyInitConfig config, InitCallback callback);
}
