/*
 * Checks that a Lifecycle built around any object finds its methods marked with SyLifecycle,
 * whether on the class or only on an implemented interface. It calls those that match a given
 * SyLifeType and passes the activity to methods that take one. A marked method that throws does
 * not make invoke throw. An object with no marked methods reports isInvoke false.
 */
package com.torritor.sy.sdk.core.utils.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    public interface ResumeEvent {
        @SyLifecycle(SyLifeType.onResume)
        void resume(Activity activity);
    }

    /**
     * 与 BoxModule.boxOnResume 相同：类方法和接口方法都有注解
     */
    public static class Module implements ResumeEvent {
        final List<String> calls = new ArrayList<>();

        @SyLifecycle(SyLifeType.onCreate)
        public void create() {
            calls.add("create");
        }

        /**
         * Also onCreate; its exception must be contained, since the test goes on to assert right
         * after invoke.
         */
        @SyLifecycle(SyLifeType.onCreate)
        public void failing() {
            throw new IllegalStateException("failing");
        }

        @Override
        @SyLifecycle(SyLifeType.onResume)
        public void resume(Activity activity) {
            // Records whether an activity arrived, so a call with null shows as "resume false".
            calls.add("resume " + (activity != null));
        }
    }

    /**
     * 只有接口方法带注解
     */
    public static class InterfaceOnly implements ResumeEvent {
        final List<Activity> got = new ArrayList<>();

        @Override
        public void resume(Activity activity) {
            got.add(activity);
        }
    }

    @Test
    public void callsEachAnnotatedMethodOnceWithOrWithoutActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        Module module = new Module();
        Lifecycle lifecycle = new Lifecycle(module);
        assertTrue(lifecycle.isInvoke());

        lifecycle.invoke(SyLifeType.onCreate, activity);
        lifecycle.invoke(SyLifeType.onResume, activity);
        // A null activity is still passed through to the method.
        lifecycle.invoke(SyLifeType.onResume, null);
        // No method is marked onDestroy, so this call adds nothing.
        lifecycle.invoke(SyLifeType.onDestroy, activity);
        // resume appears once per invoke even though both the class method and the interface
        // method carry the annotation.
        assertEquals(Arrays.asList("create", "resume true", "resume false"), module.calls);

        InterfaceOnly interfaceOnly = new InterfaceOnly();
        // Only the interface method carries the annotation here, and the implementation is still
        // called.
        new Lifecycle(interfaceOnly).invoke(SyLifeType.onResume, activity);
        assertEquals(Collections.singletonList(activity), interfaceOnly.got);

        assertFalse(new Lifecycle(new Object()).isInvoke());
    }
}
