package com.torritor.sy.sdk.core.factory;

/**
 * 功能模块标记：SDK 接口按声明接口分发给注册的模块
 */
public interface ModelFactory {
}
