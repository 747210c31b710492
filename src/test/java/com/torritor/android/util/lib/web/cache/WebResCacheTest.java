/*
 * Tests WebResCache against a local HttpServer on a free port. URLs matching the rule regex are
 * downloaded once and then served from the cache. Other URLs, unreachable ones and failed
 * downloads fall through to the supplied default loader. Counting server hits tells a cache hit
 * from a download.
 */
package com.torritor.android.util.lib.web.cache;

import static org.junit.Assert.assertArrayEquals;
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
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import okio.Okio;

@RunWith(RobolectricTestRunner.class)
public class WebResCacheTest {
    /**
     * Sentinel default response; assertSame proves load returned the loader's own object.
     */
    private final WebResourceResponse fallback = new WebResourceResponse("text/plain", "UTF-8", null);

    @Test
    public void matchingUrlIsDownloadedOnceThenServedFromCache() throws Exception {
        final AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the system choose a free port, and backlog 0 uses its default.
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
            // index.html does not match .*\.css, so the loader answers and the server is never
            // contacted (hits stays 0).
            assertSame(fallback, cache.load(context, base + "/index.html", () -> fallback));
            assertEquals(0, hits.get());
            for (int i = 0; i < 2; i++) {
                final WebResourceResponse response = cache.load(context, base + "/a.css", () -> fallback);
                assertEquals(200, response.getStatusCode());
                // The server sent charset=utf-8, but the cached response is expected to report the
                // encoding as "UTF-8".
                assertEquals("UTF-8", response.getEncoding());
                assertEquals("body{}", new BufferedReader(new InputStreamReader(response.getData())).readLine());
            }
            // Two loads but one hit: the first downloads, the second is read from the cache.
            assertEquals(1, hits.get());
        } finally {
            server.stop(0);
        }
        // nothing cached and nothing reachable: the default loader answers
        assertSame(fallback, cache.load(context, base + "/b.css", () -> fallback));
    }

    /**
     * An error answer or a body cut short is served by the default loader and not kept; the next download is kept
     * byte for byte (a binary body)
     */
    @Test
    public void failedDownloadsAreNotKeptAndBinaryBodiesAre() throws Exception {
        // Bytes 0 through 255 so every byte value appears; any text decoding of the body would
        // alter it.
        final byte[] png = new byte[256];
        for (int i = 0; i < png.length; i++) png[i] = (byte) i;
        final Map<String, Integer> hits = new ConcurrentHashMap<>();
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            final String path = exchange.getRequestURI().getPath();
            // merge returns the updated count, so only the first request for each path is 1.
            final boolean first = hits.merge(path, 1, Integer::sum) == 1;
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            // missing.png answers 404 the first time; cut.png declares 256 bytes but sends 10
            // before closing.
            exchange.sendResponseHeaders(first && path.equals("/missing.png") ? 404 : 200, png.length);
            exchange.getResponseBody().write(png, 0, first && path.equals("/cut.png") ? 10 : png.length);
            exchange.close();
        });
        server.start();
        final String base = "http://127.0.0.1:" + server.getAddress().getPort();
        final Context context = RuntimeEnvironment.getApplication();
        final WebResCache cache = new WebResCache();
        cache.setRule(Pattern.compile(".*\\.png"));
        try {
            for (String path : new String[]{"/missing.png", "/cut.png"}) {
                // The failed first download is answered by the default loader.
                assertSame(path, fallback, cache.load(context, base + path, () -> fallback));
                for (int i = 0; i < 2; i++) {
                    final WebResourceResponse response = cache.load(context, base + path, () -> fallback);
                    assertEquals(200, response.getStatusCode());
                    assertArrayEquals(png, Okio.buffer(Okio.source(response.getData())).readByteArray());
                }
                // Two hits for three loads: the failed first one and a good second; the third
                // comes from the cache.
                assertEquals(2, (int) hits.get(path));
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void noRuleCachesNothing() {
        final WebResCache cache = new WebResCache();
        // Without a rule no URL matches, and load returns whatever the loader gives, here null.
        assertEquals(false, cache.checkRule("http://x/a.css"));
        assertNull(cache.load(RuntimeEnvironment.getApplication(), "http://x/a.css", () -> null));
    }
}
