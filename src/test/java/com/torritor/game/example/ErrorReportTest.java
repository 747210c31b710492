package com.torritor.game.example;

import static com.torritor.game.example.GameDriver.SERVER;
import static com.torritor.h5.core.H5AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.http.ReqServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import stubs.server.PlatformServer;

/**
 * Error reports (SyErrorImpl) of the native SDK: a crash is posted to /data/exception before the process's own
 * crash handler gets it; a report that fails is not reported again. (A caught error's report through throwErr is
 * covered by the H5 app's tests.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestGameApplication.class)
public class ErrorReportTest {
    private final GameDriver driver = new GameDriver();
    private final List<Throwable> passedOn = new CopyOnWriteArrayList<>();
    private Thread.UncaughtExceptionHandler before;

    /**
     * The game's Application starts the SDK in a process whose crash handler is {@code passedOn}'s
     */
    @Before
    public void processCrashHandler() {
        // Kept so it can be restored after the test.
        before = Thread.getDefaultUncaughtExceptionHandler();
        // Must be set before the SDK's init, so the SDK's crash handler passes crashes on to this
        // recorder.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
    }

    @After
    public void restoreCrashHandler() {
        // Restored, or crashes in later tests in this JVM would land in this test's list.
        Thread.setDefaultUncaughtExceptionHandler(before);
    }

    @Test
    public void crashIsPostedThenPassedOn() throws InterruptedException {
        // Init runs after the recorder is in place, so the SDK chains to it.
        driver.sdk().init(RuntimeEnvironment.getApplication());
        crash("crash-0001");
        List<PlatformServer.Recorded> reports = SERVER.requests().stream()
                .filter(r -> r.path.equals("/data/exception") && r.body.contains("crash-0001")).collect(Collectors.toList());
        assertEquals(1, reports.size());
        assertTrue(reports.get(0).body, reports.get(0).body.contains("\"appkey\":\"h5demo\"")
                && reports.get(0).body.contains("\"msg\":\"系统异常，即将退出:crash-thread"));
        assertEquals("crash-0001", passedOn.get(0).getMessage());
    }

    /**
     * With the log server down, a report is tried once (its failure is not reported in turn); a crash still reaches
     * the process's handler
     */
    @Test
    public void reportsToADownServerAreTriedOnce() throws IOException, InterruptedException {
        driver.serverDown(ReqServer.LOG_SERVER);
        SyGlobalUtils.event().throwErr("caught-0002", new IllegalStateException("caught-0002"));
        // Waits for the second log line, the failed report.
        waitUntil(() -> ShadowLog.getLogsForTag("sy-err").size() > 1, "report failed");
        // Lets any posted follow-up run, so a report of the failure would show up as a third line.
        ShadowLooper.idleMainLooper();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("sy-err");
        // Exactly two lines: the error and its failed report.
        assertEquals(2, logs.size());
        assertEquals("throwErr: caught-0002", logs.get(0).msg);
        assertTrue(logs.get(1).msg.startsWith("throwErr: 上报失败"));
        crash("crash-0002");
        assertEquals("crash-0002", passedOn.get(0).getMessage());
        assertTrue(SERVER.requests().stream().noneMatch(r -> r.path.equals("/data/exception") && r.body.contains("0002")));
    }

    private static void crash(String message) throws InterruptedException {
        Thread thread = new Thread(() -> {
            throw new IllegalStateException(message);
        }, "crash-thread");
        thread.start();
        // join() returns only after the uncaught handlers have run on that thread.
        thread.join();
    }
}
