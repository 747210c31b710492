/*
 * Event callback contract for showing a VIP popup in a given context once a payment has finished,
 * using the payment result info.
 */
package com.torritor.sy.sdk.core.fun.vip;

import android.content.Context;
import com.torritor.sy.sdk.core.fun.SyEventCallback;
import com.torritor.sy.sdk.core.web.pay.entity.PayFinishInfo;

/**
 * VIP 事件
 */
public interface VipEvent extends SyEventCallback {
    void vipShowPopup(Context context, PayFinishInfo payFinish);
}
