/*
 * Starts an H5 game with a logged-in user and points only the SY server at a local endpoint that
 * answers every request with ret 501. The other servers keep the shared test server so init can
 * run. It then checks the expiry path: the user is logged out, the page reloads once, a toast
 * appears, and the request's own onResponse never runs.
 */
package com.torritor.sy.sdk.core.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sun.net.httpserver.HttpServer;
import com.torritor.h5.core.BuildConfig;
import com.torritor.h5.core.H5AppDriver;
import com.torritor.h5.core.H5SDK;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.http.entity.SyUserCheckReq;
import com.torritor.sy.sdk.core.http.entity.UserStatusMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A ret of 501-504 means the login expired: the callback logs out instead of handing on the answer
 */
@RunWith(RobolectricTestRunner.class)
public class EntityCallbackTest {

    @Test
    public void expiredTokenLogsOutOfTheH5App() throws Exception {
        H5AppDriver driver = new H5AppDriver().startGame();
        // The page's login-success call gives the SDK a logged-in user, id 1001, which the expiry
        // handling must then clear.
        driver.pageCalls("registLoginSuccessFunction", "{\"user_id\":\"1001\",\"user_name\":\"player\",\"user_passwords\":\"pw\"}");

        AtomicInteger asked = new AtomicInteger();
        // Port 0 lets the system pick a free port, read back through getAddress when the host
        // record is built.
        HttpServer expired = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        expired.createContext("/", ex -> {
            // Counting hits shows the request went out exactly once and was not retried after the
            // expired answer.
            asked.incrementAndGet();
            byte[] body = "{\"ret\":501,\"msg\":\"expired\"}".getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        expired.start();
        try {
            // the SY server answers "expired"; the others stay on the stand-in
            Map<String, String> record = new HashMap<>();
            for (ReqServer server : ReqServer.values()) {
                record.put(server.name(), H5AppDriver.SERVER.baseUrl());
            }
            record.put(ReqServer.SY_SERVER.name(), "http://127.0.0.1:" + expired.getAddress().getPort() + "/");
            BuildConfig.DEBUG_HOST_CONFIG_MAP.put("expired", record);
            // The record is selected before init so the clients that init builds take these base
            // URLs.
            SyGlobalUtils.instance().getDebugConfig().setConfig("expired");
            H5SDK.getInstance().init(driver.app);

            // Taken after init, so only reloads caused by the logout are counted.
            int reloads = driver.shadowWeb().getReloadInvocations();
            AtomicBoolean handedOn = new AtomicBoolean();
            SyGlobalUtils.syUtil().sy().userCheck(new SyUserCheckReq().setUserId(1001))
                    .enqueue(new EntityCallback<SyResp<UserStatusMessage>>() {
                        @Override
                        public void onResponse(SyResp<UserStatusMessage> resp) {
                            handedOn.set(true);
                        }
                    });
            // The answer is handled off the test thread, so the test polls until the login flag
            // drops instead of asserting at once.
            H5AppDriver.waitUntil(() -> !SyGlobalUtils.config().isLogin(), "logout");
            assertEquals(1, asked.get());
            assertFalse(handedOn.get());
            assertEquals(reloads + 1, driver.shadowWeb().getReloadInvocations());
            assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        } finally {
            // Zero delay stops the server right away, even when an assertion above failed.
            expired.stop(0);
        }
    }
}
