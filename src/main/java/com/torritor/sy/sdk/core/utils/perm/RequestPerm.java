/*
 * Marks a method as a permission-result callback for the permissions named in value, with agree
 * choosing between the all-granted and any-denied outcome. Runtime retention keeps the mark
 * readable by reflection.
 */
package com.torritor.sy.sdk.core.utils.perm;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 权限请求回调方法：agree 为 true 时在全部权限授予后执行，为 false 时在任一权限被拒绝后执行
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface RequestPerm {
    String[] value();

    boolean agree() default true;
}
