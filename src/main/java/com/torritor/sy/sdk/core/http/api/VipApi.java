package com.torritor.sy.sdk.core.http.api;

import com.torritor.sy.sdk.core.http.entity.SyVipCheckReq;
import com.torritor.sy.sdk.core.http.entity.SyVipResp;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * @description 会员接口
 */
public interface VipApi {


    /**
     * 检测会员信息
     * @param req 请求实体
     * @return 会员信息
     */
    @POST("api/v1/admin/check_vip")
    Call<SyVipResp> checkVip(@Body SyVipCheckReq req);
}
