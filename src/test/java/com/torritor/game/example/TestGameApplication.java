package com.torritor.game.example;

import com.torritor.sy.sdk.core.FreshSdk;

import stubs.server.PlatformServer;

/**
 * The example game as tests and its launcher run it: before the SDK starts, the host setting selects the record
 * "local", which points every server at the platform stand-in running in this JVM.
 */
public class TestGameApplication extends GameApplication {
    public static final PlatformServer SERVER = new PlatformServer().setSecret("h5demo", "h5demo-secret-0001").start();

    @Override
    public void onCreate() {
        // reset must come before super.onCreate so the SDK starts on the "local" record; SERVER is
        // static, so canned replies from an earlier test are cleared.
        FreshSdk.reset(this, DEBUG_HOSTS, SERVER);
        SERVER.clearContents();
        super.onCreate();
    }
}
