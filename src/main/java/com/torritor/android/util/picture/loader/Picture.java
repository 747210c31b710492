/*
 * Holds the one SyIMG image loader, a GlideMake created when the class is first loaded.
 */
package com.torritor.android.util.picture.loader;

import com.torritor.androidutil.picture.loader.glide4.GlideMake;

/**
 * 图片插件入口：{@link GlideMake} 上 @SingleInstance 声明的单例
 */
public final class Picture {
    private static final SyIMG INSTANCE = new GlideMake();

    public static SyIMG getInstance() {
        return INSTANCE;
    }
}
