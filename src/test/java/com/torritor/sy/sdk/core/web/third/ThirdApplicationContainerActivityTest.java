/*
 * Opens ThirdApplicationContainerActivity the way the SDK does, through load with a LoadConfig,
 * and checks that the web view loads the configured URL. Back press follows the config: with
 * finishing turned off it only calls the listener, and by default it finishes the activity.
 */
package com.torritor.sy.sdk.core.web.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.torritor.sy.sdk.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ThirdApplicationContainerActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ThirdApplicationContainerActivity open(LoadConfig config) {
        ThirdApplicationContainerActivity.load(app, config);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // load starts the activity from an application context, which needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The activity is built from the captured intent, and setup takes it through create, start
        // and resume.
        ThirdApplicationContainerActivity screen = Robolectric.buildActivity(ThirdApplicationContainerActivity.class, intent).setup().get();
        // Runs work posted during setup before the test looks at the screen.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    @Test
    public void opensThePageAndBackFollowsTheConfig() {
        AtomicInteger backs = new AtomicInteger();
        ThirdApplicationContainerActivity screen = open(new LoadConfig("http://127.0.0.1/anti")
                .setCanBankToFinishActivity(false)
                .setOnBackPressedListener(backs::incrementAndGet));
        assertEquals("http://127.0.0.1/anti", shadowOf((WebView) screen.findViewById(R.id.syWebView)).getLastLoadedUrl());
        screen.onBackPressed();
        assertEquals(1, backs.get());
        // With finishing turned off, back only calls the listener and the activity stays.
        assertFalse(screen.isFinishing());

        screen = open(new LoadConfig("http://127.0.0.1/vip"));
        // A default config finishes the activity on back.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
