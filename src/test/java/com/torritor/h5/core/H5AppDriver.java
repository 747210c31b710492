/*
 * Runs the H5 app's main activity against the recording server and plays the page's side. Screens
 * are checked and then run in order: a started intent is taken from the application, its class is
 * asserted, and the activity is built from that intent. Since the WebView loads nothing itself,
 * the driver calls the page-load callbacks and invokes the bridge object by reflection. waitUntil
 * polls a condition while idling the main looper, so work posted from other threads gets to run.
 */
package com.torritor.h5.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torritor.h5.core.web.H5WebView;
import com.torritor.sy.sdk.core.R;
import com.torritor.sy.sdk.core.fun.splash.impl.SplashScreenActivity;
import com.torritor.sy.sdk.plugin.propocol.view.UserProtocolActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import stubs.server.PlatformServer;

/**
 * Runs the H5 app as its host does, against the platform stand-in, and plays the page's side:
 * the splash and protocol screens it starts, the page load, and the page's bridge calls.
 */
public class H5AppDriver {
    /**
     * Same server instance the app uses, so the app's requests are recorded here.
     */
    public static final PlatformServer SERVER = TestH5Application.SERVER;
    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built at construction but not set up until launch; webView and main are null until then.
     */
    public final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
    public MainActivity main;
    public H5WebView webView;

    public H5AppDriver launch() {
        main = controller.setup().get();
        // Looked up after setup, because the activity's views exist only once it has been created.
        webView = main.findViewById(com.torritor.h5.core.R.id.main_web_container);
        return this;
    }

    /**
     * The next screen the app started: its class is checked, then it runs
     */
    public static <T extends Activity> T nextScreen(Class<T> type) {
        return run(type, started(type));
    }

    public static Intent started(Class<?> type) {
        // Idles first so any posted startActivity has run. getNextStartedActivity consumes the
        // intent, so each start is checked once.
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started, expected " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    public static <T extends Activity> T run(Class<T> type, Intent intent) {
        // Built from the captured intent so the screen sees the extras the app passed.
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /**
     * The splash screen; the protocol screen follows once it has closed
     */
    public static UserProtocolActivity passSplash() {
        Intent splash = started(SplashScreenActivity.class);
        // peek doesn't consume; nothing may be queued until the splash has run and closed.
        assertNull("the protocol screen came before the splash closed", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        run(SplashScreenActivity.class, splash);
        return nextScreen(UserProtocolActivity.class);
    }

    /**
     * Launch, splash, agree to the protocol
     */
    public H5AppDriver agreeProtocol() {
        launch();
        passSplash().findViewById(R.id.sy_protocol_agree).performClick();
        return this;
    }

    /**
     * With the permissions granted: launch, splash, agree to the protocol; then wait for the game page's URL to load
     */
    public H5AppDriver startGame() {
        // Granted before launch so no permission prompt interrupts the flow.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        agreeProtocol();
        // The game URL is loaded only after the protocol agreement's follow-up work, so the test
        // polls for it.
        waitUntil(() -> shadowWeb().getLastLoadedUrl() != null, "game page loaded");
        pageLoaded();
        return this;
    }

    public ShadowWebView shadowWeb() {
        return shadowOf(webView);
    }

    /**
     * The page finished loading (Robolectric's WebView loads nothing by itself)
     */
    public void pageLoaded() {
        pageLoaded(webView);
    }

    public static void pageLoaded(WebView webView) {
        // Uses the client the app installed, calling start then finish as a real load would.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        String url = shadowOf(webView).getLastLoadedUrl();
        client.onPageStarted(webView, url, null);
        client.onPageFinished(webView, url);
        ShadowLooper.idleMainLooper();
    }

    /**
     * The page calls the app: {@code SyBridge.callHandler(name, data)}
     */
    public void pageCalls(String name, String data) {
        pageCalls(webView, name, data);
    }

    public static void pageCalls(WebView webView, String name, String data) {
        // call takes name, data and a callback id; an empty id is passed here.
        bridge(webView, "call", name, data, "");
    }

    /**
     * The page answers the app's call {@code callbackId}
     */
    public void pageAnswers(String callbackId, String data) {
        bridge(webView, "answer", callbackId, data);
    }

    public static void bridge(WebView webView, String method, String... args) {
        try {
            // Looks the method up by the count of String parameters, so call (three) and answer
            // (two) resolve to different signatures.
            Object page = shadowOf(webView).getJavascriptInterface("SyBridgeJava");
            Class<?>[] types = new Class<?>[args.length];
            Arrays.fill(types, String.class);
            Method m = page.getClass().getMethod(method, types);
            // Lets invoke reach the method even when the bridge class isn't public.
            m.setAccessible(true);
            m.invoke(page, (Object[]) args);
        } catch (ReflectiveOperationException e) {
            // Wrapped as AssertionError so a missing bridge method fails the test without checked
            // exceptions.
            throw new AssertionError(e);
        }
        // Runs the handlers the bridge posted before the caller checks results.
        ShadowLooper.idleMainLooper();
    }

    public String lastJs() {
        return shadowWeb().getLastEvaluatedJavascript();
    }

    public static void waitUntil(BooleanSupplier condition, String what) {
        // Wall-clock limit of 15 seconds, polling every 20 ms.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for: " + what);
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle runs whatever the work that met the condition has posted.
        ShadowLooper.idleMainLooper();
    }
}
