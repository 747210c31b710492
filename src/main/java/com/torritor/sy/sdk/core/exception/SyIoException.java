/*
 * Signals an SDK input/output error, described only by a message.
 */
package com.torritor.sy.sdk.core.exception;

public class SyIoException extends SyException {
    public SyIoException(String message) {
        super(message);
    }
}
