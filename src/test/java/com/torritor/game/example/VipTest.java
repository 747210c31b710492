/*
 * Tests the VIP calls. isVIP answers true only for code 1 from the check path; without login it
 * shows a toast, sends no request and answers false. showVIPWindows opens the VIP page in a panel
 * sized from the screen's short side, and back steps through the page's history. A vip_link in the
 * login data opens two seconds after login, once for the user.
 */
package com.torritor.game.example;

import static com.torritor.game.example.GameDriver.SERVER;
import static com.torritor.game.example.GameDriver.panelSize;
import static com.torritor.game.example.GameDriver.webView;
import static com.torritor.h5.core.H5AppDriver.nextScreen;
import static com.torritor.h5.core.H5AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestGameApplication.class)
public class VipTest {
    /**
     * Platform path that isVIP posts to.
     */
    private static final String CHECK_VIP = "/api/v1/admin/check_vip";
    private final GameDriver driver = new GameDriver();

    @Test
    public void isVipAsksThePlatform() {
        // Code 1 is the only answer that yields true.
        SERVER.setAnswer(CHECK_VIP, "{\"code\":1,\"msg\":\"ok\"}");
        driver.login();
        assertTrue(isVip());
    }

    @Test
    public void isVipRefusesWithoutLoginAndIsFalseUnlessTheAnswerIsCodeOne() {
        driver.start();
        int checks = SERVER.count(CHECK_VIP);
        // The callback must have run by the next idle, since no request is made before login.
        AtomicReference<Boolean> answer = new AtomicReference<>();
        driver.sdk().isVIP(answer::set);
        ShadowLooper.idleMainLooper();
        assertEquals("尚未登录", ShadowToast.getTextOfLatestToast());
        assertFalse(answer.get());
        // No request is sent before login.
        assertEquals(checks, SERVER.count(CHECK_VIP));

        driver.logIn(GameDriver.LOGIN);
        assertFalse(isVip()); // the stand-in's code 0
        SERVER.setAnswer(CHECK_VIP, "not json");
        // An answer that isn't JSON also gives false, not an exception.
        assertFalse(isVip());
    }

    @Test
    public void showVipWindowsOpensTheVipPageInASmallPanel() {
        driver.login();
        driver.sdk().showVIPWindows(driver.game);
        ThirdApplicationContainerActivity page = nextScreen(ThirdApplicationContainerActivity.class);
        // The VIP URL is built from the server base with type=snmj.
        assertEquals(SERVER.baseUrl() + "h5sdk/apiYellowLogin/vip-customer?type=snmj", shadowOf(webView(page)).getLastLoadedUrl());
        // Short side 320: 0.9 x 320 = 288 wide, 0.8 x 320 = 256 high.
        assertEquals("288x256", panelSize(page)); // 0.9 x 0.8 of the screen's short side
        // back: the page goes back while it can, the screen stays
        shadowOf(webView(page)).setCanGoBack(true);
        page.onBackPressed();
        assertEquals(1, shadowOf(webView(page)).getGoBackInvocations());
        // With history available, back goes back in the page and the screen stays open.
        assertFalse(page.isFinishing());
    }

    @Test
    public void vipLinkOpensTwoSecondsAfterLoginOncePerUser() {
        String link = SERVER.baseUrl() + "h5sdk/vip-link";
        String login = GameDriver.loginData("\"vip_link\":\"" + link + "\"");
        driver.login(login);
        // Nothing opens at login time; the link waits for its delay.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ThirdApplicationContainerActivity page = nextScreen(ThirdApplicationContainerActivity.class);
        assertEquals(link, shadowOf(webView(page)).getLastLoadedUrl());
        // 1.3 x 320 = 416 is held within the screen to 320; 0.9 x 320 = 288 high.
        assertEquals("320x288", panelSize(page)); // 1.3 x 0.9 of the short side, within the screen

        driver.press("Log out");
        driver.relogin(login);
        // Ten seconds is well past the two-second delay, so no start proves the link isn't opened
        // again for the same user.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    /**
     * Waits for the async callback and returns its answer; it fails if no answer comes within the
     * wait limit.
     */
    private boolean isVip() {
        AtomicReference<Boolean> answer = new AtomicReference<>();
        driver.sdk().isVIP(answer::set);
        waitUntil(() -> answer.get() != null, "isVIP's answer");
        return answer.get();
    }
}
