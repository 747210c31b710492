/*
 * Drives the game's role reports through the SDK with one shared role and checks what the
 * recording server got. The posts helper counts requests per path, reports, settles, and asserts
 * that each path grew by exactly one. Red packet rules come from the server's rule list; a role
 * meeting a rule posts one threshold report, and a report that failed goes out again later. A log
 * server that is down makes a report retry until its limit.
 */
package com.torritor.game.example;

import static com.torritor.game.example.GameDriver.SERVER;
import static com.torritor.game.example.GameDriver.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torritor.sy.sdk.core.FreshSdk;
import com.torritor.sy.sdk.core.entity.Report;
import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.fun.report.DataReportImpl;
import com.torritor.sy.sdk.core.http.ReqServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import stubs.server.PlatformServer;

/**
 * The game's role reports, and the red packet rules they check
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestGameApplication.class)
public class ReportTest {
    /**
     * Path where a red packet rule the role has met is posted.
     */
    private static final String THRESHOLD = "/sdkPackets/thresholdReport";
    private final GameDriver driver = new GameDriver();
    /**
     * Tests change the level, battle power or total recharge between reports to cross a rule's
     * threshold.
     */
    private final RoleMessage role = new RoleMessage().setRoleId("r1").setRoleName("hero").setServerId("1")
            .setServerName("s1").setLevel(1).setBattlePower("0").setTotalRecharge("0");

    /** The game reports; each of the paths gets one request; the body of the last path's request is returned */
    private String posts(Report type, String... paths) {
        // Counts are taken first, so requests from the login or from earlier reports don't count
        // toward the one-request delta.
        int[] before = new int[paths.length];
        for (int i = 0; i < paths.length; i++) {
            before[i] = SERVER.count(paths[i]);
        }
        driver.sdk().reportedData(type, role);
        // The report is sent off the calling thread, so the counts are checked only after pending
        // work has settled.
        settle();
        for (int i = 0; i < paths.length; i++) {
            assertEquals(type + " " + paths[i], before[i] + 1, SERVER.count(paths[i]));
        }
        String body = null;
        // Keeps the body of the latest request on the last path. With no paths, the body stays
        // null.
        for (PlatformServer.Recorded request : SERVER.requests()) {
            body = paths.length > 0 && request.path.equals(paths[paths.length - 1]) ? request.body : body;
        }
        return body;
    }

    @Test
    public void eachReportPostsItsEndpoint() {
        // Rule type 2 is met by battle power "100" (>= 100), and type 3 by total recharge "6" (>=
        // 6).
        SERVER.setContent("/sdkPackets/rule", "[{\"condition_type\":2,\"relationship\":\">=\",\"threshold\":100},"
                + "{\"condition_type\":3,\"relationship\":\">=\",\"threshold\":6}]");
        driver.login();
        posts(Report.SELECT_SERVER_PAGE, "/data/server-page");
        posts(Report.CREATE_ROLE_PAGE, "/data/role-create-page");
        posts(Report.CREATE_ROLE, "/data/role-create-succeed");
        // Entering the game posts three requests, including the rule list fetch.
        posts(Report.ENTER_GAME, "/data/enter-game", "/activity/show", "/sdkPackets/rule");
        role.setLevel(2);
        posts(Report.UPGRADE_LEVEL, "/data/role/level-up");
        role.setBattlePower("100");
        assertTrue(posts(Report.UPGRADE_POWER, THRESHOLD).contains("\"condition_type\":2"));
        role.setTotalRecharge("6");
        assertTrue(posts(Report.TOTAL_RECHARGE, THRESHOLD).contains("\"condition_type\":3"));
    }

    @Test
    public void aRedPacketRuleIsReportedOnceTheRoleMeetsIt() {
        // One rule, type 1 at >= 10, checked with levels 9, 10 and 11.
        SERVER.setContent("/sdkPackets/rule", "[{\"condition_type\":1,\"relationship\":\">=\",\"threshold\":10}]");
        driver.login();
        role.setLevel(9);
        posts(Report.UPGRADE_LEVEL, "/sdkPackets/rule");
        // Counted after the level-9 report, so only the level-10 and level-11 reports are
        // measured.
        int reports = SERVER.count(THRESHOLD);
        role.setLevel(10);
        // Level 10 meets >= 10, so the threshold body carries the role id and the threshold.
        String body = posts(Report.UPGRADE_LEVEL, THRESHOLD);
        assertTrue(body, body.contains("\"role_id\":\"r1\"") && body.contains("\"threshold\":10"));
        role.setLevel(11);
        // No paths, so nothing is asserted here; the next line proves that level 11 made no second
        // threshold report.
        posts(Report.UPGRADE_LEVEL);
        assertEquals(reports + 1, SERVER.count(THRESHOLD));
    }

    /** With the log server down, a report is tried again each second, MAX_REPORT_TIMES times, then given up */
    @Test
    public void aReportToADownServerIsTriedAgainTenTimes() throws IOException {
        driver.login();
        // Taken down after login so the login itself still succeeds.
        driver.serverDown(ReqServer.LOG_SERVER);
        driver.sdk().reportedData(Report.CREATE_ROLE, role);
        // Each round runs pending work, then moves the main looper one second. Fifteen rounds
        // leave room for every retry.
        for (int i = 0; i < 15; i++) {
            settle();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        // One failure log for the first try plus one for each retry.
        assertEquals(1 + DataReportImpl.MAX_REPORT_TIMES, ShadowLog.getLogsForTag(DataReportImpl.TAG).stream()
                .filter(log -> log.msg.equals("req：创角上报异常")).count());
    }

    /** A rule whose report failed (the server down) is reported at the next role report */
    @Test
    public void aRedPacketRuleWhoseReportFailedIsReportedAgain() throws IOException {
        SERVER.setContent("/sdkPackets/rule", "[{\"condition_type\":1,\"relationship\":\">=\",\"threshold\":10}]");
        driver.login();
        posts(Report.UPGRADE_LEVEL, "/sdkPackets/rule");
        // The rule list is fetched at level 1; with this server down, the level-10 report fails.
        driver.serverDown(ReqServer.SY_SERVER);
        role.setLevel(10);
        driver.sdk().reportedData(Report.UPGRADE_LEVEL, role);
        settle();
        // Points the SY_SERVER entry of the local host record back at the server, then inits again
        // so the SDK reaches it.
        GameApplication.DEBUG_HOSTS.get(FreshSdk.LOCAL).put(ReqServer.SY_SERVER.name(), SERVER.baseUrl());
        driver.sdk().init(RuntimeEnvironment.getApplication());
        posts(Report.UPGRADE_LEVEL, THRESHOLD);
    }
}
