package com.torritor.sy.sdk.core.http.api;

import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.entity.ClientUrlGroup;
import com.torritor.sy.sdk.core.http.entity.ExitNoticeMessage;
import com.torritor.sy.sdk.core.http.entity.OrderResultMessage;
import com.torritor.sy.sdk.core.http.entity.RPRule;
import com.torritor.sy.sdk.core.http.entity.SdkConfig;
import com.torritor.sy.sdk.core.http.entity.SyActivityShowReq;
import com.torritor.sy.sdk.core.http.entity.SyActivityShowResp;
import com.torritor.sy.sdk.core.http.entity.SyAntiAddictionReq;
import com.torritor.sy.sdk.core.http.entity.SyAntiAddictionResp;
import com.torritor.sy.sdk.core.http.entity.SyBoxGetAuthCodeReq;
import com.torritor.sy.sdk.core.http.entity.SyBoxGetAuthCodeResp;
import com.torritor.sy.sdk.core.http.entity.SyClickMessageReq;
import com.torritor.sy.sdk.core.http.entity.SyClientUrlConfigReq;
import com.torritor.sy.sdk.core.http.entity.SyExitNoticeReq;
import com.torritor.sy.sdk.core.http.entity.SyFloatRemindResp;
import com.torritor.sy.sdk.core.http.entity.SyOrderCheckReq;
import com.torritor.sy.sdk.core.http.entity.SyPacketRuleReq;
import com.torritor.sy.sdk.core.http.entity.SyRedPacketThresholdReq;
import com.torritor.sy.sdk.core.http.entity.SySuitAgeReq;
import com.torritor.sy.sdk.core.http.entity.SySuitAgeResp;
import com.torritor.sy.sdk.core.http.entity.SyThirdLoginReq;
import com.torritor.sy.sdk.core.http.entity.SyUpdateReportReq;
import com.torritor.sy.sdk.core.http.entity.SyUserCheckReq;
import com.torritor.sy.sdk.core.http.entity.SyVoucherShowListReq;
import com.torritor.sy.sdk.core.http.entity.ThirdLoginMessage;
import com.torritor.sy.sdk.core.http.entity.UserStatusMessage;
import com.torritor.sy.sdk.core.http.entity.VoucherMessage;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * sy 调用接口
 */
public interface SyApi {

    /**
     * 红包规则
     *
     * @param req 请求参数
     * @return 红包规则
     */
    @Deprecated
    @POST("/sdkPackets/rule")
    Call<SyResp<List<RPRule>>> redPacketRule(@Body SyPacketRuleReq req);

    /**
     * 活动检测(菜单配置列表)
     *
     * @param req req
     * @return 菜单配置列表
     */
    @POST("/activity/show")
    Call<SyResp<SyActivityShowResp>> activityShow(@Body SyActivityShowReq req);

    /**
     * 获取订单状态
     *
     * @param req 购买请求
     * @return 同步结果
     */
    @POST("/pay/order/show")
    Call<SyResp<OrderResultMessage>> checkOrder(@Body SyOrderCheckReq req);

    /**
     * 检测代金券信息
     *
     * @param req req
     * @return 代金券
     */
    @POST("/pay/voucher/show/list")
    Call<SyResp<List<VoucherMessage>>> checkVoucher(@Body SyVoucherShowListReq req);

    /**
     * 上报点击行为
     *
     * @param req req
     * @return string
     */
    @POST("/noncore/event-track")
    Call<SyResp<String>> clickSubmit(@Body SyClickMessageReq req);

    /**
     * 根据appkey 获取sdk各自的通道包
     *
     * @param appKey appKey
     */
    @GET("/game/info/status/{appKey}")
    Call<SyResp<SdkConfig>> checkThirdSDK(@Path("appKey") String appKey);

    /**
     * 退出通知数据
     *
     * @param req 请求实体
     * @return 是否展示
     */
    @POST("/game/notice/exit")
    Call<SyResp<ExitNoticeMessage>> exitNotice(@Body SyExitNoticeReq req);

    /**
     * 第三方登陆认证
     *
     * @param req req
     * @return ThirdLoginMessage
     */
    @POST("/third-service/sdk-login-mapper")
    Call<SyResp<ThirdLoginMessage>> thirdLogin(@Body SyThirdLoginReq req);

    /**
     * 认证授权码获取 权限
     *
     * @return 认证授权码响应体
     */
    @POST("/user/authorize-code")
    Call<SyResp<SyBoxGetAuthCodeResp>> boxGetAuthCode(@Body SyBoxGetAuthCodeReq req);

    /**
     * 用户用户信息检测
     *
     * @param req req
     * @return 用户状态
     */
    @POST("/user/info/status")
    Call<SyResp<UserStatusMessage>> userCheck(@Body SyUserCheckReq req);

    /**
     * 防沉迷检测
     *
     * @param req req
     * @return 是否需要弹出窗口
     */
    @POST("/user/anti-addiction/beat")
    Call<SyResp<SyAntiAddictionResp>> checkAnti(@Body SyAntiAddictionReq req);

    /**
     * 红包阈值上报
     *
     * @param req 阈值上报实体
     * @return ResponseBody
     */
    @Deprecated
    @POST("/sdkPackets/thresholdReport")
    Call<ResponseBody> thresholdReport(@Body SyRedPacketThresholdReq req);

    /**
     * 角色信息上报 （角色升级上报）
     *
     * @param req 角色信息上报
     * @return String
     */
    @POST("/data/role/level-up")
    Call<SyResp<String>> roleMessageReport(@Body SyUpdateReportReq req);

    /**
     * 获取游戏客户端地址
     */
    @POST("/game/info/game-client-url")
    Call<SyResp<ClientUrlGroup>> gameClientUrl(@Body SyClientUrlConfigReq req);

    /**
     * 浮标提醒配置 - 上级是否开启
     */
    @GET("/game/sdk-float/remind")
    Call<SyResp<SyFloatRemindResp>> floatRemind(@Query("appkey") String appKey);

    /**
     * 查询游戏的适用年龄
     */
    @POST("/game/info/suit-age")
    Call<SyResp<SySuitAgeResp>> getSuitAge(@Body SySuitAgeReq req);
}
