/*
 * Event hook to start order polling; PayImpl queries pending orders at once and then periodically.
 */
package com.torritor.sy.sdk.core.fun.pay;

import com.torritor.sy.sdk.core.fun.SyEventCallback;

/**
 * 支付事件
 */
public interface PayEventCallback extends SyEventCallback {
    void payStartPolling();
}
