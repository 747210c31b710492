/*
 * Lazily builds the H5 shell's single H5SdkApi. It creates an H5SdkFactory and an
 * H5InvocationHandler around it, lets the factory fill the handler with its modules, and publishes
 * a proxy over that handler. Synchronized, so concurrent first calls share one instance.
 */
package com.torritor.h5.core;

import com.torritor.auto.service.Auto;

/**
 * H5 壳 SDK 入口
 */
public final class H5SDK {
    private static H5SdkApi instance;

    public static synchronized H5SdkApi getInstance() {
        if (instance == null) {
            H5SdkFactory factory = new H5SdkFactory();
            H5InvocationHandler handler = new H5InvocationHandler(factory);
            factory.register(handler);
            instance = Auto.proxy(H5SdkApi.class, handler);
        }
        return instance;
    }
}
