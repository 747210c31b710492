/*
 * Exercises the HTTP layer around the SDK client: routing each ReqServer to the base URL in the
 * selected host record, and the order DebugConfigImpl lists host records in. It also checks the
 * paths and hosts SyCookieJar matches, and that DownloadTool runs again when submitted twice. In
 * the routing test each server gets its own path prefix on the shared test server, so a hit on one
 * path can only come from that server's client.
 */
package com.torritor.sy.sdk.core.http;

import static org.junit.Assert.assertEquals;

import com.torritor.h5.core.BuildConfig;
import com.torritor.h5.core.H5SDK;
import com.torritor.h5.core.H5AppDriver;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.config.DebugConfigImpl;
import com.torritor.sy.sdk.core.http.download.DownloadTool;
import com.torritor.sy.sdk.core.listener.DebugConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The host setting picks the record whose base URL each server's requests go to; the client's cookies and downloads
 */
@RunWith(RobolectricTestRunner.class)
public class WebRequestFactoryImplTest {
    /**
     * Its relative path "probe" resolves under whatever base URL the client for a server was built
     * with.
     */
    interface Probe {
        @GET("probe")
        Call<ResponseBody> probe();
    }

    @Test
    public void selectedHostRecordServesEveryServer() throws Exception {
        Map<String, String> record = new HashMap<>();
        for (ReqServer server : ReqServer.values()) {
            // The trailing slash makes "probe" append to the prefix, so for SY_SERVER the request
            // hits /SY_SERVER/probe.
            record.put(server.name(), H5AppDriver.SERVER.baseUrl() + server.name() + "/");
        }
        BuildConfig.DEBUG_HOST_CONFIG_MAP.put("probe", record);
        SyGlobalUtils.instance().getDebugConfig().setConfig("probe");
        H5SDK.getInstance().init(RuntimeEnvironment.getApplication());
        for (ReqServer server : ReqServer.values()) {
            String path = "/" + server.name() + "/probe";
            // Comparing before and after, instead of an absolute count, keeps the check valid if
            // the shared server saw this path earlier.
            int before = H5AppDriver.SERVER.count(path);
            // Closing the body releases the connection before the next server's request.
            SyGlobalUtils.syUtil().create(server, Probe.class).probe().execute().body().close();
            assertEquals(path, before + 1, H5AppDriver.SERVER.count(path));
        }
    }

    /**
     * The host records are listed with the sorted ones first (by their sort value), then the rest by name
     */
    @Test
    public void hostRecordsListSortedOnesFirst() {
        Map<String, Map<String, String>> records = new LinkedHashMap<>();
        records.put("dev", Collections.singletonMap("sort", "1"));
        records.put("beta", Collections.emptyMap());
        List<String> names = new ArrayList<>();
        // The extra map and the name "release" describe the current record: with sort 2 it lands
        // after dev (sort 1) and before beta, which has no sort and so follows all sorted records.
        for (DebugConfig.Config config : new DebugConfigImpl(SyGlobalUtils.instance().getUtilFactory(),
                Collections.singletonMap("sort", "2"), "release", records).getDebugConfigSet()) {
            names.add(config.getConfig());
        }
        assertEquals(Arrays.asList("dev", "release", "beta"), names);
    }

    /**
     * A cookie that a response set goes with later requests to the paths it matches, until it expires
     */
    @Test
    public void cookiesGoWithMatchingRequests() {
        SyCookieJar jar = new SyCookieJar();
        HttpUrl login = HttpUrl.get("http://sdk.example/api/login?code=1");
        // Max-Age=0 makes "old" expire at once, so only sid is kept.
        jar.saveFromResponse(login, Arrays.asList(Cookie.parse(login, "sid=s1; Path=/api"), Cookie.parse(login, "old=1; Max-Age=0")));
        // Path=/api matches /api/pay on the same host.
        assertEquals("sid", jar.loadForRequest(HttpUrl.get("http://sdk.example/api/pay?order=2")).get(0).name());
        assertEquals(1, jar.loadForRequest(login).size());
        // Another host gets no cookies even though its path matches.
        assertEquals(0, jar.loadForRequest(HttpUrl.get("http://other.example/api/pay")).size());
    }

    /**
     * A finished download submitted again (a retry) downloads and reports its end again
     */
    @Test
    public void downloadSubmittedAgainFinishesAgain() {
        DownloadTool tool = SyGlobalUtils.instance().getUtilFactory().http().downloadFile(H5AppDriver.SERVER.baseUrl() + "apk/game.apk",
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "retry.apk"));
        AtomicInteger finished = new AtomicInteger();
        // The hook is attached once before both submits; the second wait needs it to fire again.
        tool.getRunnable().setOnTaskFinish(finished::incrementAndGet);
        tool.submit();
        H5AppDriver.waitUntil(() -> finished.get() == 1, "first download");
        // Submitting after the first run has ended must start a new download, not be ignored as
        // already done.
        tool.submit();
        H5AppDriver.waitUntil(() -> finished.get() == 2, "second download");
    }
}
