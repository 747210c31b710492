/*
 * Tests what the app does on the game page's bridge calls and on the links the page navigates to,
 * with each test first starting the game through the driver. Page calls go through
 * driver.pageCalls with a handler name and an argument string, and their effects are read from the
 * SDK config, SERVER's recorded requests, the shadow web view's reload count and last script, the
 * latest dialog or toast, and the queue of started activities. Links are fed directly to the web
 * view client's shouldOverrideUrlLoading, and the main looper is idled so posted work runs before
 * the checks.
 */
package com.torritor.h5.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.widget.TextView;

import com.torritor.sy.sdk.core.R;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.web.login.SyUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubs.server.PlatformServer;

/**
 * The game page's calls to the app, and the pay apps it opens, with the app started as its host starts it
 */
@RunWith(RobolectricTestRunner.class)
public class WebMethodGroupTest {
    /**
     * user_id is a JSON string here, while the saved user's id is read back as the Integer 1001.
     */
    static final String LOGIN = "{\"user_id\":\"1001\",\"user_name\":\"player\",\"user_passwords\":\"pw\"}";
    private final H5AppDriver driver = new H5AppDriver();

    @Test
    public void pageLoginSavesTheUserAndRoleReportsPostForHim() {
        driver.startGame();
        driver.pageCalls("registLoginSuccessFunction", LOGIN);
        SyUserInfo user = SyGlobalUtils.config().getUserInfo();
        assertEquals(Integer.valueOf(1001), user.getUserId());
        assertEquals("player", user.getUserName());
        assertEquals("pw", user.getPassword());

        // roleIsNew "1" makes the report go to the role-create path and "0" to the enter-game
        // path; both bodies carry the logged-in user and the role.
        assertTrue(roleReportPosts("1", "/data/role-create-succeed").contains("\"user_id\":\"1001\""));
        assertTrue(roleReportPosts("0", "/data/enter-game").contains("\"role_id\":\"r9\""));
    }

    @Test
    public void pageLogoutReloadsAndLostLoginStatusClearsTheUser() {
        driver.startGame();
        driver.pageCalls("registLoginSuccessFunction", LOGIN);
        // Taking the reload count before logout lets the +1 below show exactly one reload.
        int reloads = driver.shadowWeb().getReloadInvocations();
        driver.pageCalls("registLogoutFunction", "");
        assertFalse(SyGlobalUtils.config().isLogin());
        assertEquals(reloads + 1, driver.shadowWeb().getReloadInvocations());

        driver.pageCalls("registLoginSuccessFunction", LOGIN);
        // A login_status of "1" keeps the user logged in, and "0" clears him.
        driver.pageCalls("registLoginStatusFunction", "{\"login_status\":\"1\"}");
        assertTrue(SyGlobalUtils.config().isLogin());
        driver.pageCalls("registLoginStatusFunction", "{\"login_status\":\"0\"}");
        assertFalse(SyGlobalUtils.config().isLogin());
    }

    @Test
    public void pageExitAsksInTheExitDialog() {
        driver.startGame();
        driver.pageCalls("registExitGameFunction", "");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The text is read from the dialog's sy_exit_explain view, so the check fails if another
        // dialog is the latest.
        assertEquals("确定退出游戏吗？", ((TextView) dialog.findViewById(R.id.sy_exit_explain)).getText().toString());
    }

    /**
     * Pay links open their app (before Android N the WebView passes them as a string); back in the game the page hears of the Alipay return at once and checks the order 1 s later
     */
    @Test
    public void payLinksOpenTheirAppAndTheReturnChecksTheOrder() {
        driver.startGame();
        while (shadowOf(driver.app).getNextStartedActivity() != null) ;
        String weixin = "weixin://wap/pay?prepayid=1";
        assertTrue(openLink(weixin));
        assertOpened(weixin);
        // After the WeChat link opens, the page's last script is a closeOrderFrame call.
        assertTrue(driver.lastJs().contains("closeOrderFrame"));
        int sdk = Build.VERSION.SDK_INT;
        // With SDK_INT at M the client takes the string-URL overload; the static field is restored
        // in finally because it outlives this test.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        try {
            assertTrue(driver.shadowWeb().getWebViewClient().shouldOverrideUrlLoading(driver.webView, weixin));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertOpened(weixin);
        String qq = "mqqapi://forward/url?src_type=web";
        assertTrue(openLink(qq));
        assertOpened(qq);
        String alipay = "alipays://platformapi/startapp?appId=20000067";
        assertTrue(openLink(alipay));
        assertOpened(alipay);

        // Pausing then resuming stands for coming back from the pay app after the Alipay link.
        driver.controller.pause().resume();
        assertTrue(driver.lastJs().contains("backGameFromliPa"));
        // Advancing the main looper's clock by one second runs the delayed order check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(driver.lastJs().contains("checkOrderState"));

        // a return with no pay app opened tells the page nothing
        driver.webView.evaluateJavascript("marker", null);
        // This return comes after the Alipay return has already been handled, with no pay link
        // opened since.
        driver.controller.pause().resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("marker", driver.lastJs());
    }

    @Test
    public void payLinksWithoutTheirAppToast() {
        driver.startGame();
        // checkActivities(true) makes starting an activity that nothing resolves fail, so the pay
        // apps count as not installed.
        shadowOf(driver.app).checkActivities(true);
        // false means the client did not intercept the link.
        assertFalse(openLink("weixin://wap/pay?prepayid=1"));
        assertEquals("无法打开超链接，请检查是否安装对应app", ShadowToast.getTextOfLatestToast());
        assertFalse(openLink("mqqapi://forward/url?src_type=web"));
        assertEquals("未安装QQ，请检查", ShadowToast.getTextOfLatestToast());
        // an Alipay link stays intercepted, without a toast
        int toasts = ShadowToast.shownToastCount();
        assertTrue(openLink("alipays://platformapi/startapp?appId=20000067"));
        assertEquals(toasts, ShadowToast.shownToastCount());
        // an .apk link goes to the stock browser; without it the game goes on
        driver.shadowWeb().getWebViewClient().onLoadResource(driver.webView, H5AppDriver.SERVER.baseUrl() + "game.apk");
    }

    /**
     * The page reports its role; the report reaches the path, whose last body is returned
     */
    private String roleReportPosts(String roleIsNew, String path) {
        PlatformServer server = H5AppDriver.SERVER;
        int before = server.count(path);
        driver.pageCalls("registRoleReportFunction", "{\"roleId\":\"r9\",\"roleName\":\"hero\",\"roleLevel\":3,"
                + "\"serverId\":\"s1\",\"roleIsNew\":\"" + roleIsNew + "\"}");
        H5AppDriver.waitUntil(() -> server.count(path) > before, path);
        String body = null;
        // The loop overwrites body on every match, so the last matching entry in the list wins,
        // and null is returned if none matches.
        for (PlatformServer.Recorded r : server.requests()) {
            if (r.path.equals(path)) body = r.body;
        }
        return body;
    }

    /**
     * The page navigates to the link
     */
    private boolean openLink(String url) {
        boolean intercepted = driver.shadowWeb().getWebViewClient().shouldOverrideUrlLoading(driver.webView, request(url));
        // Idling the main looper runs what the client posted before the caller checks intents,
        // scripts or toasts.
        ShadowLooper.idleMainLooper();
        return intercepted;
    }

    private void assertOpened(String url) {
        Intent intent = shadowOf(driver.app).getNextStartedActivity();
        assertNotNull("nothing opened " + url, intent);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    private static WebResourceRequest request(String url) {
        // A fixed request: a main-frame GET with a user gesture, no redirect and no headers; only
        // the URL changes.
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return true;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
