package com.torritor.h5.core;

import com.torritor.sy.sdk.core.FreshSdk;

import java.lang.reflect.Field;

import stubs.server.PlatformServer;

/**
 * The app as tests and the launcher run it: before the SDK starts, the host setting selects the record "local",
 * which points every server at the platform stand-in running in this JVM.
 */
public class TestH5Application extends H5Application {
    /**
     * Started once, when the class loads, and shared by every test in this JVM. FreshSdk points
     * each server in the "local" record at its base URL.
     */
    public static final PlatformServer SERVER = new PlatformServer().setSecret("h5demo", "h5demo-secret-0001").start();

    @Override
    public void onCreate() {
        // The old SDK instance is dropped before the reset, so the SDK that super.onCreate starts
        // reads the new globals and the "local" record.
        freshSdk();
        FreshSdk.reset(this, BuildConfig.DEBUG_HOST_CONFIG_MAP, SERVER);
        super.onCreate();
    }

    /**
     * Robolectric keeps static state from test to test; the app of each test starts with a new SDK, as a new process would
     */
    private static void freshSdk() {
        try {
            Field instance = H5SDK.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
