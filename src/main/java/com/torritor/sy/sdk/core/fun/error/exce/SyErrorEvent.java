/*
 * Error-reporting hooks: one overload takes only a throwable, and the other also takes a message.
 */
package com.torritor.sy.sdk.core.fun.error.exce;

import com.torritor.sy.sdk.core.fun.SyEventCallback;

/**
 * 异常收集事件
 */
public interface SyErrorEvent extends SyEventCallback {
    void throwErr(Throwable throwable);

    void throwErr(String msg, Throwable throwable);
}
