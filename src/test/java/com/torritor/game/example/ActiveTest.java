/*
 * Drives the sample game through login and "Enter game" against the stub platform server.
 * /activity/show answers flash 1 and timing 1, and the test checks both the flash page and the
 * timed re-ask. Main-looper time is advanced by hand to hit the exact second of the next ask, and
 * request counts are taken after login so only asks from entering the game are counted.
 */
package com.torritor.game.example;

import static com.torritor.game.example.GameDriver.SERVER;
import static com.torritor.game.example.GameDriver.awaitScreen;
import static com.torritor.game.example.GameDriver.panelSize;
import static com.torritor.game.example.GameDriver.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.torritor.sy.sdk.core.web.third.ThirdApplicationContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * "Enter game" asks /activity/show: flash 1 opens the flash page of the login's activityLink; timing 1 asks again
 * once the role has played max(target_online_time - role_online_time, 120) seconds more
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestGameApplication.class)
public class ActiveTest {
    private static final String SHOW = "/activity/show";
    private final GameDriver driver = new GameDriver();
    private final String flash = SERVER.baseUrl() + "h5sdk/flash";

    @Test
    public void enterGameOpensTheFlashPageAndAsksAgainAtTheTargetTime() {
        // Delay before asking again is max(300 - 100, 120) = 200 seconds.
        SERVER.setContent(SHOW, show(100, 300));
        // Counted after login, so asks made during login are excluded.
        int asked = login();
        driver.press("Enter game");
        ThirdApplicationContainerActivity page = awaitScreen(ThirdApplicationContainerActivity.class);
        assertEquals(flash, shadowOf(webView(page)).getLastLoadedUrl());
        assertEquals("320x470", panelSize(page)); // the whole screen
        // At 199 seconds only the press's own ask has been made.
        ShadowLooper.idleMainLooper(199, TimeUnit.SECONDS);
        assertEquals(asked + 1, SERVER.count(SHOW));
        // The 200th second fires the timed ask, which reopens the flash page.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        awaitScreen(ThirdApplicationContainerActivity.class);
        assertEquals(asked + 2, SERVER.count(SHOW));
    }

    @Test
    public void askingAgainWaitsAtLeastTwoMinutesOnceAndStopsAtTheTarget() {
        // 150 - 100 = 50 is under 120, so the wait is 120 seconds.
        SERVER.setContent(SHOW, show(100, 150));
        int asked = login();
        driver.press("Enter game");
        awaitScreen(ThirdApplicationContainerActivity.class);
        driver.press("Enter game"); // its check replaces the one waiting
        awaitScreen(ThirdApplicationContainerActivity.class);
        // The timed ask gets role time equal to target time and should schedule nothing more.
        SERVER.setContent(SHOW, show(100, 100));
        // Two asks from the two presses; the first press's timer was replaced, so no earlier ask
        // fired.
        ShadowLooper.idleMainLooper(119, TimeUnit.SECONDS);
        assertEquals(asked + 2, SERVER.count(SHOW));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        awaitScreen(ThirdApplicationContainerActivity.class);
        assertEquals(asked + 3, SERVER.count(SHOW));
        // the same user's checks tell the platform the activity it showed last
        assertTrue(SERVER.last(SHOW).body.contains("\"click_sum_id\":\"5\""));
        // An hour passes with no further ask and no screen started.
        ShadowLooper.idleMainLooper(1, TimeUnit.HOURS);
        assertEquals(asked + 3, SERVER.count(SHOW));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    private int login() {
        // The login's activityLink flash URL is the one the opened page must load.
        driver.login(GameDriver.loginData("\"activityLink\":{\"flash\":\"" + flash + "\",\"summary\":\"\"}"));
        return SERVER.count(SHOW);
    }

    /**
     * Builds the /activity/show reply; sum_id 5 is what later asks send back as click_sum_id.
     */
    private static String show(int roleOnline, int targetOnline) {
        return "{\"sum_id\":5,\"float_type\":0,\"flash\":1,\"timing\":1,\"float_background\":\"\",\"role_online_time\":"
                + roleOnline + ",\"target_online_time\":" + targetOnline + ",\"activity\":1}";
    }
}
