/*
 * Type annotation with one required int; RUNTIME retention lets code read it from a plugin class
 * by reflection.
 */
package com.torritor.auto.service.channel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记 Cps 插件类，声明其 sdk 日志渠道类型
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Cps {
    int sdkLogChannelType();
}
