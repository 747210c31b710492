/*
 * VIP API: isVIP answers through a Boolean callback rather than a return value, and showVIPWindows
 * opens the VIP window from a context.
 */
package com.torritor.sy.sdk.core.factory.model;

import android.content.Context;

import com.torritor.sy.sdk.core.factory.ModelFactory;
import com.torritor.sy.sdk.core.listener.CallbackListener;

/**
 * VIP
 */
public interface Vip extends ModelFactory {
    void isVIP(CallbackListener<Boolean> listener);

    void showVIPWindows(Context context);
}
