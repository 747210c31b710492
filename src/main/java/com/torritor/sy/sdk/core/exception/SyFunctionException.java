/*
 * SyException subtype for an intercepted function call; only a message constructor is offered.
 */
package com.torritor.sy.sdk.core.exception;

/**
 * 功能调用被拦截：终止本次调用，不再分发给各模块
 */
public class SyFunctionException extends SyException {
    public SyFunctionException(String message) {
        super(message);
    }
}
