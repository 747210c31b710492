/*
 * Retrofit service with one POST call that sends the client URL config request and gets back a
 * SyResp wrapping a String.
 */
package com.torritor.h5.core;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.http.ReqServer;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.entity.SyClientUrlConfigReq;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface Api {

    /**
     * Builds the service against the SY_SERVER base.
     */
    static Api create() {
        return SyGlobalUtils.syUtil().create(ReqServer.SY_SERVER, Api.class);
    }

    @POST("/game/info/game-client-url")
    Call<SyResp<String>> gameClientUrl(@Body SyClientUrlConfigReq clientUrlConfigReq);
}
