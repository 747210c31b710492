/*
 * Binds a public method to one lifecycle event. Runtime retention lets Lifecycle read it through
 * reflection when it scans the target object.
 */
package com.torritor.sy.sdk.core.utils.lifecycle;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记在对应生命周期执行的方法，方法无参数或只有一个 Activity 参数
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SyLifecycle {
    SyLifeType value();
}
