package com.torritor.game.example;

import static com.torritor.game.example.GameDriver.SERVER;
import static com.torritor.game.example.GameDriver.webView;
import static com.torritor.h5.core.H5AppDriver.pageCalls;
import static com.torritor.h5.core.H5AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.google.gson.Gson;
import com.torritor.sy.cps.CpsExpend;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.RequestParams;
import com.torritor.sy.sdk.core.http.ReqServer;
import com.torritor.sy.sdk.core.http.entity.AdReportCheckMessage;
import com.torritor.sy.sdk.core.plugin.Cps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

import stubs.server.PlatformServer;

/**
 * The SDK's plugins: without them (the build here), the rewarded ad is missing; a CPS plugin's maker builds on
 * AbstractCpsFactory (the test's CpsExpend), which checks the channel and signs the plugin's reports
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PluginTest.WithCpsPlugin.class)
public class PluginTest {
    private final GameDriver driver = new GameDriver();

    /**
     * The game built with the CPS plugin
     */
    public static class WithCpsPlugin extends TestGameApplication {
        @Override
        public void onCreate() {
            // Installed before super.onCreate so the SDK finds the plugin while the application
            // starts.
            CpsExpend.installed = new CpsExpend();
            super.onCreate();
        }
    }

    /**
     * The next tests' builds are without the plugin again (Cps keeps the one it found for the process)
     */
    @After
    public void uninstallCpsPlugin() throws ReflectiveOperationException {
        CpsExpend.installed = null;
        // Cps caches the factory it found in a static field. Without this reset, later tests in
        // the same process would still see the plugin.
        Field found = Cps.class.getDeclaredField("proxyCpsFactory");
        found.setAccessible(true);
        found.set(null, null);
    }

    @Test
    @Config(application = TestGameApplication.class)
    public void rewardedAdWithoutItsPluginIsMissing() {
        driver.login();
        RequestParams params = new RequestParams();
        driver.sdk().showStimulateAd(driver.game, params);
        // Even with the ad plugin missing, the call fills the user id from the logged-in user.
        assertEquals("1001", params.getUserId());
        // The last sy-sdk log line must be the warning about the missing plugin.
        ShadowLog.LogItem last = ShadowLog.getLogsForTag("sy-sdk").get(ShadowLog.getLogsForTag("sy-sdk").size() - 1);
        assertEquals(Log.WARN, last.type);
        assertEquals("showStimulateAd: 尚未配置穿山甲SDK插件", last.msg);
    }

    /**
     * The plugin's activation is reported signed at the game's start, and marks the plugin active; its login report
     * first asks the ad server whether the channel may report; the plugin gets the login's token and session id
     */
    @Test
    public void cpsPluginReportsSignedAfterItsChannelCheck() throws Exception {
        driver.start();
        waitUntil(() -> Cps.isActive(SyGlobalUtils.instance().getUtilFactory()), "activation reported");
        Map<String, String> log = PlatformServer.form(SERVER.last("/sdk/log").body);
        // sign is the MD5 hex of the salt followed by the form's own time field, so it changes
        // with each report.
        assertEquals(md5("YOUR_SIGN_SALT" + log.get("time")), log.get("sign"));
        // user_id is 0 because no one has logged in yet at start.
        assertEquals("9001/7/0", log.get("type") + "/" + log.get("channel_type") + "/" + log.get("user_id"));
        assertTrue(log.get("content"), log.get("content").contains("\"yw_appkey\":\"h5demo\""));

        pageCalls(webView(driver.loginScreen()), "registLoginVerifySuccessFunction", GameDriver.LOGIN);
        // The login report asks the ad server first. Exactly one check must reach it.
        waitUntil(() -> SERVER.count("/asyn/sdkReport") == 1, "channel check");
        String login = new Gson().toJson(CpsExpend.installed.login);
        assertTrue(login, login.contains("\"accessToken\":\"token1001\",\"sessionId\":\"code1001\""));
        Map<String, String> check = PlatformServer.form(SERVER.last("/asyn/sdkReport").body);
        // The fields are joined into one string so that a failure shows all of them at once.
        assertEquals("9001/7/h5demo/1001/6.5/r1", check.get("channel") + "/" + check.get("type") + "/" + check.get("appKey")
                + "/" + check.get("userId") + "/" + check.get("price") + "/" + check.get("orderSn"));
    }

    /**
     * With the ad server down, the check lets the plugin report (a network fault must not stop it), and the failed
     * activation report leaves the plugin not active
     */
    @Test
    public void cpsCheckWithTheAdServerDownLetsThePluginReport() throws IOException {
        // The ad server is taken down before login, so both the activation report and the channel
        // check fail.
        driver.serverDown(ReqServer.AD_SERVER);
        driver.login();
        waitUntil(() -> !CpsExpend.installed.allowed.isEmpty(), "check answered");
        AdReportCheckMessage allowed = CpsExpend.installed.allowed.get(0);
        // The failed check's answer allows reporting: canReport 1, price zero.
        assertEquals(1, (int) allowed.getCanReport());
        assertEquals(BigDecimal.ZERO, allowed.getPrice());
        assertFalse(Cps.isActive(SyGlobalUtils.instance().getUtilFactory()));
    }

    private static String md5(String s) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        // BigInteger drops leading zero bytes, so %032x pads the result back to 32 hex digits. A
        // digest starting with 0x0f would otherwise give 31.
        return String.format("%032x", new BigInteger(1, digest));
    }
}
