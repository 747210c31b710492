package com.torritor.sy.sdk.core;

import android.content.Context;

import com.torritor.sy.sdk.core.fun.floatball.view.ActionFloatView;
import com.torritor.sy.sdk.core.http.ReqServer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import stubs.server.PlatformServer;

/**
 * Robolectric keeps static state from test to test: the app of each test starts with new SDK globals (registered
 * modules, lifecycle targets, the float ball), as a new process would, and with the host setting on the record
 * "local", which points every server at the platform stand-in
 */
public final class FreshSdk {
    public static final String LOCAL = "local";

    public static void reset(Context app, Map<String, Map<String, String>> hostRecords, PlatformServer server) {
        // Every ReqServer name maps to the same base URL, so all requests reach one server.
        Map<String, String> record = new HashMap<>();
        for (ReqServer name : ReqServer.values()) {
            record.put(name.name(), server.baseUrl());
        }
        hostRecords.put(LOCAL, record);
        // commit, not apply: the record must already be stored when the SDK reads it on start.
        app.getSharedPreferences(SyGlobalUtils.DEBUG_CONFIG_SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(SyGlobalUtils.DEBUG_CONFIG_SP_KEY, LOCAL).commit();
        try {
            // A new SyGlobalUtils replaces the one held by Single.INSTANCE. The private
            // constructor needs setAccessible.
            Constructor<SyGlobalUtils> constructor = SyGlobalUtils.class.getDeclaredConstructor();
            constructor.setAccessible(true);
            Field instance = SyGlobalUtils.Single.class.getField("syGlobalUtils");
            instance.setAccessible(true);
            instance.set(SyGlobalUtils.Single.INSTANCE, constructor.newInstance());
            Field floatView = ActionFloatView.Single.class.getDeclaredField("floatViewWeakReference");
            floatView.setAccessible(true);
            // Clearing the float view reference makes the next float ball be built anew for this
            // test's activity.
            floatView.set(ActionFloatView.Single.INSTANCE, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
