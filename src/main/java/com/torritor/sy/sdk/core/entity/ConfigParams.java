package com.torritor.sy.sdk.core.entity;

import com.torritor.sy.sdk.core.http.ReqServer;

import java.util.HashMap;
import java.util.Map;

/**
 * sdk 配置参数：各服务的根地址，以及各网页的路径
 */
public class ConfigParams {

    private final Map<ReqServer, String> serverMap;
    private final Map<WebUrlSuffix, String> webUrlMap;

    /**
     * @param serverMap 服务 -> 根地址（以 / 结尾）
     * @param webUrlMap 网页 -> 路径
     */
    public ConfigParams(Map<ReqServer, String> serverMap, Map<WebUrlSuffix, String> webUrlMap) {
        this.serverMap = serverMap;
        this.webUrlMap = webUrlMap;
    }

    /**
     * 由配置记录构建
     *
     * @param hostRecord 服务地址记录，键为 {@link ReqServer} 的名字（如 BuildConfig.HOST_CONFIG）
     * @param urlSuffix  网页路径，键为 {@link WebUrlSuffix} 的名字（如 BuildConfig.DEFAULT_URL_SUFFIX）
     */
    public static ConfigParams make(Map<String, String> hostRecord, Map<String, String> urlSuffix) {
        Map<WebUrlSuffix, String> webUrlMap = new HashMap<>();
        for (WebUrlSuffix suffix : WebUrlSuffix.values()) {
            String path = urlSuffix.get(suffix.name());
            if (path != null) {
                webUrlMap.put(suffix, path);
            }
        }
        return new ConfigParams(ReqServer.makeReqServerMap(hostRecord), webUrlMap);
    }

    /**
     * @return 服务根地址，没有配置时为 null
     */
    public String getServer(ReqServer server) {
        return serverMap.get(server);
    }

    /**
     * @return 网页路径，没有配置时为 null
     */
    public String getWebUrlSuffix(WebUrlSuffix suffix) {
        return webUrlMap.get(suffix);
    }
}
