/*
 * Payment API: pay starts a payment described by PayInfo and reports through PayResultListener; a
 * separate listener can be set for opening the game's pay page.
 */
package com.torritor.sy.sdk.core.factory.model;

import android.app.Activity;

import com.torritor.sy.sdk.core.factory.ModelFactory;
import com.torritor.sy.sdk.core.fun.pay.PayInfo;
import com.torritor.sy.sdk.core.fun.pay.PayResultListener;
import com.torritor.sy.sdk.core.listener.OpenGamePayPageListener;

/**
 * 支付
 */
public interface Pay extends ModelFactory {
    void pay(Activity activity, PayInfo payInfo, PayResultListener listener);

    void setOpenGamePayPageListener(OpenGamePayPageListener listener);
}
