/*
 * Checks the suit-age badge. Starting the game shows the twelve drawable, and a click opens an
 * alert with the answer's content. Logging in hides the badge and logging out shows it again.
 */
package com.torritor.game.example;

import static com.torritor.game.example.GameDriver.SERVER;
import static com.torritor.h5.core.H5AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.torritor.sy.sdk.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestGameApplication.class)
public class SuitAgeTest {
    private final GameDriver driver = new GameDriver();

    @Test
    public void badgeShowsItsNoticeHidesAfterInitUserInfoAndComesBackOnLogout() {
        // Status 1 with suit_age 12 selects the sy_age_twelve drawable checked below.
        SERVER.setContent("/game/info/suit-age", "{\"status\":1,\"suit_age\":12,\"content\":\"For players aged 12+\"}");
        driver.start();
        // The badge appears only after the suit-age answer comes back, so the test polls for it.
        waitUntil(() -> driver.badge() != null, "the suit-age badge");
        ImageView badge = driver.badge();
        assertEquals(R.drawable.sy_age_twelve, shadowOf(badge.getDrawable()).getCreatedFromResId());
        assertTrue(badge.isShown());
        badge.performClick();
        // The click must open an alert at once; no waiting is done before this check.
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        assertEquals("For players aged 12+", shadowOf(notice).getMessage().toString());

        driver.logIn(GameDriver.LOGIN); // the game calls initUserInfo
        assertEquals(View.GONE, badge.getVisibility());
        driver.press("Log out");
        // isShown needs the badge visible again after logout.
        assertTrue(badge.isShown());
    }
}
