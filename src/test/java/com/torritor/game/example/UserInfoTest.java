/*
 * The logIn helper sets the voucher list, logs in with login data carrying the voucher and gift
 * URLs, and settles the follow-ups. The first test checks those follow-ups: the exit notice is
 * fetched again, the gift and voucher pages open, the float ball is attached and the badge is
 * hidden. A repeated initUserInfo reopens only the voucher page. The second test shows that an
 * invalid or frozen voucher opens no voucher page.
 */
package com.torritor.game.example;

import static com.torritor.game.example.GameDriver.SERVER;
import static com.torritor.game.example.GameDriver.openedPages;
import static com.torritor.game.example.GameDriver.settle;
import static com.torritor.h5.core.H5AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.torritor.sy.sdk.core.fun.floatball.view.ActionFloatView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

/**
 * What the SDK does once the game hands it the logged-in user (initUserInfo)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestGameApplication.class)
public class UserInfoTest {
    private final GameDriver driver = new GameDriver();
    private final String voucherUrl = SERVER.baseUrl() + "h5sdk/voucher";
    private final String giftUrl = SERVER.baseUrl() + "h5sdk/gift";

    private void logIn(String vouchers) {
        SERVER.setContent("/pay/voucher/show/list", vouchers);
        // Both URLs go into the login data, so the pages opened can be matched exactly.
        driver.logIn(GameDriver.loginData("\"voucher_url\":\"" + voucherUrl + "\",\"update_gift_url\":\"" + giftUrl + "\""));
        settle();
    }

    @Test
    public void followUpsRunAndTheGiftOpensOnce() {
        SERVER.setContent("/game/info/suit-age", "{\"status\":1,\"suit_age\":12,\"content\":\"12+\"}");
        driver.start();
        waitUntil(() -> driver.badge() != null, "suit-age badge shown");
        // Counted after start so only the login's exit-notice request is measured.
        int notices = SERVER.count("/game/notice/exit");
        logIn("[{\"id\":1,\"valid\":1,\"freeze_status\":0}]");

        assertEquals(notices + 1, SERVER.count("/game/notice/exit"));
        // Gift page first, then voucher page.
        assertEquals(Arrays.asList(giftUrl, voucherUrl), openedPages());
        assertTrue(ActionFloatView.Single.INSTANCE.getFloatView().isAttachedToWindow());
        assertEquals(View.GONE, driver.badge().getVisibility());

        // A second initUserInfo for the same user: only the voucher page is expected, since the
        // gift opens once.
        driver.sdk().initUserInfo("token1001", "1001", "player1001");
        settle();
        assertEquals(Collections.singletonList(voucherUrl), openedPages());
    }

    @Test
    public void onlyAValidUnfrozenVoucherOpensTheVoucherPage() {
        driver.start();
        int checks = SERVER.count("/pay/voucher/show/list");
        // Voucher 1 has valid 2 and voucher 2 is frozen (freeze_status 1). Neither qualifies, so
        // only the gift page opens.
        logIn("[{\"id\":1,\"valid\":2,\"freeze_status\":0},{\"id\":2,\"valid\":1,\"freeze_status\":1}]");
        assertEquals(checks + 1, SERVER.count("/pay/voucher/show/list"));
        assertEquals(Collections.singletonList(giftUrl), openedPages());
    }
}
