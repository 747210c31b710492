package com.torritor.game.example;

import static com.torritor.game.example.GameDriver.exits;
import static com.torritor.h5.core.H5AppDriver.nextScreen;
import static com.torritor.h5.core.H5AppDriver.passSplash;
import static com.torritor.h5.core.H5AppDriver.run;
import static com.torritor.h5.core.H5AppDriver.started;
import static com.torritor.h5.core.H5AppDriver.waitUntil;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.torritor.sy.sdk.core.R;
import com.torritor.sy.sdk.core.fun.splash.impl.SplashScreenActivity;
import com.torritor.sy.sdk.plugin.propocol.view.UserProtocolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestGameApplication.class)
public class GameStartTest {
    private final GameDriver driver = new GameDriver();

    /**
     * Before the protocol is agreed and init has finished, login opens no screen and getSDkInfo answers "not yet";
     * after splash and agree (no permission asked on this Android version), init finishes: the game's login opens the
     * one login screen, getSDkInfo answers with the info and getOAID answers (no OAID service here)
     */
    @Test
    public void sdkWaitsForProtocolAndInit() {
        List<String> answers = new ArrayList<>();
        // Asked before init, this answer is recorded first. The callback still gets a non-null
        // info, otherwise info.getAppKey() would throw.
        driver.launch().sdk().getSDkInfo((success, info, msg) -> answers.add(success + " " + msg + " " + info.getAppKey()));
        // A login before init must start no screen. The assertNull below checks that.
        driver.sdk().login(driver.game);
        passSplash().findViewById(R.id.sy_protocol_agree).performClick();
        waitUntil(() -> driver.status().equals("init finished"), "init finished");
        driver.loginScreen();
        // After the one login screen has been taken, no further activity has been started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        driver.sdk().getSDkInfo((success, info, msg) -> answers.add(success + " " + msg + " " + info.getAppKey()));
        driver.sdk().getOAID(oaid -> answers.add("oaid " + oaid));
        // getOAID answers asynchronously. Comparing before the third answer arrives would fail on
        // size, not on content.
        waitUntil(() -> answers.size() == 3, "OAID answered");
        assertEquals(asList("false 还未初始化 null", "true success h5demo", "oaid null"), answers);
    }

    /**
     * A splash still shown after ten seconds: the SDK goes on to the protocol, and the splash's own end later opens
     * no second protocol screen
     */
    @Test
    public void longSplashOpensTheProtocolOnce() {
        driver.launch();
        Intent splash = started(SplashScreenActivity.class);
        // Ten seconds of a splash that is still shown make the SDK move on to the protocol without
        // it.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        nextScreen(UserProtocolActivity.class);
        // Playing the splash's own end afterwards must start nothing more.
        run(SplashScreenActivity.class, splash);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Disagreeing to the protocol exits the game; init never runs
     */
    @Test
    public void disagreeingExits() {
        driver.launch();
        UserProtocolActivity protocol = passSplash();
        assertTrue(exits(() -> protocol.findViewById(R.id.sy_protocol_disagree).performClick()));
        assertTrue(driver.game.isFinishing());
        // Nothing was shown, so init never reported finishing.
        assertEquals(asList(), driver.shown);
    }

    /**
     * Back asks whether to exit: cancelling (the dialog's back key or its cancel button) reports CANCEL; exitApp asks
     * the same; confirming reports EXIT and exits
     */
    @Test
    public void exitAsksFirst() {
        driver.launch().game.onBackPressed();
        // cancel() takes the same path as the dialog's back key.
        exitDialog().cancel();
        driver.game.onBackPressed();
        exitDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idle so the cancel button's answer reaches the game before shown is compared.
        ShadowLooper.idleMainLooper();
        assertEquals(asList("exit: CANCEL", "exit: CANCEL"), driver.shown);

        driver.sdk().exitApp(driver.game);
        AlertDialog exitApp = exitDialog();
        assertTrue(exitApp.isShowing());
        assertFalse(exits(() -> exitApp.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()));

        driver.game.onBackPressed();
        assertTrue(exits(() -> exitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
        assertEquals(asList("exit: CANCEL", "exit: CANCEL", "exit: EXIT"), driver.shown);
        assertTrue(driver.game.isFinishing());
    }

    /** The latest exit dialog, once the previous one's answer has been handled */
    private static AlertDialog exitDialog() {
        // Idle first so the earlier dialog's answer is handled and the latest dialog is the new
        // one.
        ShadowLooper.idleMainLooper();
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
