package com.torritor.sy.sdk.core.fun;

/**
 * 事件接口标记：事件经 {@link SyEvent} 分发给注册的实现
 */
public interface SyEventCallback {
}
