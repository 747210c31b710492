package com.torritor.game.example;

import static com.torritor.game.example.GameDriver.SERVER;
import static com.torritor.game.example.GameDriver.awaitScreen;
import static com.torritor.game.example.GameDriver.panelSize;
import static com.torritor.game.example.GameDriver.webView;
import static com.torritor.h5.core.H5AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.web.third.ThirdApplicationContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledExecutorService;

import stubs.server.PlatformServer;

/**
 * The anti-addiction beat runs on the SDK's scheduler, in real time: its first beat comes 1-5 s after the game screen
 * opened, then every 120 s. The tests keep the scheduler busy until the player has logged in, so that the first beat
 * is a logged-in one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestGameApplication.class)
public class AntiAddictionTest {
    private static final String BEAT = "/user/anti-addiction/beat";
    private final GameDriver driver = new GameDriver();

    @Test
    public void timeUpPageOpensAfterLoginAndBackExitsTheGame() {
        // Result 3 makes the first beat open the antiIndulged page with quit_type 4.
        SERVER.setContent(BEAT, "{\"result\":3}");
        loginWhileSchedulerBusy(GameDriver.LOGIN);
        ThirdApplicationContainerActivity page = awaitScreen(ThirdApplicationContainerActivity.class);
        assertEquals(SERVER.baseUrl() + "h5sdk/client/antiIndulged?quit_type=4", shadowOf(webView(page)).getLastLoadedUrl());
        assertEquals("288x256", panelSize(page));
        // Back on this page exits the game instead of just closing the page.
        assertTrue(driver.exits(page::onBackPressed));
        assertTrue(driver.game.isFinishing());
    }

    @Test
    public void resultZeroStopsThePollingUntilTheNextLoginWhoseRealNameUrlIsUsed() throws Exception {
        String token = "token-anti"; // this test's player: apps of earlier tests may still beat for theirs
        loginWhileSchedulerBusy(GameDriver.LOGIN.replace("token1001", token)); // the stand-in answers result 0
        // The beat runs on the real-time scheduler, so the test waits for it rather than advancing
        // the looper.
        waitUntil(() -> beats(token) == 1, "first beat");
        scheduler().submit(() -> { }).get(); // the beat's answer is on its way to the main thread
        // Runs the answer's main-thread work, so result 0 is handled before the player logs out.
        ShadowLooper.idleMainLooper();

        driver.press("Log out");
        // After the new login, result 4 opens the real-name URL from that login's data with
        // quit_type 1.
        SERVER.setContent(BEAT, "{\"result\":4}");
        String realName = SERVER.baseUrl() + "h5sdk/real-name";
        driver.relogin(GameDriver.loginData("\"anti_addiction_real_url\":\"" + realName + "\"").replace("token1001", token));
        ThirdApplicationContainerActivity page = awaitScreen(ThirdApplicationContainerActivity.class);
        assertEquals(realName + "?quit_type=1", shadowOf(webView(page)).getLastLoadedUrl());
        // Only two beats: the polling stopped after result 0 and started again only with the new
        // login.
        assertEquals(2, beats(token));
    }

    private static int beats(String token) {
        int n = 0;
        for (PlatformServer.Recorded request : SERVER.requests()) {
            if (request.path.equals(BEAT) && request.body.contains("\"access_token\":\"" + token + "\"")) {
                n++;
            }
        }
        return n;
    }

    /**
     * Holds the scheduler with a task that waits until login returns, so the beat started by login
     * cannot run before the player is logged in. The finally releases the task even if login
     * throws, so later tests do not find the scheduler blocked.
     */
    private void loginWhileSchedulerBusy(String loginJson) {
        CountDownLatch loggedIn = new CountDownLatch(1);
        scheduler().execute(() -> {
            try {
                loggedIn.await();
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set for the scheduler's thread.
                Thread.currentThread().interrupt();
            }
        });
        try {
            driver.login(loginJson);
        } finally {
            loggedIn.countDown();
        }
    }

    private static ScheduledExecutorService scheduler() {
        return SyGlobalUtils.syUtil().async().getScheduled();
    }
}
