/*
 * Runs a payment from validation to settlement. pay checks login and field annotations, attaches
 * the access token and opens PayActivity, and an order number returned from it is saved in a
 * SharedPreferences set of unsettled orders before polling starts. payStartPolling checks every
 * saved order at once and then every 10 seconds on the shared scheduler. An order reported paid or
 * confirmed is removed from the set and reported as SUCCESS to the most recent pay listener.
 * Because the set is persisted, unpaid orders survive restarts until a later poll settles them.
 */
package com.torritor.sy.sdk.core.fun.pay;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.torritor.android.lib.util.verify.Min;
import com.torritor.android.lib.util.verify.NotBlank;
import com.torritor.android.lib.util.verify.NotNull;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.factory.model.Pay;
import com.torritor.sy.sdk.core.fun.auth.Result;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.entity.OrderResultMessage;
import com.torritor.sy.sdk.core.http.entity.SyOrderCheckReq;
import com.torritor.sy.sdk.core.listener.OpenGamePayPageListener;
import com.torritor.sy.sdk.core.utils.activity.ActUtil;
import com.torritor.sy.sdk.core.web.login.SyUserInfo;
import com.torritor.sy.sdk.core.web.pay.PayActivity;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 支付：校验参数后打开支付页；支付页下单的订单保存下来，轮询订单状态，已支付的订单通知一次
 */
public class PayImpl implements Pay, PayEventCallback {

    public static final String TAG = "sy-pay";
    private static final String SP_NAME = "sy-pay";
    private static final String SP_KEY_UNSETTLED_ORDERS = "unsettled_orders";
    private static final long POLLING_SECONDS = 10;

    private final UtilFactory utilFactory;
    /**
     * Replaced on each pay call. Polling reports every settled order, older ones included, to
     * whichever listener is current.
     */
    private PayResultListener payResultListener;
    private OpenGamePayPageListener openGamePayPageListener;
    private ScheduledFuture<?> polling;

    public PayImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    @Override
    public void pay(Activity activity, PayInfo payInfo, PayResultListener listener) {
        // Stored before any check, so even a failed call replaces the listener that polling uses.
        this.payResultListener = listener;
        // When not logged in, a toast is shown on the application context, FAILURE is reported and
        // PayActivity is not opened.
        if (!utilFactory.config().isLogin()) {
            Toast.makeText(utilFactory.application(), "尚未登录", Toast.LENGTH_SHORT).show();
            listener.payResult(Result.FAILURE, null, "尚未登录");
            return;
        }
        // A non-null result names the first failing field, and FAILURE carries that text.
        String error = verify(payInfo);
        if (error != null) {
            Log.w(TAG, "pay: " + error);
            listener.payResult(Result.FAILURE, null, error);
            return;
        }
        // The access token is attached only after validation passes.
        payInfo.setAccessToken(utilFactory.config().getUserInfo().getAccessToken());
        // Optional hook that is told about the page before it opens.
        if (openGamePayPageListener != null) {
            openGamePayPageListener.openPayPage(payInfo);
        }
        ActUtil.startActivityForResult(activity, PayActivity.class, payInfo, (resultCode, intent) -> {
            // Only PAY_ORDER counts as an order; any other result code reports CANCEL.
            if (resultCode == PayActivity.PAY_ORDER.getResultCode()) {
                String orderSn = ActUtil.getResultIntentEntity(PayActivity.PAY_ORDER, intent);
                // The order is persisted before polling starts so a restart does not lose it. NONE
                // tells the game that the result is still pending.
                Set<String> orders = unsettledOrders();
                orders.add(orderSn);
                sp().edit().putStringSet(SP_KEY_UNSETTLED_ORDERS, orders).apply();
                listener.payResult(Result.NONE, orderSn, "等待支付结果");
                payStartPolling();
            } else {
                listener.payResult(Result.CANCEL, null, "取消支付");
            }
        });
    }

    @Override
    public void setOpenGamePayPageListener(OpenGamePayPageListener listener) {
        this.openGamePayPageListener = listener;
    }

    /**
     * 马上查询一次未完成的订单，并开始定时查询
     */
    @Override
    public synchronized void payStartPolling() {
        checkOrders();
        // Together with synchronized, this isDone test keeps at most one schedule running. A
        // second call while one is active only triggers the immediate check.
        if (polling == null || polling.isDone()) {
            // The first periodic run comes 10 s after start and then every 10 s. The future is
            // kept so a finished schedule can be replaced.
            polling = utilFactory.async().getScheduled().scheduleAtFixedRate(this::checkOrders,
                    POLLING_SECONDS, POLLING_SECONDS, TimeUnit.SECONDS);
        }
    }

    private void checkOrders() {
        SyUserInfo user = utilFactory.config().getUserInfo();
        // Without a logged-in user nothing is queried, but the schedule keeps running and tries
        // again on the next tick.
        if (user == null) {
            return;
        }
        // Iterates over a fresh copy and sends one request per saved order, each with the current
        // user's token and id.
        for (String orderSn : unsettledOrders()) {
            utilFactory.http().sy().checkOrder(new SyOrderCheckReq()
                            .setAppKey(utilFactory.base().appKey())
                            .setAccessToken(user.getAccessToken())
                            .setUserId(user.getUserId())
                            .setOrderSn(orderSn))
                    .enqueue(new EntityCallback<SyResp<OrderResultMessage>>() {
                        @Override
                        public void onResponse(SyResp<OrderResultMessage> resp) {
                            OrderResultMessage order = resp.getContent();
                            // An order is settled when payStatus or confirm equals 1.
                            // Integer.valueOf(1).equals treats null as not settled.
                            if (order == null || !(Integer.valueOf(1).equals(order.getPayStatus()) || Integer.valueOf(1).equals(order.getConfirm()))) {
                                return;
                            }
                            // Re-reads the set when the response arrives. remove returning true
                            // means this response is the first to settle the order, so overlapping
                            // polls notify only once.
                            Set<String> orders = unsettledOrders();
                            if (orders.remove(orderSn)) {
                                sp().edit().putStringSet(SP_KEY_UNSETTLED_ORDERS, orders).apply();
                                Log.d(TAG, "checkOrders: 订单已支付 " + orderSn);
                                if (payResultListener != null) {
                                    payResultListener.payResult(Result.SUCCESS, orderSn, "支付成功");
                                }
                            }
                        }
                    });
        }
    }

    private SharedPreferences sp() {
        return utilFactory.activity().sp(SP_NAME);
    }

    private Set<String> unsettledOrders() {
        // Returns a copy because Android forbids changing the set getStringSet returns; callers
        // edit the copy and write it back.
        return new HashSet<>(sp().getStringSet(SP_KEY_UNSETTLED_ORDERS, new HashSet<>()));
    }

    /**
     * 按字段上的 @NotBlank、@NotNull、@Min 校验
     *
     * @return 第一个不合格字段的说明，全部合格时为 null
     */
    static String verify(Object bean) {
        // getDeclaredFields covers only the bean's own class, not its superclasses. Java does not
        // guarantee the order, so when several fields fail, the one reported may vary.
        for (Field field : bean.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            Object value;
            try {
                value = field.get(bean);
            } catch (IllegalAccessException e) {
                // Rethrown unchecked instead of being treated as a validation failure.
                throw new IllegalStateException(e);
            }
            // NotBlank fails on null or on text that trims to empty, so "  " fails. NotNull fails
            // only on null.
            if ((field.isAnnotationPresent(NotBlank.class) && (value == null || TextUtils.isEmpty(value.toString().trim())))
                    || (field.isAnnotationPresent(NotNull.class) && value == null)) {
                return field.getName() + " 不能为空";
            }
            Min min = field.getAnnotation(Min.class);
            // Min compares the value's text as a BigDecimal and skips null. Example: "0.5" with
            // @Min(1) gives 0.5 < 1, so the field name and the limit are returned.
            if (min != null && value != null && new BigDecimal(value.toString()).compareTo(BigDecimal.valueOf(min.value())) < 0) {
                return field.getName() + " 不能小于 " + min.value();
            }
        }
        return null;
    }
}
