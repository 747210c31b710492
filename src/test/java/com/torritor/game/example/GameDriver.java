package com.torritor.game.example;

import static com.torritor.h5.core.H5AppDriver.nextScreen;
import static com.torritor.h5.core.H5AppDriver.pageCalls;
import static com.torritor.h5.core.H5AppDriver.pageLoaded;
import static com.torritor.h5.core.H5AppDriver.passSplash;
import static com.torritor.h5.core.H5AppDriver.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.torritor.sy.sdk.core.R;
import com.torritor.sy.sdk.core.factory.SdkFactory;
import com.torritor.sy.sdk.core.web.login.LoginRegisterActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import stubs.server.PlatformServer;

/**
 * Runs the example game as a player would, against the platform stand-in: its start (splash, protocol, init),
 * the SDK's screens it opens, and the web pages' side of their bridge calls.
 */
public class GameDriver {
    public static final PlatformServer SERVER = TestGameApplication.SERVER;
    public static final String LOGIN = "{\"session_id\":\"code1001\",\"user_id\":1001,\"user_name\":\"player1001\","
            + "\"password\":\"pw\",\"access_token\":\"token1001\",\"activityLink\":{}}";
    public GameActivity game;

    public SdkFactory sdk() {
        return GameApplication.sdk;
    }

    public GameDriver launch() {
        // a device lists the app's own task, with the game on top
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), GameActivity.class);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        return this;
    }

    /**
     * Launch, splash, agree to the protocol; init runs (the SDK asks for no permission on this Android version)
     */
    public GameDriver start() {
        launch();
        passSplash().findViewById(R.id.sy_protocol_agree).performClick();
        waitUntil(() -> game.status.getText().toString().startsWith("init finished"), "init finished");
        return this;
    }

    /**
     * The login screen that the game's login opened: its page loaded
     */
    public LoginRegisterActivity loginScreen() {
        LoginRegisterActivity login = nextScreen(LoginRegisterActivity.class);
        pageLoaded(webView(login));
        return login;
    }

    /**
     * Start, then log in through the login page with the page's registLoginVerifySuccessFunction call
     */
    public GameDriver login() {
        start();
        LoginRegisterActivity login = loginScreen();
        pageCalls(webView(login), "registLoginVerifySuccessFunction", LOGIN);
        returnResult(login);
        return this;
    }

    /**
     * The screen has closed: its result goes back to the game
     */
    public void returnResult(Activity screen) {
        ShadowLooper.idleMainLooper();
        shadowOf(game).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    public static WebView webView(Activity screen) {
        return screen.findViewById(R.id.syWebView);
    }

    /**
     * Start, then log in with this login data (e.g. {@link #loginData} with more fields)
     */
    public GameDriver login(String loginJson) {
        start();
        return loginOnPage(loginJson);
    }

    /**
     * The game logs in again (after a logout) with this login data
     */
    public GameDriver relogin(String loginJson) {
        sdk().login(game);
        return loginOnPage(loginJson);
    }

    /**
     * {@link #LOGIN} with more fields, e.g. {@code "\"vip_link\":\"http://...\""}; an activityLink given replaces the empty one
     */
    public static String loginData(String fields) {
        return LOGIN.replace("\"activityLink\":{}", fields.contains("\"activityLink\"") ? fields : "\"activityLink\":{}," + fields);
    }

    /**
     * The login screen the game opened: the page logs in with this login data
     */
    public GameDriver loginOnPage(String loginJson) {
        LoginRegisterActivity login = loginScreen();
        pageCalls(webView(login), "registLoginVerifySuccessFunction", loginJson);
        returnResult(login);
        return this;
    }

    /**
     * The player taps the game's button with this text
     */
    public void tap(String text) {
        ViewGroup buttons = (ViewGroup) game.status.getParent();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (buttons.getChildAt(i) instanceof Button && text.equals(((Button) buttons.getChildAt(i)).getText().toString())) {
                buttons.getChildAt(i).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /**
     * The next screen, started by work that finishes later (an answer from the stand-in, a scheduled check)
     */
    public static <T extends Activity> T awaitScreen(Class<T> type) {
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, type.getSimpleName());
        return nextScreen(type);
    }

    /**
     * Width x height of an SDK container screen's panel, in pixels (the default Robolectric screen is 320x470)
     */
    public static String panelSize(Activity screen) {
        View panel = screen.findViewById(R.id.sy_container);
        return panel.getWidth() + "x" + panel.getHeight();
    }
}
