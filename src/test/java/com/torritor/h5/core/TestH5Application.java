package com.torritor.h5.core;

import android.content.Context;

import com.torritor.sy.sdk.core.FreshSdk;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.http.ReqServer;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import stubs.server.PlatformServer;

/**
 * The app as tests and the launcher run it: before the SDK starts, the host setting selects the record "local",
 * which points every server at the platform stand-in running in this JVM.
 */
public class TestH5Application extends H5Application {
    public static final String LOCAL = "local";
    public static final PlatformServer SERVER = new PlatformServer().setSecret("h5demo", "h5demo-secret-0001").start();

    @Override
    public void onCreate() {
        freshSdk();
        FreshSdk.reset();
        Map<String, String> record = new HashMap<>();
        for (ReqServer server : ReqServer.values()) {
            record.put(server.name(), SERVER.baseUrl());
        }
        BuildConfig.DEBUG_HOST_CONFIG_MAP.put(LOCAL, record);
        getSharedPreferences(SyGlobalUtils.DEBUG_CONFIG_SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(SyGlobalUtils.DEBUG_CONFIG_SP_KEY, LOCAL).commit();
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
