/*
 * Loads the payment web page and links it to native code. webUrl builds the page address from the
 * configured base URL plus query parameters taken from the PayInfo arguments. loadBefore registers
 * the app-market payment observer and sends the current role before the page loads. The two bridge
 * handlers react to the page: one reports a new order and sets it as the Activity result, and the
 * other may show a VIP popup and closes the page.
 */
package com.torritor.sy.sdk.core.web.pay;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.torritor.lib.jsbridge.SyHandler;
import com.torritor.lib.jsbridge.register.ToJson;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.entity.URLType;
import com.torritor.sy.sdk.core.fun.pay.PayInfo;
import com.torritor.sy.sdk.core.plugin.AppMarket;
import com.torritor.sy.sdk.core.plugin.Cps;
import com.torritor.sy.sdk.core.plugin.am.ThirdPayResultListener;
import com.torritor.sy.sdk.core.plugin.cps.CpsPayOrdersInfo;
import com.torritor.sy.sdk.core.utils.activity.ActUtil;
import com.torritor.sy.sdk.core.web.SDKWebView;
import com.torritor.sy.sdk.core.web.WebFragment;
import com.torritor.sy.sdk.core.web.pay.entity.OrderInfo;
import com.torritor.sy.sdk.core.web.pay.entity.PayFinishInfo;
import com.torritor.sy.sdk.core.web.third.SyWebRoleEntity;

import java.util.Map;

/**
 * 说明：支付页（PayActivity）。arguments 为 PayInfo（ActUtil.makeBundle），按其 @SerializedName 的键作为支付页链接参数。
 * 前端调用：registCreateOrderFunction（下单，OrderInfo；页面结果为订单号）、registPayFinishFunction（支付完成，PayFinishInfo）
 */
public class PayFragment extends WebFragment implements ThirdPayResultListener {

    public static final String TAG = "sy-pay-web";

    @Override
    protected String webUrl() {
        String url = SyGlobalUtils.config().webUrl().get(URLType.PAY);
        PayInfo payInfo = ActUtil.getSerializable(PayInfo.class, getArguments());
        // With no base URL or no PayInfo, the URL is returned as it is, possibly empty or null,
        // with no query added.
        if (TextUtils.isEmpty(url) || payInfo == null) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // Gson turns PayInfo into a JSON object, so each query key is the field's serialized name
        // and null fields are left out; a key k with value 10 appends k=10. Every field must
        // serialize to a primitive, since getAsString is only defined for primitives.
        for (Map.Entry<String, JsonElement> entry : new Gson().toJsonTree(payInfo).getAsJsonObject().entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue().getAsString());
        }
        return builder.build().toString();
    }

    @Override
    protected void loadBefore(SDKWebView webView, CallApi callApi) {
        // The observer is registered before the page loads, so callbacks from the page's first
        // script can reach it.
        webView.register(AppMarket.singleInstance().payWebObserver(this, webView, this));
        RoleMessage roleMessage = SyGlobalUtils.event().getRoleMessage();
        // The role is sent only when one has been recorded; otherwise the page gets no role data.
        if (roleMessage != null) {
            callApi.sendRoleMessage(new SyWebRoleEntity(roleMessage));
        }
    }

    /**
     * 支付页下单
     */
    @SyHandler(value = "registCreateOrderFunction")
    private void createOrder(@ToJson OrderInfo orderInfo) {
        Cps.singleInstance().payOrders(new CpsPayOrdersInfo(orderInfo));
        // The order is reported to the CPS plugin first, then its order number becomes the result
        // that PayActivity returns to whoever started it.
        setResult(PayActivity.PAY_ORDER, orderInfo.getOrderInfo().getYwOrderSn());
    }

    /**
     * 支付完成：有 vip 链接则弹出，关闭支付页
     */
    @SyHandler(value = "registPayFinishFunction")
    private void payFinish(Context context, @ToJson PayFinishInfo payFinishInfo) {
        // The VIP popup appears only when the page supplies a non-empty vip link; the page closes
        // in every case.
        if (payFinishInfo != null && !TextUtils.isEmpty(payFinishInfo.getVipLink())) {
            SyGlobalUtils.event().vipShowPopup(context, payFinishInfo);
        }
        finish();
    }
}
