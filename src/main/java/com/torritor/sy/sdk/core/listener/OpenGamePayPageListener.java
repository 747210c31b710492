package com.torritor.sy.sdk.core.listener;

/**
 * 游戏打开支付页的监听
 */
public interface OpenGamePayPageListener {
}
