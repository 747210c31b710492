/*
 * Type annotation with four string attributes. CLASS retention keeps it in class files but out of
 * reach of runtime reflection, so only tools that read source or class files can see it.
 */
package com.torritor.auto.service;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记单例实现：生成 packageName.name 类，其静态 getInstance() 以 implPackageName.implSimpleName 类型返回该实现
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface SingleInstance {
    String implPackageName();

    String implSimpleName();

    String name();

    String packageName();
}
