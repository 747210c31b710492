package com.torritor.sy.sdk.core.plugin.cps;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记需要上报到广告 sdk/log 的 Cps 方法
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SdkLog {
    /**
     * 上报成功后记为已激活
     */
    boolean active() default false;
}
