package com.torritor.sy.sdk.core.http.api;

import com.torritor.sy.sdk.core.http.entity.AdReportCheckMessage;
import com.torritor.sy.sdk.core.http.entity.AdResp;

import java.math.BigDecimal;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * @description 广告sdk上报
 */
public interface AdApi {

    /**
     * 游戏调用sdk上报
     *
     * @param type             非必填
     * @param channel_type     非必填
     * @param time             非必填
     * @param imei             非必填
     * @param oaid             非必填
     * @param order_sn         游戏方订单号
     * @param content          自定义字符串
     * @param localUUID        非必填
     * @param sign             md5签名串
     * @param jh_channel       如果游戏方有需求需要返回这个字段,请在文档中告知（游戏方增加请求参数，该参数支持自定义）
     * @param user_id          游戏角色账号唯一码(非必填)
     * @return AdResp
     */
    @FormUrlEncoded
    @POST("sdk/log")
    Call<AdResp<String>> sdkLog(
            @Field("type") Integer type,
            @Field("channel_type") Integer channel_type,
            @Field("time") Long time,
            @Field("imei") String imei,
            @Field("oaid") String oaid,
            @Field("jh_channel") String jh_channel,
            @Field("user_id") Integer user_id,
            @Field("order_sn") String order_sn,
            @Field("content") String content,
            @Field("localUUID") String localUUID,
            @Field("sign") String sign
    );


    /**
     * The leading slash resolves this path against the host root, unlike "sdk/log", which is
     * relative to the base URL path. Null fields are left out of the form, and price is sent as
     * its decimal string.
     */
    @FormUrlEncoded
    @POST("/asyn/sdkReport")
    Call<AdResp<AdReportCheckMessage>> sdkReportCheck(
            @Field("channel") Integer channel,
            @Field("appKey") String appKey,
            @Field("type") Integer type,
            @Field("planId") String planId,
            @Field("imei") String imei,
            @Field("oaid") String oaid,
            @Field("userId") String userId,
            @Field("price") BigDecimal price,
            @Field("orderSn") String orderSn
    );

}
