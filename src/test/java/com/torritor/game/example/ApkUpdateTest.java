/*
 * Robolectric tests drive the SDK's login screen through GameDriver: pageAsks simulates the page's
 * bridge calls, and the replies are read from the WebView's last evaluated JavaScript or from
 * PageLog's record of sent scripts. The shared stub SERVER serves the downloaded file and counts
 * the requests made to it. The first test follows a successful update from the version query to
 * the installer intent. The second checks each path that answers doDownloadFile with false.
 */
package com.torritor.game.example;

import static com.torritor.game.example.GameDriver.SERVER;
import static com.torritor.game.example.GameDriver.answerPermission;
import static com.torritor.game.example.GameDriver.pageAsks;
import static com.torritor.game.example.GameDriver.webView;
import static com.torritor.h5.core.H5AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.WebView;

import com.torritor.sy.sdk.core.BuildConfig;
import com.torritor.sy.sdk.core.web.login.LoginRegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The login page updates the app: it asks for the app's versions, then has the new apk downloaded and installed
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestGameApplication.class, shadows = PageLog.class)
public class ApkUpdateTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own driver.
     */
    private final GameDriver driver = new GameDriver();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshFileProvider() {
        GameDriver.freshFileProvider();
    }

    /**
     * The page gets the app's key, channel and versions; its download is fetched once the storage permission is
     * answered (Android 13 on never grants it, and the app's cache needs it not), its progress and end are sent to
     * the page, and the apk goes to the installer
     */
    @Test
    public void loginPageDownloadsAndInstallsTheUpdate() throws IOException {
        LoginRegisterActivity login = driver.start().loginScreen();
        WebView page = webView(login);
        pageAsks(page, "getApkUpdateMessage", "");
        // The reply is JSON inside a string argument, so it is escaped twice: once in the script
        // and once in Java; channelId is the text "null" and ApkVersionCode is "0".
        assertEquals("SyBridge._answer(\"page-getApkUpdateMessage\",\"{\\\"SDKVersion\\\":\\\"" + BuildConfig.SDK_VERSION + "\\\",\\\"AppKey\\\":\\\"h5demo\\\","
                + "\\\"channelId\\\":\\\"null\\\",\\\"ApkVersionCode\\\":\\\"0\\\"}\")", shadowOf(page).getLastEvaluatedJavascript());
        pageAsks(page, "doDownloadFile", "{\"url\":\"" + SERVER.baseUrl() + "apk/game.apk\"}");
        // Even when denied, the download goes on at the test's API level, because the file is
        // written to the app's cache.
        answerPermission(login, Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_DENIED);
        // The download finishes asynchronously, so waitUntil polls until an installer intent has
        // been started.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null, "apk handed to the installer");
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals("content://com.torritor.h5.core.hzwxbz.sy.fileprovider/sy_download/apk/update.apk", installer.getDataString());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The file is saved as update.apk, not as game.apk from the URL, and holds the stub
        // server's body for that path.
        assertEquals("stand-in download /apk/game.apk\n", new String(Files.readAllBytes(new File(app.getCacheDir(), "download/apk/update.apk").toPath())));
        // The filter "ownload" matches both the doDownloadFile answer and the notifyDownload
        // calls, in the order they were sent.
        assertEquals(Arrays.asList("SyBridge._answer(\"page-doDownloadFile\",\"true\")", "SyBridge._call(\"notifyDownloadProgress\",\"100.00\",\"\")",
                "SyBridge._call(\"notifyDownloadSuccess\",null,\"\")"), PageLog.sent(page, "ownload"));
    }

    /**
     * Refused or interrupted permission before Android 13, a request without a URL or without a body: a toast, and
     * the page is answered false
     */
    @Test
    public void downloadWithoutPermissionOrUrlAnswersFalse() {
        LoginRegisterActivity login = driver.start().loginScreen();
        WebView page = webView(login);
        pageAsks(page, "doDownloadFile", "{\"url\":\"" + SERVER.baseUrl() + "apk/game.apk\"}");
        // At SDK_INT 32 the denial counts, so the request fails with a toast and is answered
        // false.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        answerPermission(login, Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_DENIED);
        assertEquals("如需要更新，请给予文件写入权限。", ShadowToast.getTextOfLatestToast());
        pageAsks(page, "doDownloadFile", "{\"url\":\"" + SERVER.baseUrl() + "apk/game.apk\"}");
        // The second request gets its permission result with empty name and result arrays, like an
        // interrupted request, and is also answered false.
        shadowOf(login).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[0])
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[0]));
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", RuntimeEnvironment.getApiLevel());
        pageAsks(page, "doDownloadFile", "{}");
        assertEquals("未获取到URL", ShadowToast.getTextOfLatestToast());
        pageAsks(page, "doDownloadFile", "");
        assertEquals("未获取到实体信息", ShadowToast.getTextOfLatestToast());
        // Four false answers are expected: refused, interrupted, no URL and no body.
        assertEquals(4, PageLog.sent(page, "SyBridge._answer(\"page-doDownloadFile\",\"false\")").size());
        // None of the four failed requests reached the server.
        assertEquals(0, SERVER.count("/apk/game.apk"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
