/*
 * Sends log and event reports: exceptions, ad activation, and game milestones such as server page,
 * role creation page, role created and game entry. Each report is a JSON-style request body, and
 * each response comes back as a raw ResponseBody with no parsing.
 */
package com.torritor.sy.sdk.core.http.api;

import com.torritor.sy.sdk.core.http.entity.SyActiveReq;
import com.torritor.sy.sdk.core.http.entity.SyExceptionReq;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * @description 日志请求api
 */
public interface LogApi {

    /**
     * 上报异常
     *
     * @param req req
     */
    @POST("/data/exception")
    Call<ResponseBody> throwErr(@Body SyExceptionReq req);

    /**
     * 广告激活回调API
     */
    @POST("/data/attribute")
    Call<ResponseBody> active(@Body SyActiveReq req);
    /** 上报游戏自定义数据 **/

    @POST("/data/server-page")
    Call<ResponseBody> reportServerPage(@Body Map<String,String> param);

    /**
     * Like the other page reports, the body is a plain string map, so the keys and values are
     * whatever the caller puts in.
     */
    @POST("/data/role-create-page")
    Call<ResponseBody> reportRoleCreatePage(@Body Map<String,String> param);

    @POST("/data/role-create-succeed")
    Call<ResponseBody> reportRoleCreateSuccess(@Body Map<String,String> param);

    /**
     * Unlike the other reports, this one is declared with HashMap, so callers must pass that
     * concrete type.
     */
    @POST("/data/enter-game")
    Call<ResponseBody> reportEnterGame(@Body HashMap<String,String> param);



}
