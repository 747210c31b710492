/*
 * Unchecked base exception for SDK errors, with the four usual RuntimeException constructors, so
 * throwers need not declare it.
 */
package com.torritor.sy.sdk.core.exception;

/**
 * SDK 通用异常
 */
public class SyException extends RuntimeException {
    public SyException() {
    }

    public SyException(String message) {
        super(message);
    }

    public SyException(String message, Throwable cause) {
        super(message, cause);
    }

    public SyException(Throwable cause) {
        super(cause);
    }
}
