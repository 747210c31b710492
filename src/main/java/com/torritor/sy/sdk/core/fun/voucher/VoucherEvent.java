/*
 * Event callback contract with a single trigger that checks for usable vouchers.
 */
package com.torritor.sy.sdk.core.fun.voucher;

import com.torritor.sy.sdk.core.fun.SyEventCallback;

/**
 * 代金券事件
 */
public interface VoucherEvent extends SyEventCallback {
    void checkVoucher();
}
