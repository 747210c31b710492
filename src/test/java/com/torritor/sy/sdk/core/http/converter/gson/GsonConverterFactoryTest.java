/*
 * Runs a real Retrofit client, built with only the SDK's Gson converter, against a local JDK
 * HttpServer. The /fixed route returns whatever body the test last stored, so one test can loop
 * through bad bodies. The /echo route wraps the received request body as the content of a ret 1
 * response, so one object passes through both converter directions. Nothing here touches Android,
 * so the class uses the plain JUnit runner.
 */
package com.torritor.sy.sdk.core.http.converter.gson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.entity.SyClientUrlConfigReq;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public class GsonConverterFactoryTest {

    interface TestApi {
        @GET("/fixed")
        Call<SyResp<Integer>> fixed();

        @POST("/echo")
        Call<SyResp<SyClientUrlConfigReq>> echo(@Body SyClientUrlConfigReq req);
    }

    private HttpServer server;
    private TestApi api;
    /**
     * Shared with the server's handler threads, where one side writes and the other reads, hence
     * volatile.
     */
    private volatile String fixedBody;
    private volatile String echoContentType;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/fixed", ex -> respond(ex, fixedBody));
        server.createContext("/echo", ex -> {
            echoContentType = ex.getRequestHeaders().getFirst("Content-Type");
            // The request JSON is inserted as it arrived, so the response content is exactly what
            // the converter wrote.
            respond(ex, "{\"ret\":1,\"msg\":\"ok\",\"content\":" + read(ex.getRequestBody()) + "}");
        });
        server.start();
        api = new Retrofit.Builder()
                .baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build()
                .create(TestApi.class);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * 无法解析的响应体（非 json、类型不符、空）以 IOException 子类抛出，并带上原始响应体
     */
    @Test
    public void unparsableBodyFailsWithTheBody() throws Exception {
        // Cases: not JSON at all, ret of the wrong type, content an array where an Integer is
        // expected, and an empty body.
        for (String body : new String[]{"<html>502 Bad Gateway</html>", "{\"ret\":\"abc\"}", "{\"ret\":1,\"content\":[1]}", ""}) {
            fixedBody = body;
            try {
                api.fixed().execute();
                fail("no exception for " + body);
            } catch (RespJsonSyntaxException e) {
                // The body must come back unchanged, including the empty one.
                assertEquals(body, e.getResponseBody());
            }
        }
    }

    /**
     * 请求体以 application/json 发出（DebugLogPrintInterceptor 只打印这种类型），正常响应照常解析
     */
    @Test
    public void requestAndResponseRoundTrip() throws Exception {
        SyResp<SyClientUrlConfigReq> resp = api.echo(new SyClientUrlConfigReq().setAppKey("k").setTimeStamp(7L).setIsNative(2))
                .execute().body();
        // The echoed fields come back equal only if the converter both wrote and read them under
        // the same JSON names.
        assertEquals("application/json", echoContentType);
        assertEquals(Integer.valueOf(1), resp.getRet());
        assertEquals("k", resp.getContent().getAppKey());
        assertEquals(Long.valueOf(7L), resp.getContent().getTimeStamp());
        assertEquals(Integer.valueOf(2), resp.getContent().getIsNative());
    }

    private static void respond(com.sun.net.httpserver.HttpExchange ex, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // For the JDK server -1 means no body, while 0 would mean a chunked body of unknown
        // length, so the empty case needs -1.
        ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        // read returns -1 at end of stream, which the > 0 test also stops on.
        while ((len = in.read(buffer)) > 0) {
            out.write(buffer, 0, len);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
