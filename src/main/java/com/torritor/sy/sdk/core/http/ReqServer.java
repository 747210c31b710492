/*
 * Names the backend services. makeReqServerMap maps each constant to the value stored under its
 * name, for example the key "SY_SERVER", and gives null where the record has no entry.
 */
package com.torritor.sy.sdk.core.http;

import java.util.HashMap;
import java.util.Map;

public enum ReqServer {
    //登录相关
    SY_SERVER,
    //游戏相关接口
    WEB_SERVER,
    //用于ad sdk 入口
    AD_SERVER,
    //日志服务
    LOG_SERVER,
    //ipv6 检测
    SY_IPV6_SERVER,
    ;

    public static HashMap<ReqServer, String> makeReqServerMap(Map<String, String> serverRecord) {
        HashMap<ReqServer, String> syServerHashMap = new HashMap<>();
        for (ReqServer server : ReqServer.values()) {
            syServerHashMap.put(server, serverRecord.get(server.name()));
        }
        return syServerHashMap;
    }
}
