package com.torritor.game.example;

import static com.torritor.game.example.GameDriver.SERVER;
import static com.torritor.game.example.GameDriver.answerPermission;
import static com.torritor.game.example.GameDriver.webView;
import static com.torritor.h5.core.H5AppDriver.pageCalls;
import static com.torritor.h5.core.H5AppDriver.pageLoaded;
import static com.torritor.h5.core.H5AppDriver.started;
import static com.torritor.h5.core.H5AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.torritor.sy.sdk.core.R;
import com.torritor.sy.sdk.core.fun.box.dialog.BoxInstallDialog;
import com.torritor.sy.sdk.core.web.login.LoginRegisterActivity;
import com.torritor.sy.sdk.core.web.pay.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The game box (an app of the platform's, absent from this device unless a test installs it): the one-key login
 * through it, and the pages' links to it, which offer to download and install it
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestGameApplication.class, shadows = PageLog.class)
public class BoxTest {
    private static final String BT_BOX = "com.torritor.bt.box";
    private final GameDriver driver = new GameDriver();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshFileProvider() {
        // Each test's app has a new data dir, so FileProvider's cached roots are cleared before
        // the downloaded box is handed to the installer.
        GameDriver.freshFileProvider();
    }

    /**
     * With the box installed, login asks for the one-key login through it (back leaves the question open): the box's
     * answer without a code is refused, the one with a code opens the box login page, which gets the code
     */
    @Test
    public void oneKeyLoginThroughTheInstalledBox() {
        // Set before start(), because the one-key dialog is expected as soon as the game starts.
        boxGame("BT_BOX");
        // Installed before start(), so login shows the one-key dialog instead of opening the login
        // page (compare boxLinkInstallsTheAbsentBoxThenOpensIt).
        install(BT_BOX);
        driver.start();
        Dialog oneKey = dialog(driver.game, "box-one-key-login");
        assertEquals("变态猫游戏", ((TextView) oneKey.findViewById(R.id.wx_tv_box_name)).getText().toString());
        oneKey.onBackPressed();
        // Back is swallowed: the player has to answer the question.
        assertTrue(oneKey.isShowing());
        boxAnswers(oneKey, "");
        // An empty authCode gets only a toast, and no login screen is started.
        assertEquals("authCode不正确", ShadowToast.getTextOfLatestToast());
        boxAnswers(oneKey, "box-code");
        LoginRegisterActivity login = driver.loginScreen();
        assertTrue(shadowOf(webView(login)).getLastLoadedUrl().endsWith("/h5sdk/box/login"));
        // The box's code reaches the login page exactly once.
        assertEquals(1, PageLog.sent(webView(login), "box-code").size());
    }

    private void boxAnswers(Dialog oneKey, String authCode) {
        // The login button must start the box's own login link; the box's answer then comes back
        // as an activity result with the authCode extra.
        oneKey.findViewById(R.id.wx_btn_bt_login).performClick();
        Intent box = shadowOf(driver.game).getNextStartedActivity();
        assertEquals("wxbt://com.torritor.bt.box/app/login", box.getDataString());
        shadowOf(driver.game).receiveResult(box, Activity.RESULT_OK, new Intent().putExtra("authCode", authCode));
        // Runs the work the result posts on the main looper.
        ShadowLooper.idleMainLooper();
    }

    /**
     * A page's link into the absent box offers its download (the storage permission asked for is never granted on
     * Android 13 on, and the app's cache needs it not); once downloaded it is handed to the installer, and back
     * in the game with the box installed, the box opens on the link's page with the player's authorize code
     */
    @Test
    public void boxLinkInstallsTheAbsentBoxThenOpensIt() {
        // The box is not installed here, so its link offers the download.
        boxGame("BT_BOX");
        driver.start();
        LoginRegisterActivity login = driver.loginScreen();
        assertTrue(shadowOf(webView(login)).getLastLoadedUrl().endsWith("/h5sdk/client/login"));
        pageCalls(webView(login), "registLoginVerifySuccessFunction", GameDriver.LOGIN);
        // Logs the player in, so the pay page has a player; userId and phone in the box link below
        // come from LOGIN's user_id and user_name.
        driver.returnResult(login);
        ActivityController<PayActivity> pay = payPage();
        pageCalls(webView(pay.get()), "boxSkipAnyPage2Sdk", "{\"boxUrl\":\"" + SERVER.baseUrl() + "box/bt.apk\",\"routePath\":\"/game/7\"}");
        Dialog offer = offer(pay.get());
        assertEquals("下载安装变态猫游戏，领取更多福利", ((TextView) offer.findViewById(R.id.tvMessage)).getText().toString());
        offer.findViewById(R.id.tvDownload).performClick();
        // The download goes on although the permission is denied: on this API level the app's
        // cache needs no storage permission (refusedStorageOrBoxLoginFailureEndsTheLink fakes SDK
        // 32 to get the refusal).
        answerPermission(pay.get(), Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_DENIED);
        // The download finishes off the main thread, so the test waits for the installer to start.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null, "box handed to the installer");
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The file is saved as box.apk whatever the download URL's name (here bt.apk).
        assertTrue(installer.getDataString().endsWith("/box/box.apk"));
        assertEquals("SyBridge._call(\"downloadProgress2H5\",\"盒子下载中，当前进度100%\",\"\")", shadowOf(webView(pay.get())).getLastEvaluatedJavascript());

        install(BT_BOX);
        // Pausing and resuming brings the page back to the front with the box now installed; the
        // "sy_bt_download_dialog" then offers to start it.
        pay.pause().resume();
        ShadowLooper.idleMainLooper();
        dialog(pay.get(), "sy_bt_download_dialog").findViewById(R.id.sdk_start).performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null, "box opened");
        // routePath is URL-encoded, and appKey is the SDK's own key.
        assertEquals("wxbt://com.torritor.bt.box/app/main?routePath=%2Fgame%2F7&appKey=h5demo&appName=H5&pkgName=com.torritor.h5.core"
                + "&userId=1001&phone=player1001&authCode=code_1001&pkgName=com.torritor.h5.core", shadowOf(app).getNextStartedActivity().getDataString());
        // The pay page closes once the box is open.
        assertTrue(pay.get().isFinishing());
    }

    /**
     * sendSyDiyIntent: a web link opens as it is, with the SDK's values put in; a box link offers the absent box,
     * or opens the installed one; a link without its box's whole config, or without a URL, does nothing
     */
    @Test
    public void diyIntentOpensLinksOrTheBox() {
        driver.start();
        LoginRegisterActivity login = driver.loginScreen();
        // The placeholders ${sdkAppKey} and ${package} are replaced by the app key and the package
        // name.
        pageCalls(webView(login), "sendSyDiyIntent", "{\"url\":\"https://game.example/news?k=${sdkAppKey}&p=${package}\"}");
        assertEquals("https://game.example/news?k=h5demo&p=com.torritor.h5.core", shadowOf(app).getNextStartedActivity().getDataString());
        String boxLink = "{\"url\":\"wxsy://com.torritor.wx.box/app/main?k=${sdkAppKey}\",\"boxConfig\":{\"packageName\":\"com.torritor.wx.box\","
                + "\"boxName\":\"玩心手游\",\"boxDownloadUrl\":\"" + SERVER.baseUrl() + "box/wx.apk\"}}";
        pageCalls(webView(login), "sendSyDiyIntent", boxLink);
        Dialog offer = offer(login);
        assertEquals("下载安装玩心手游，领取更多福利", ((TextView) offer.findViewById(R.id.tvMessage)).getText().toString());
        // Cancel closes the offer and downloads nothing.
        offer.findViewById(R.id.tvCancel).performClick();
        install("com.torritor.wx.box");
        pageCalls(webView(login), "sendSyDiyIntent", boxLink);
        // With its box installed, the link opens directly with no offer, its placeholders still
        // replaced.
        assertEquals("wxsy://com.torritor.wx.box/app/main?k=h5demo", shadowOf(app).getNextStartedActivity().getDataString());
        // Without boxDownloadUrl the box config is incomplete, and even the installed box is not
        // opened.
        pageCalls(webView(login), "sendSyDiyIntent", boxLink.replace("boxDownloadUrl", "other"));
        // No url: nothing is started.
        pageCalls(webView(login), "sendSyDiyIntent", "{}");
        assertNull(shadowOf(app).getNextStartedActivity());
        // Neither call showed the download offer.
        assertNull(login.getSupportFragmentManager().findFragmentByTag(BoxInstallDialog.FRAGMENT_TAG));
    }

    /**
     * skipWXBox2Sdk: each box page event opens the installed box there with the player's authorize code (boxAnyPage
     * on the page's route); boxLoginFail closes the page
     */
    @Test
    public void wxBoxLinkOpensTheInstalledBoxOnItsRoute() {
        boxGame("WX_BOX");
        driver.login();
        // Installed after login: the box only has to be there when the page event arrives.
        install("com.torritor.wx.box");
        ActivityController<PayActivity> pay = payPage();
        // The page's syAppkey ("other") becomes appKey in the link, in place of the SDK's key.
        pageCalls(webView(pay.get()), "skipWXBox2Sdk", "{\"event\":\"boxAnyPage\",\"routePath\":\"/gift/7\",\"syAppkey\":\"other\"}");
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null, "box opened");
        assertEquals("wxsy://com.torritor.wx.box/app/main?routePath=%2Fgift%2F7&appKey=other&appName=H5&pkgName=com.torritor.h5.core"
                + "&userId=1001&phone=player1001&authCode=code_1001&pkgName=com.torritor.h5.core", shadowOf(app).getNextStartedActivity().getDataString());
        pageCalls(webView(pay.get()), "skipWXBox2Sdk", "{\"event\":\"boxLoginFail\"}");
        assertEquals("登录失败，请重新执行登录操作", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.get().isFinishing());
    }

    /**
     * The box's download refused the storage permission before Android 13 downloads nothing; boxLoginFail2Sdk closes
     * the page
     */
    @Test
    public void refusedStorageOrBoxLoginFailureEndsTheLink() {
        boxGame("BT_BOX");
        driver.start();
        LoginRegisterActivity login = driver.loginScreen();
        pageCalls(webView(login), "moreGift2sdk", "{\"boxUrl\":\"" + SERVER.baseUrl() + "box/bt.apk\"}");
        offer(login).findViewById(R.id.tvDownload).performClick();
        // Faked to SDK 32 only while the answer is handled, because below 13 the download needs
        // the permission. It is restored at once, so the code after this and later tests see the
        // real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        answerPermission(login, Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_DENIED);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", RuntimeEnvironment.getApiLevel());
        assertEquals("必须给予写入权限才能够下载APP", ShadowToast.getTextOfLatestToast());
        pageCalls(webView(login), "boxLoginFail2Sdk", "");
        assertEquals("登录失败，请重新执行登录操作", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        // The refusal stopped the download before any request reached the server.
        assertEquals(0, SERVER.count("/box/bt.apk"));
    }

    /**
     * Recreated (e.g. turned) while the box's download offer or its one-key login shows, a screen closes the dialog,
     * whose name, box and callbacks are gone
     */
    @Test
    public void recreatedScreensCloseTheBoxDialogs() {
        boxGame("BT_BOX");
        install(BT_BOX);
        driver.start();
        // Picking the other login type dismisses the one-key dialog and opens the login page.
        dialog(driver.game, "box-one-key-login").findViewById(R.id.wx_tv_other_login_type).performClick();
        LoginRegisterActivity login = driver.loginScreen();
        pageCalls(webView(login), "sendSyDiyIntent", "{\"url\":\"wxsy://w\",\"boxConfig\":{\"packageName\":\"com.torritor.wx.box\","
                + "\"boxName\":\"wx\",\"boxDownloadUrl\":\"" + SERVER.baseUrl() + "box/wx.apk\"}}");
        offer(login);
        login.recreate();
        // The recreated screen restores no download offer.
        assertNull(((FragmentActivity) recreated(login)).getSupportFragmentManager().findFragmentByTag(BoxInstallDialog.FRAGMENT_TAG));
        // Logs in again to show the one-key dialog on the game screen.
        driver.sdk().login(driver.game);
        ShadowLooper.idleMainLooper();
        dialog(driver.game, "box-one-key-login");
        driver.game.recreate();
        // The one-key dialog is a platform fragment, while the download offer is a support one.
        assertNull(recreated(driver.game).getFragmentManager().findFragmentByTag("box-one-key-login"));
    }

    /** The screen that recreate() made in place of this one */
    private static Activity recreated(Activity screen) {
        // Runs the relaunch that recreate() posted, so the controller holds the new screen.
        ShadowLooper.idleMainLooper();
        // The name must match the private field of Robolectric's activity shadow.
        return ((ActivityController<?>) ReflectionHelpers.getField(shadowOf(screen), "controller")).get();
    }

    private static Dialog dialog(Activity screen, String tag) {
        // A missing tag fails here with a NullPointerException, not an assertion.
        return ((android.app.DialogFragment) screen.getFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /**
     * The offer to download and install the box, on the page's screen
     */
    private static Dialog offer(FragmentActivity screen) {
        return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(BoxInstallDialog.FRAGMENT_TAG)).getDialog();
    }

    /**
     * The pay page, a page of the SDK's for the logged-in player
     */
    private ActivityController<PayActivity> payPage() {
        driver.press("Buy 60 gems");
        // Robolectric only records the started intent, so the pay screen is built from it and
        // driven through setup.
        ActivityController<PayActivity> pay = Robolectric.buildActivity(PayActivity.class, started(PayActivity.class)).setup();
        ShadowLooper.idleMainLooper();
        pageLoaded(webView(pay.get()));
        return pay;
    }

    /**
     * The game is one of the box's (the manifest's meta-data SY_BOX_GAME_TYPE)
     */
    private void boxGame(String type) {
        // Edits the package manager's own record of this app, so later reads of the app's
        // meta-data see the type.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("SY_BOX_GAME_TYPE", type);
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // Only the package name is set, so lookups by that name find the package.
        shadowOf(app.getPackageManager()).installPackage(info);
    }
}
