/*
 * Fetches IP information for the current request from the IPv6 server instead of the main SDK
 * server.
 */
package com.torritor.sy.sdk.core.http.api;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.http.ReqServer;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.entity.SyIpV6Resp;

import retrofit2.Call;
import retrofit2.http.GET;

public interface Ipv6SupportApi {

    /**
     * Binds this interface to ReqServer.SY_IPV6_SERVER, so getIpMsg always goes to that host.
     */
    static Ipv6SupportApi create(){
        return SyGlobalUtils.syUtil().create(ReqServer.SY_IPV6_SERVER,Ipv6SupportApi.class);
    }

    /**
     * 获取当前请求的ip信息
     * @return ip 信息
     */
    @GET("/noncore/ip")
    Call<SyResp<SyIpV6Resp>> getIpMsg();

}
