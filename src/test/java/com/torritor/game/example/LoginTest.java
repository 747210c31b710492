package com.torritor.game.example;

import static com.torritor.game.example.GameDriver.webView;
import static com.torritor.h5.core.H5AppDriver.run;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.webkit.WebSettings;

import com.torritor.sy.sdk.core.R;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.plugin.am.AmLoginInfo;
import com.torritor.sy.sdk.core.plugin.am.LoginResult;
import com.torritor.sy.sdk.core.web.login.LoginFragment;
import com.torritor.sy.sdk.core.web.login.LoginRegisterActivity;
import com.torritor.sy.sdk.core.web.login.SyUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestGameApplication.class)
public class LoginTest {
    private final GameDriver driver = new GameDriver();

    /**
     * The page's login success reaches the game as SUCCESS with the AuthInfo (the game passes its token and name on
     * to initUserInfo); the user is saved
     */
    @Test
    public void logsIn() {
        driver.login();
        assertEquals(asList("init finished", "login: SUCCESS"), driver.shown);
        SyUserInfo user = SyGlobalUtils.config().getUserInfo();
        assertTrue(SyGlobalUtils.config().isLogin());
        // The expected values come from the page's LOGIN answer. The second token repeats the
        // access token, and the real user name repeats the name.
        assertEquals(asList(1001, "player1001", "token1001", "code1001", "token1001", "player1001"), asList(user.getUserId(),
                user.getUserName(), user.getAccessToken(), user.getAuthorizeCode(), user.getSecondToken(), user.getRealUserName()));
    }

    /**
     * The login page takes no plain-HTTP parts into a secure page. Back on the login screen reports CANCEL; the market
     * login failing on the login screen reports FAILURE with its message; no one is logged in. A login screen started
     * without its extras loads the login page, and back cancels
     */
    @Test
    public void cancelOrFailure() {
        LoginRegisterActivity login = driver.start().loginScreen();
        // With mixed content never allowed, a secure login page loads no plain-HTTP parts.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView(login).getSettings().getMixedContentMode());
        login.onBackPressed();
        // The game hears the outcome only once the screen's result is handed back.
        driver.returnResult(login);
        assertEquals("login: CANCEL 取消登录", driver.status());

        driver.sdk().login(driver.game);
        LoginRegisterActivity again = driver.loginScreen();
        // The manager may hold more than one fragment, and only a LoginFragment takes the market's
        // failure.
        for (Object page : again.getSupportFragmentManager().getFragments()) {
            if (page instanceof LoginFragment) {
                ((LoginFragment) page).amLoginCallback(LoginResult.FAILURE, AmLoginInfo.err("授权失败"));
            }
        }
        driver.returnResult(again);
        assertEquals("login: FAILURE 授权失败", driver.status());
        assertFalse(SyGlobalUtils.config().isLogin());

        // This screen is started directly, without the SDK's extras, so it falls back to the login
        // page.
        LoginRegisterActivity bare = run(LoginRegisterActivity.class, new Intent(driver.game, LoginRegisterActivity.class));
        assertTrue(shadowOf(webView(bare)).getLastLoadedUrl().endsWith("/h5sdk/client/login"));
        bare.onBackPressed();
        // No game callback is involved here, so the cancel shows only as the activity's own result
        // code.
        assertEquals(LoginRegisterActivity.LOGIN_CANCEL.getResultCode(), shadowOf(bare).getResultCode());
    }

    /**
     * Log out calls the game's logout callback and clears the user; logging out again only says "not logged in"
     */
    @Test
    public void logsOut() {
        driver.login().press("Log out");
        assertEquals("logged out", driver.status());
        assertFalse(SyGlobalUtils.config().isLogin());
        // A second logout only shows the toast. shown stays at three entries.
        driver.press("Log out");
        assertEquals("您还未登录", ShadowToast.getTextOfLatestToast());
        assertEquals(asList("init finished", "login: SUCCESS", "logged out"), driver.shown);
    }

    /**
     * Switch account asks first; confirming calls the game's switch callback, then logs out
     */
    @Test
    public void switchesAccountThroughDialog() {
        driver.login().press("Switch account");
        // The switch popup is added to the game's fragment manager under the tag "show".
        DialogFragment popup = (DialogFragment) driver.game.getFragmentManager().findFragmentByTag("show");
        popup.getDialog().findViewById(R.id.sdk_start).performClick();
        // Idle so the switch callback and the logout reach the game before the checks.
        ShadowLooper.idleMainLooper();
        assertEquals(asList("init finished", "login: SUCCESS", "switch account", "logged out"), driver.shown);
        assertFalse(SyGlobalUtils.config().isLogin());
        assertFalse(popup.isAdded());
    }
}
