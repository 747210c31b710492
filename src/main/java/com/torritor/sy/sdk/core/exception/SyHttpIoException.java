/*
 * Checked network error: it extends IOException rather than SyException, so it must be declared or
 * caught, and catch blocks for SyException do not see it.
 */
package com.torritor.sy.sdk.core.exception;

import java.io.IOException;

/**
 * 网络请求异常
 */
public class SyHttpIoException extends IOException {
    public SyHttpIoException(String message) {
        super(message);
    }

    public SyHttpIoException(Throwable cause) {
        super(cause);
    }

    public SyHttpIoException(String message, Throwable cause) {
        super(message, cause);
    }
}
