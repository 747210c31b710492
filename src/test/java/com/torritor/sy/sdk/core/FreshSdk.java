package com.torritor.sy.sdk.core;

import com.torritor.sy.sdk.core.fun.floatball.view.ActionFloatView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * Robolectric keeps static state from test to test: the app of each test starts with new SDK globals (registered
 * modules, lifecycle targets, the float ball), as a new process would
 */
public final class FreshSdk {
    public static void reset() {
        try {
            Constructor<SyGlobalUtils> constructor = SyGlobalUtils.class.getDeclaredConstructor();
            constructor.setAccessible(true);
            Field instance = SyGlobalUtils.Single.class.getField("syGlobalUtils");
            instance.setAccessible(true);
            instance.set(SyGlobalUtils.Single.INSTANCE, constructor.newInstance());
            Field floatView = ActionFloatView.Single.class.getDeclaredField("floatViewWeakReference");
            floatView.setAccessible(true);
            floatView.set(ActionFloatView.Single.INSTANCE, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
