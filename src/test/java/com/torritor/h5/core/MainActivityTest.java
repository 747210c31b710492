/*
 * Tests the main activity's start against the platform server the driver shares as SERVER: launch
 * flags, the signed game-URL request and page init, the permission request and its meta-data
 * bypass, the one-time activation post, the exit dialogs, and failed game-URL replies. Each test
 * reaches a stage through the driver, then inspects SERVER's recorded requests, the shadow web
 * view's last loaded URL and last script, dialogs, or Robolectric's queue of started activities.
 * SERVER is static and shared by every test, so a test that changes its secret restores it in a
 * finally block.
 */
package com.torritor.h5.core;

import static com.torritor.h5.core.H5AppDriver.SERVER;
import static com.torritor.h5.core.H5AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.WindowManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.torritor.h5.core.web.H5WebView;
import com.torritor.sy.sdk.core.R;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.fun.report.DataReportImpl;
import com.torritor.sy.sdk.core.fun.splash.impl.SplashScreenActivity;
import com.torritor.sy.sdk.core.http.ReqServer;
import com.torritor.sy.sdk.plugin.propocol.view.UserProtocolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The app's start: splash, protocol, permissions, init (activation, game URL, page init), and its ways out
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Server paths whose recorded request counts and bodies the tests read.
     */
    private static final String GAME_URL = "/game/info/game-client-url";
    private static final String ACTIVATION = "/data/attribute";
    /**
     * The two permissions asked for after agreeing; tests compare them as a set, so their order in
     * the request is not checked.
     */
    private static final String[] PERMS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final H5AppDriver driver = new H5AppDriver();

    @Test
    public void launchesFullScreenWithTheGameView() {
        MainActivity main = driver.launch().main;
        // FLAG_FULLSCREEN is one bit of the window flags, so it is tested by masking rather than
        // equality.
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(driver.webView instanceof H5WebView);
    }

    /**
     * The game URL is asked for with sign = md5(secret + key + sdk version + time stamp in seconds) and loaded;
     * the page's init (registJSInitial with H5WebInit) goes out once the page has loaded
     */
    @Test
    public void agreeingLoadsTheSignedGameUrl() throws Exception {
        driver.startGame();
        // The page URL is built from the server's base URL, so the game page comes from the same
        // server that answered the request.
        assertEquals(SERVER.baseUrl() + "h5/game.html", driver.shadowWeb().getLastLoadedUrl());

        // lastBody parses the JSON body of the latest recorded request to the game-URL path.
        JsonObject req = lastBody(GAME_URL);
        String sdkVersion = SyGlobalUtils.syUtil().getSdkVersion();
        String timeStamp = req.get("time_stamp").getAsString();
        assertEquals("h5demo", req.get("jh_app_id").getAsString());
        assertEquals(sdkVersion, req.get("sdk_version").getAsString());
        // The stamp must lie within 60 seconds of the test's clock in seconds; a stamp in
        // milliseconds would be about a thousand times too large and fail.
        assertTrue(timeStamp, Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(timeStamp)) < 60);
        // The sign is the md5 of the four values joined with no separator, as lowercase hex from
        // the md5 helper below.
        assertEquals(md5("h5demo-secret-0001" + "h5demo" + sdkVersion + timeStamp), req.get("sign").getAsString());

        String js = driver.lastJs();
        // The init JSON is passed to SyBridge._call as a quoted string argument, so its inner
        // quotes appear backslash-escaped in the script.
        assertTrue(js, js.contains("SyBridge._call(\"registJSInitial\",\"{") && js.contains("\\\"jh_app_id\\\":\\\"h5demo\\\""));
    }

    /**
     * Agreeing asks for the phone and storage permissions; init runs once they are answered, even refused
     */
    @Test
    public void agreeingAsksForPermissionsThenInits() {
        // Counting before agreeing lets the equality below show that no game-URL request goes out
        // while the permission request is unanswered.
        int urls = SERVER.count(GAME_URL);
        driver.agreeProtocol();
        // Robolectric records the permission request as a started activity with
        // ACTION_REQUEST_PERMISSIONS, and the test needs that intent to answer it.
        Intent request = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertEquals(new HashSet<>(Arrays.asList(PERMS)), new HashSet<>(Arrays.asList(names)));
        assertEquals(urls, SERVER.count(GAME_URL));

        // Answering with both results DENIED delivers a refusal to the activity, and the following
        // wait shows init still runs.
        shadowOf(driver.main).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                        new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED}));
        waitUntil(() -> driver.shadowWeb().getLastLoadedUrl() != null, "game page loaded");
    }

    /**
     * The phone permission is asked once: granted then, a later request counts it as granted
     */
    @Test
    public void grantedPhonePermissionCountsLater() {
        driver.agreeProtocol();
        Intent request = shadowOf(driver.app).getNextStartedActivity();
        // grantPermissions changes the app's permission state so later checks see both as granted;
        // the result intent alone would only report them.
        shadowOf(driver.app).grantPermissions(PERMS);
        shadowOf(driver.main).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, PERMS)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                        new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED}));
        List<Boolean> granted = new ArrayList<>();
        // One callback carrying true shows reqPerm answers "granted" for the phone permission
        // after the earlier grant.
        SyGlobalUtils.syUtil().reqPerm(driver.main, new String[]{Manifest.permission.READ_PHONE_STATE}, granted::add);
        assertEquals(Arrays.asList(true), granted);
    }

    /**
     * With meta-data WXBZ_H5_CHECK_PERM = "false" init runs without asking
     */
    @Test
    public void permissionCheckOffInitsWithoutAsking() {
        // The meta-data is changed in the shadow package manager's package info before agreeing,
        // so the app reads "false" when it checks.
        shadowOf(driver.app.getPackageManager()).getInternalMutablePackageInfo(driver.app.getPackageName())
                .applicationInfo.metaData.putString("WXBZ_H5_CHECK_PERM", "false");
        driver.agreeProtocol();
        waitUntil(() -> driver.shadowWeb().getLastLoadedUrl() != null, "game page loaded");
        // null means no activity was started, so no permission request was made.
        assertNull(shadowOf(driver.app).getNextStartedActivity());
    }

    /**
     * The activation is posted once: a second start of the app doesn't post it again
     */
    @Test
    public void activationIsPostedOnce() {
        // a fresh install (the SDK outlives each test's Application and keeps the first one's SharedPreferences)
        SyGlobalUtils.syUtil().activity().globalSP().edit().remove(DataReportImpl.SY_SP_KEY_IS_ACTIVE).commit();
        // Taking the count before the first start lets the exact equality at the end prove the
        // second start posted nothing.
        int before = SERVER.count(ACTIVATION);
        driver.startGame();
        waitUntil(() -> SERVER.count(ACTIVATION) > before, "activation posted");

        H5AppDriver again = new H5AppDriver().launch();
        again.nextScreen(SplashScreenActivity.class);
        waitUntil(() -> again.shadowWeb().getLastLoadedUrl() != null, "game page loaded again");
        // waitUntil needs a condition, so a deadline one second ahead turns it into a fixed pause
        // that gives a second activation post time to arrive before counting.
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end, "time for a second activation");
        assertEquals(before + 1, SERVER.count(ACTIVATION));
    }

    /**
     * Disagreeing asks whether to exit; cancel shows the protocol again. The back key asks too.
     * (Never press Exit: it ends the JVM.)
     */
    @Test
    public void disagreeingOrBackKeyAsksToExit() {
        driver.launch().passSplash().findViewById(R.id.sy_protocol_disagree).performClick();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        // The negative button cancels, and the next screen must then be the protocol activity
        // again.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        driver.nextScreen(UserProtocolActivity.class);

        driver.main.onBackPressed();
        AlertDialog back = ShadowAlertDialog.getLatestAlertDialog();
        // assertNotSame shows the back key opened a new dialog rather than the one left from
        // disagreeing.
        assertNotSame(exit, back);
        assertTrue(back.isShowing());
    }

    /**
     * A refused game URL request (ret != 1) or a reply that is no JSON loads nothing and leaves the loading dialog up
     */
    @Test
    public void gameUrlFailuresLoadNothing() throws Exception {
        // Both permissions are granted beforehand, and the test answers no permission request
        // before it waits for the failure report.
        shadowOf(driver.app).grantPermissions(PERMS);
        // The index of the first request after this point, so waitForReport only looks at this
        // attempt's requests.
        int from = SERVER.requests().size();
        // With a different secret on the server the app's sign no longer matches, and the request
        // is refused.
        SERVER.setSecret("h5demo", "other");
        try {
            driver.agreeProtocol();
            waitForReport(from, "sign error");
        } finally {
            SERVER.setSecret("h5demo", "h5demo-secret-0001");
        }
        assertNull(driver.shadowWeb().getLastLoadedUrl());
        // The loading dialog is a ProgressDialog, and it must still be showing after the failure.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());

        // A second HTTP server on loopback, with port 0 so the system picks a free port, answers
        // every path with an HTML body and status 200.
        HttpServer garbage = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        garbage.createContext("/", ex -> {
            byte[] body = "<html>no json</html>".getBytes(StandardCharsets.UTF_8);
            // sendResponseHeaders gets the exact body length before the body is written, as
            // HttpServer requires.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        garbage.start();
        try {
            Map<String, String> record = new HashMap<>();
            // Every server in the record points at SERVER except SY_SERVER, which points at the
            // HTML server, so the game-URL reply is not JSON while the /data/exception report is
            // still recorded on SERVER.
            for (ReqServer server : ReqServer.values()) {
                record.put(server.name(), SERVER.baseUrl());
            }
            record.put(ReqServer.SY_SERVER.name(), "http://127.0.0.1:" + garbage.getAddress().getPort() + "/");
            // The record is added under the name "garbage" and selected, and H5SDK is initialised
            // again on the app before the next launch.
            BuildConfig.DEBUG_HOST_CONFIG_MAP.put("garbage", record);
            SyGlobalUtils.instance().getDebugConfig().setConfig("garbage");
            H5SDK.getInstance().init(driver.app);
            int from2 = SERVER.requests().size();
            H5AppDriver again = new H5AppDriver().launch();
            again.nextScreen(SplashScreenActivity.class);
            waitForReport(from2, "gson format error");
            assertNull(again.shadowWeb().getLastLoadedUrl());
        } finally {
            // stop(0) stops the server without waiting for open exchanges to finish.
            garbage.stop(0);
        }
    }

    private static JsonObject lastBody(String path) {
        return JsonParser.parseString(SERVER.last(path).body).getAsJsonObject();
    }

    /**
     * Waits for the failed game URL request to be reported (requests from index {@code from} on)
     */
    private static void waitForReport(int from, String what) {
        // skip(from) ignores earlier requests, and a match needs a /data/exception body that names
        // the game-URL path and the expected error text.
        waitUntil(() -> SERVER.requests().stream().skip(from)
                .anyMatch(r -> r.path.equals("/data/exception") && r.body.contains("game-client-url") && r.body.contains(what)),
                "game URL failure reported: " + what);
    }

    private static String md5(String s) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        // BigInteger with signum 1 reads the digest as a positive number, and %032x pads it to 32
        // lowercase hex digits, keeping a leading zero such as "0a" that toString(16) would drop.
        return String.format("%032x", new BigInteger(1, digest));
    }
}
