/*
 * Starts the H5 shell SDK when the process starts, through init(Application) on the lazily built
 * H5SDK proxy.
 */
package com.torritor.h5.core;

import android.app.Application;

/**
 * H5 壳的 Application：初始化 SDK
 */
public class H5Application extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        H5SDK.getInstance().init(this);
    }
}
