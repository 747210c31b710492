package com.torritor.sy.sdk.core.http;

import static org.junit.Assert.assertEquals;

import com.torritor.h5.core.BuildConfig;
import com.torritor.h5.core.H5SDK;
import com.torritor.h5.core.H5AppDriver;
import com.torritor.sy.sdk.core.SyGlobalUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The host setting picks the record whose base URL each server's requests go to
 */
@RunWith(RobolectricTestRunner.class)
public class WebRequestFactoryImplTest {
    interface Probe {
        @GET("probe")
        Call<ResponseBody> probe();
    }

    @Test
    public void selectedHostRecordServesEveryServer() throws Exception {
        Map<String, String> record = new HashMap<>();
        for (ReqServer server : ReqServer.values()) {
            record.put(server.name(), H5AppDriver.SERVER.baseUrl() + server.name() + "/");
        }
        BuildConfig.DEBUG_HOST_CONFIG_MAP.put("probe", record);
        SyGlobalUtils.instance().getDebugConfig().setConfig("probe");
        H5SDK.getInstance().init(RuntimeEnvironment.getApplication());
        for (ReqServer server : ReqServer.values()) {
            String path = "/" + server.name() + "/probe";
            int before = H5AppDriver.SERVER.count(path);
            SyGlobalUtils.syUtil().create(server, Probe.class).probe().execute().body().close();
            assertEquals(path, before + 1, H5AppDriver.SERVER.count(path));
        }
    }
}
