/*
 * Age-rating reminder callbacks, extending SyEventCallback, for closing the reminder and for
 * showing it again.
 */
package com.torritor.sy.sdk.core.fun;

/**
 * 适龄提醒事件
 */
public interface SuitAgeRemindEvent extends SyEventCallback {
    void closeSuitAge();

    void showSuitAgeAgain();
}
