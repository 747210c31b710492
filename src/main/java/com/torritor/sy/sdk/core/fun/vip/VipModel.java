/*
 * Answers VIP questions for the logged-in user and opens VIP web pages. isVIP asks the server and
 * reports true only for a response whose code is 1. showVIPWindows opens the configured VIP window
 * URL in a small web container. vipShowPopup opens the payment's VIP link at most once per user id
 * and records this in shared preferences.
 */
package com.torritor.sy.sdk.core.fun.vip;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.factory.model.Vip;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.ReqServer;
import com.torritor.sy.sdk.core.http.api.VipApi;
import com.torritor.sy.sdk.core.http.entity.SyVipCheckReq;
import com.torritor.sy.sdk.core.http.entity.SyVipResp;
import com.torritor.sy.sdk.core.listener.CallbackListener;
import com.torritor.sy.sdk.core.web.pay.entity.PayFinishInfo;
import com.torritor.sy.sdk.core.web.third.LoadConfig;
import com.torritor.sy.sdk.core.web.third.ThirdApplicationContainerActivity;

import retrofit2.Call;

public class VipModel implements Vip, VipEvent {

    public static final String TAG = "sy-vip";
    private final UtilFactory utilFactory;

    public VipModel(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    @Override
    public void isVIP(CallbackListener<Boolean> listener) {
        // Without a login there is no user id to send, so the listener gets false at once, with a
        // toast, and no request is made.
        if (!utilFactory.config().isLogin()) {
            Toast.makeText(utilFactory.application(), "尚未登录", Toast.LENGTH_SHORT).show();
            listener.invoke(false);
            return;
        }
        SyVipCheckReq vipCheckReq = new SyVipCheckReq().setAppKey(utilFactory.base().appKey()).setUserId(utilFactory.config().getUserId());
        utilFactory.http()
                .create(ReqServer.SY_SERVER, VipApi.class)
                .checkVip(vipCheckReq)
                .enqueue(new EntityCallback<SyVipResp>() {
                    @Override
                    public void onResponse(SyVipResp entityResp) throws Exception {
                        Log.d(TAG, "check-vip " + utilFactory.gson().toJson(entityResp));
                        listener.invoke(entityResp != null && 1 == entityResp.getCode());
                    }

                    @Override
                    public void onFailure(Call<SyVipResp> call, Throwable t) {
                        super.onFailure(call, t);
                        listener.invoke(false);
                    }
                });
    }

    @Override
    public void showVIPWindows(Context context) {
        ThirdApplicationContainerActivity.load(context, new LoadConfig(
                utilFactory.config().webUrl().vipWindowUrl()
        ).setSizeType(LoadConfig.SizeType.SMALL));
    }

    @Override
    public void vipShowPopup(Context context, PayFinishInfo payFinish) {
        SharedPreferences sp = SyGlobalUtils.syUtil().activity().sp("pay_result_config");
        String spKey = "vip_link_look" + payFinish.getUid();
        // The key includes the uid, so each user sees the link once. The flag is set after the
        // page is launched, through apply, which writes asynchronously.
        if (!sp.getBoolean(spKey, false)) {
            ThirdApplicationContainerActivity.load(context, new LoadConfig(payFinish.getVipLink()));
            sp.edit().putBoolean(spKey, true).apply();
        }


    }
}
