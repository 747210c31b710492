package com.torritor.android.util.lib.web.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.webkit.WebResourceResponse;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class WebResCacheTest {
    private final WebResourceResponse fallback = new WebResourceResponse("text/plain", "UTF-8", null);

    @Test
    public void matchingUrlIsDownloadedOnceThenServedFromCache() throws Exception {
        final AtomicInteger hits = new AtomicInteger();
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            final byte[] body = "body{}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/css; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        final String base = "http://127.0.0.1:" + server.getAddress().getPort();
        final Context context = RuntimeEnvironment.getApplication();
        final WebResCache cache = new WebResCache();
        cache.setRule(Pattern.compile(".*\\.css"));
        try {
            assertSame(fallback, cache.load(context, base + "/index.html", () -> fallback));
            assertEquals(0, hits.get());
            for (int i = 0; i < 2; i++) {
                final WebResourceResponse response = cache.load(context, base + "/a.css", () -> fallback);
                assertEquals(200, response.getStatusCode());
                assertEquals("UTF-8", response.getEncoding());
                assertEquals("body{}", new BufferedReader(new InputStreamReader(response.getData())).readLine());
            }
            assertEquals(1, hits.get());
        } finally {
            server.stop(0);
        }
        // nothing cached and nothing reachable: the default loader answers
        assertSame(fallback, cache.load(context, base + "/b.css", () -> fallback));
    }

    @Test
    public void noRuleCachesNothing() {
        final WebResCache cache = new WebResCache();
        assertEquals(false, cache.checkRule("http://x/a.css"));
        assertNull(cache.load(RuntimeEnvironment.getApplication(), "http://x/a.css", () -> null));
    }
}
