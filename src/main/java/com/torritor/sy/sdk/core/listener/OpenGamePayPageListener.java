/*
 * Listener that receives the PayInfo for a pay page the game asks to open.
 */
package com.torritor.sy.sdk.core.listener;

import com.torritor.sy.sdk.core.fun.pay.PayInfo;

/**
 * 游戏打开支付页的监听
 */
public interface OpenGamePayPageListener {
    void openPayPage(PayInfo payInfo);
}
