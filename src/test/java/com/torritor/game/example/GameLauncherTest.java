package com.torritor.game.example;

import static com.torritor.game.example.GameDriver.SERVER;
import static com.torritor.game.example.GameDriver.webView;
import static com.torritor.h5.core.H5AppDriver.nextScreen;
import static com.torritor.h5.core.H5AppDriver.pageCalls;
import static com.torritor.h5.core.H5AppDriver.pageLoaded;
import static com.torritor.h5.core.H5AppDriver.waitUntil;
import static com.torritor.h5.core.LauncherTest.shot;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.torritor.sy.sdk.core.R;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.fun.splash.impl.SplashScreenActivity;
import com.torritor.sy.sdk.core.web.login.LoginRegisterActivity;
import com.torritor.sy.sdk.core.web.pay.PayActivity;
import com.torritor.sy.sdk.plugin.propocol.view.UserProtocolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;

/**
 * The example game's run (mvn -B -Pgame test): the game as a player starts it against the platform stand-in, with
 * its Logcat on stdout: init (splash, protocol, initFinish), login through the web login screen (the page's
 * registLoginVerifySuccessFunction played), a role report, a pay (the page's order, then the order paid), exit.
 * It writes a PNG of each screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = TestGameApplication.class, qualifiers = "w640dp-h360dp-land")
public class GameLauncherTest {
    /**
     * A fresh driver for each test instance; it holds the launched game and every status text it
     * recorded.
     */
    private final GameDriver driver = new GameDriver();

    @Test
    public void play() throws IOException {
        driver.launch();
        // The splash is the first screen the launch starts, and the protocol screen is the next.
        shot("game-1-splash", nextScreen(SplashScreenActivity.class).getWindow().getDecorView());
        UserProtocolActivity protocol = nextScreen(UserProtocolActivity.class);
        shot("game-2-protocol", protocol.getWindow().getDecorView());
        protocol.findViewById(R.id.sy_protocol_agree).performClick();
        // Android 10 and later: the SDK asks for no phone permission (GuidanceCheck.agreeInvoke)
        waitUntil(() -> driver.status().startsWith("init finished"), "init finished");

        LoginRegisterActivity login = driver.loginScreen();
        shot("game-3-login", login.getWindow().getDecorView());
        // Plays the page's success call with the driver's fixed login data, so the user name
        // printed below is player1001.
        pageCalls(webView(login), "registLoginVerifySuccessFunction", GameDriver.LOGIN);
        driver.returnResult(login);
        say("logged in as " + SyGlobalUtils.config().getUserInfo().getUserName() + "; game: " + driver.status());

        driver.press("Enter game");
        waitUntil(() -> SERVER.count("/data/enter-game") > 0, "role report posted");
        shot("game-4-game", driver.game.getWindow().getDecorView());

        driver.press("Buy 60 gems");
        PayActivity pay = nextScreen(PayActivity.class);
        pageLoaded(webView(pay));
        shot("game-5-pay", pay.getWindow().getDecorView());
        // The page's order, o1001, worth 6; the same order number is marked paid below.
        pageCalls(webView(pay), "registCreateOrderFunction", "{\"orderInfo\":{\"yw_order_sn\":\"o1001\",\"product_id\":\"gem60\","
                + "\"product\":\"60 gems\",\"server_id\":\"1\",\"app_role_id\":\"r1\",\"app_role_name\":\"hero\",\"total_fee\":6}}");
        // Back closes the pay page before the order is paid, so the status printed next is the pay
        // page's own outcome.
        pay.onBackPressed();
        driver.returnResult(pay);
        say("game: " + driver.status());
        // The order is marked paid before polling starts, so the poll finds it settled and the
        // status turns to SUCCESS.
        SERVER.markPaid("o1001");
        SyGlobalUtils.event().payStartPolling();
        waitUntil(() -> driver.status().startsWith("pay: SUCCESS"), "order paid");
        say("game: " + driver.status());

        driver.game.onBackPressed();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, "exit dialog");
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        shot("game-6-exit-dialog", exit.getWindow().getDecorView());
        // The negative button cancels, so the run reaches its last lines instead of the SDK's
        // exit.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> driver.status().startsWith("exit: CANCEL"), "exit cancelled");
        say("game: " + driver.status());
        say("Stand-in requests: " + SERVER.requests());
    }

    private void say(String text) {
        System.out.println("Game run: " + text);
    }
}
