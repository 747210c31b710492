/*
 * Exception that SyHandlerRunnableProxy wraps around a failed task; each constructor passes its
 * message and cause straight to SyException.
 */
package com.torritor.sy.sdk.core.utils.sync;

import com.torritor.sy.sdk.core.exception.SyException;

public class SyHandlerException extends SyException {
    public SyHandlerException() {
    }

    public SyHandlerException(String message) {
        super(message);
    }

    public SyHandlerException(String message, Throwable cause) {
        super(message, cause);
    }

    public SyHandlerException(Throwable cause) {
        super(cause);
    }

}
