package com.torritor.sy.sdk.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;
import com.torritor.h5.core.BuildConfig;
import com.torritor.sy.sdk.core.entity.ConfigParams;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.http.ReqServer;
import com.torritor.sy.sdk.core.http.WebRequestFactoryImpl;
import com.torritor.sy.sdk.core.utils.activity.SyActivityFactory;
import com.torritor.sy.sdk.core.utils.gson.GsonFactoryImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * 服务地址配置：选中的记录决定每个 ReqServer 的根地址
 */
@RunWith(RobolectricTestRunner.class)
public class DebugConfigImplTest {

    interface Probe {
        @GET("probe")
        Call<ResponseBody> probe();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final SyActivityFactory[] activityFactory = new SyActivityFactory[1];
    /**
     * 只提供这里用到的工具：application、SP、gson（H5 工厂合入后可换成它）
     */
    private final UtilFactory utilFactory = (UtilFactory) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{UtilFactory.class}, (proxy, method, args) -> {
                switch (method.getName()) {
                    case "application":
                        return app;
                    case "activity":
                        return activityFactory[0];
                    case "gson":
                        return new GsonFactoryImpl();
                    default:
                        throw new UnsupportedOperationException(method.getName());
                }
            });

    private DebugConfigImpl debugConfig() {
        return new DebugConfigImpl(utilFactory, BuildConfig.HOST_CONFIG, BuildConfig.DEFAULT_CONFIG, BuildConfig.DEBUG_HOST_CONFIG_MAP);
    }

    @Test
    public void selectedRecordPointsEveryServerAtIt() throws Exception {
        activityFactory[0] = new SyActivityFactory(utilFactory);
        List<String> paths = Collections.synchronizedList(new ArrayList<>());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            paths.add(ex.getRequestURI().getPath());
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
        Map<String, String> local = new HashMap<>();
        for (ReqServer s : ReqServer.values()) {
            local.put(s.name(), "http://127.0.0.1:" + server.getAddress().getPort() + "/" + s.name() + "/");
        }
        local.put(DebugConfigImpl.RECORD_KEY_CONFIG_NAME, "本机");
        BuildConfig.DEBUG_HOST_CONFIG_MAP.put("local", local);
        try {
            // 未选择时是默认记录 HOST_CONFIG；工厂构造时（尚未 init）以它创建请求工具
            assertSame(BuildConfig.HOST_CONFIG, debugConfig().getHostRecord());
            WebRequestFactoryImpl http = new WebRequestFactoryImpl(utilFactory,
                    ConfigParams.make(debugConfig().getHostRecord(), BuildConfig.DEFAULT_URL_SUFFIX));
            http.create(ReqServer.SY_SERVER, Probe.class);

            debugConfig().setConfig("local");
            // 选择已保存：新的实例（每次 configParams() 都新建）读到它
            assertEquals("local", debugConfig().getConfig().getConfig());
            http.init(app, ConfigParams.make(debugConfig().getHostRecord(), BuildConfig.DEFAULT_URL_SUFFIX));

            Set<String> expected = new HashSet<>();
            for (ReqServer s : ReqServer.values()) {
                assertEquals(200, http.create(s, Probe.class).probe().execute().code());
                expected.add("/" + s.name() + "/probe");
            }
            Set<String> probed = new HashSet<>(paths);
            probed.retainAll(expected);
            assertEquals(expected, probed);
        } finally {
            BuildConfig.DEBUG_HOST_CONFIG_MAP.remove("local");
            server.stop(0);
        }
    }
}
