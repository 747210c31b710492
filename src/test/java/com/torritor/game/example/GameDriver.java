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
import android.webkit.WebView;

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
     * The page calls the app and wants its answer: {@code SyBridge.callHandler(name, data, cb)}; the answer is sent
     * to the page as {@code SyBridge._answer("page-<name>", answer)}
     */
    public static void pageAsks(WebView webView, String name, String data) {
        try {
            Object page = shadowOf(webView).getJavascriptInterface("SyBridgeJava");
            java.lang.reflect.Method call = page.getClass().getMethod("call", String.class, String.class, String.class);
            call.setAccessible(true);
            call.invoke(page, name, data, "page-" + name);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * The system's permission request that {@code screen} started asks for {@code permission} alone: the player
     * answers it with {@code result} (PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED)
     */
    public static void answerPermission(Activity screen, String permission, int result) {
        android.content.Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        org.junit.Assert.assertEquals(android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        String[] names = request.getStringArrayExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        org.junit.Assert.assertArrayEquals(new String[]{permission}, names);
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new android.content.Intent()
                .putExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
        ShadowLooper.idleMainLooper();
    }

    /**
     * FileProvider keeps each authority's roots for the life of the process, but each test's app has a new data
     * dir: the files a test hands out (SystemFactory.installApk) need the roots of its own app
     */
    public static void freshFileProvider() {
        try {
            java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * {@code server} is down: its host becomes a port that nothing listens on, and the SDK starts again with it (as
     * the game's Application start does)
     */
    public void serverDown(com.torritor.sy.sdk.core.http.ReqServer server) throws java.io.IOException {
        try (java.net.ServerSocket free = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            GameApplication.DEBUG_HOSTS.get(TestGameApplication.LOCAL).put(server.name(), "http://127.0.0.1:" + free.getLocalPort() + "/");
        }
        sdk().init(RuntimeEnvironment.getApplication());
    }
}
