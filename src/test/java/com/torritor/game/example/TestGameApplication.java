package com.torritor.game.example;

import android.content.Context;

import com.torritor.sy.sdk.core.FreshSdk;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.http.ReqServer;

import java.util.HashMap;
import java.util.Map;

import stubs.server.PlatformServer;

/**
 * The example game as tests and its launcher run it: before the SDK starts, the host setting selects the record
 * "local", which points every server at the platform stand-in running in this JVM.
 */
public class TestGameApplication extends GameApplication {
    public static final String LOCAL = "local";
    public static final PlatformServer SERVER = new PlatformServer().setSecret("h5demo", "h5demo-secret-0001").start();

    @Override
    public void onCreate() {
        FreshSdk.reset();
        SERVER.clearContents();
        Map<String, String> record = new HashMap<>();
        for (ReqServer server : ReqServer.values()) {
            record.put(server.name(), SERVER.baseUrl());
        }
        DEBUG_HOSTS.put(LOCAL, record);
        getSharedPreferences(SyGlobalUtils.DEBUG_CONFIG_SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(SyGlobalUtils.DEBUG_CONFIG_SP_KEY, LOCAL).commit();
        super.onCreate();
    }
}
