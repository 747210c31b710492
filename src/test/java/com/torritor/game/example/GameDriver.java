package com.torritor.game.example;

import static com.torritor.h5.core.H5AppDriver.nextScreen;
import static com.torritor.h5.core.H5AppDriver.pageCalls;
import static com.torritor.h5.core.H5AppDriver.pageLoaded;
import static com.torritor.h5.core.H5AppDriver.passSplash;
import static com.torritor.h5.core.H5AppDriver.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.torritor.h5.core.H5AppDriver;
import com.torritor.sy.sdk.core.FreshSdk;
import com.torritor.sy.sdk.core.R;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.factory.SdkFactory;
import com.torritor.sy.sdk.core.http.ReqServer;
import com.torritor.sy.sdk.core.http.WebRequestFactoryImpl;
import com.torritor.sy.sdk.core.web.login.LoginRegisterActivity;
import com.torritor.sy.sdk.core.web.third.ThirdApplicationContainerActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import stubs.server.PlatformServer;

/**
 * Runs the example game as a player would, against the platform stand-in: its start (splash, protocol, init),
 * the SDK's screens it opens, and the web pages' side of their bridge calls.
 */
public class GameDriver {
    /**
     * The same server the game's Application uses.
     */
    public static final PlatformServer SERVER = TestGameApplication.SERVER;
    /**
     * The login page's data for user 1001; activityLink is empty so that loginData can replace it.
     */
    public static final String LOGIN = "{\"session_id\":\"code1001\",\"user_id\":1001,\"user_name\":\"player1001\","
            + "\"password\":\"pw\",\"access_token\":\"token1001\",\"activityLink\":{}}";
    public GameActivity game;
    /** Every text the game's status line has shown, in order */
    public final List<String> shown = new ArrayList<>();

    public SdkFactory sdk() {
        return GameApplication.sdk;
    }

    /** What the game's status line shows now */
    public String status() {
        return game.status.getText().toString();
    }

    public GameDriver launch() {
        // a device lists the app's own task, with the game on top
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), GameActivity.class);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        // and an accelerometer
        shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // setup() runs create, start and resume.
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Added after setup(), so text shown during setup is not recorded.
        game.status.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        return this;
    }

    /**
     * The player taps the game's button with this text
     */
    public void press(String text) {
        // The game's buttons share the status line's parent.
        ViewGroup layout = (ViewGroup) game.status.getParent();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            // contentEquals, because getText() returns a CharSequence.
            if (child instanceof Button && text.contentEquals(((Button) child).getText())) {
                child.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /**
     * Runs the action and what it posts with the process exit trapped (the SDK's exit would end the JVM):
     * whether it asked to exit
     */
    public static boolean exits(Runnable action) {
        // An array so the anonymous SecurityManager can set it.
        boolean[] exited = {false};
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                exited[0] = true;
                // The throw stops the exit; the SecurityException propagates out of the code that
                // exited.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            // Idles inside the trap, so exits from posted work are caught too.
            ShadowLooper.idleMainLooper();
        } finally {
            // Restored even when the action throws.
            System.setSecurityManager(before);
        }
        return exited[0];
    }

    /**
     * Launch, splash, agree to the protocol; init runs (the SDK asks for no permission on this Android version)
     */
    public GameDriver start() {
        launch();
        passSplash().findViewById(R.id.sy_protocol_agree).performClick();
        // Waits until the status line reports the init.
        waitUntil(() -> status().startsWith("init finished"), "init finished");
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
        return login(LOGIN);
    }

    /**
     * Start, then log in with this login data (e.g. {@link #loginData} with more fields)
     */
    public GameDriver login(String loginJson) {
        return start().logIn(loginJson);
    }

    /**
     * The screen has closed: its result goes back to the game
     */
    public void returnResult(Activity screen) {
        // Lets the closing screen set its result first.
        ShadowLooper.idleMainLooper();
        // Robolectric does not deliver results, so the game is handed the screen's result here.
        shadowOf(game).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    public static WebView webView(Activity screen) {
        return screen.findViewById(R.id.syWebView);
    }

    /**
     * Log in on the login screen that the started game opened, the login page's data being {@code loginJson}
     */
    public GameDriver logIn(String loginJson) {
        LoginRegisterActivity login = loginScreen();
        pageCalls(webView(login), "registLoginVerifySuccessFunction", loginJson);
        returnResult(login);
        return this;
    }

    /**
     * Every HTTP call of the SDK is answered and its callback has run on the main looper
     */
    public static void settle() {
        try {
            // The name must match the SDK's private field.
            Field field = WebRequestFactoryImpl.class.getDeclaredField("okHttpClient");
            field.setAccessible(true);
            Dispatcher calls = ((OkHttpClient) field.get(SyGlobalUtils.instance().getUtilFactory().http())).dispatcher();
            do {
                waitUntil(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0, "HTTP calls answered");
            } while (calls.runningCallsCount() + calls.queuedCallsCount() > 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The page calls the app and wants its answer: {@code SyBridge.callHandler(name, data, cb)}; the answer is sent
     * to the page as {@code SyBridge._answer("page-<name>", answer)}
     */
    public static void pageAsks(WebView webView, String name, String data) {
        // The page's callback id is "page-" plus the call name.
        H5AppDriver.bridge(webView, "call", name, data, "page-" + name);
    }

    /**
     * The system's permission request that {@code screen} started asks for {@code permission} alone: the player
     * answers it with {@code result} (PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED)
     */
    public static void answerPermission(Activity screen, String permission, int result) {
        // The permission request must be the most recently started activity.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // Exactly this one permission is requested.
        assertArrayEquals(new String[]{permission}, names);
        // The answer goes to the asking screen, shaped as the platform shapes it.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
        ShadowLooper.idleMainLooper();
    }

    /**
     * FileProvider keeps each authority's roots for the life of the process, but each test's app has a new data
     * dir: the files a test hands out (SystemFactory.installApk) need the roots of its own app
     */
    public static void freshFileProvider() {
        try {
            // The support FileProvider's private static cache of roots per authority.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The URLs that the started third-party web containers load, in the order they were started (Robolectric hands
     * out the latest first)
     */
    public static List<String> openedPages() {
        List<String> urls = new ArrayList<>();
        while (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) {
            // Added at the front, because Robolectric returns the latest screen first.
            urls.add(0, shadowOf(webView(nextScreen(ThirdApplicationContainerActivity.class))).getLastLoadedUrl());
        }
        return urls;
    }

    /**
     * The game logs in again (after a logout) with this login data
     */
    public GameDriver relogin(String loginJson) {
        sdk().login(game);
        return logIn(loginJson);
    }

    /**
     * {@link #LOGIN} with more fields, e.g. {@code "\"vip_link\":\"http://...\""}; an activityLink given replaces the empty one
     */
    public static String loginData(String fields) {
        // For example, loginData("\"vip_link\":\"x\"") gives
        // ...,"activityLink":{},"vip_link":"x"}; a field list that has its own activityLink takes
        // the empty one's place.
        return LOGIN.replace("\"activityLink\":{}", fields.contains("\"activityLink\"") ? fields : "\"activityLink\":{}," + fields);
    }

    /**
     * The next screen, started by work that finishes later (an answer from the stand-in, a scheduled check)
     */
    public static <T extends Activity> T awaitScreen(Class<T> type) {
        // Waits for the start, then takes the screen.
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

    /**
     * {@code server} is down: its host becomes a port that nothing listens on, and the SDK starts again with it (as
     * the game's Application start does)
     */
    public void serverDown(ReqServer server) throws IOException {
        // Port 0 picks a free loopback port; the socket closes at the end of the try, leaving the
        // port unused.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The host is keyed by the server's enum name.
            GameApplication.DEBUG_HOSTS.get(FreshSdk.LOCAL).put(server.name(), "http://127.0.0.1:" + free.getLocalPort() + "/");
        }
        // Init again, so the SDK uses the new host.
        sdk().init(RuntimeEnvironment.getApplication());
    }

    /** The suit-age badge on the game's screen, null when none */
    public ImageView badge() {
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            // The badge is taken to be the first ImageView directly in the decor view.
            if (decor.getChildAt(i) instanceof ImageView) {
                return (ImageView) decor.getChildAt(i);
            }
        }
        return null;
    }
}
