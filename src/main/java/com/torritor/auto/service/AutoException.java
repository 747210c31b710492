/*
 * Unchecked exception for proxy dispatch failures, carrying a message and optionally a cause.
 */
package com.torritor.auto.service;

/**
 * 自动代理过程中的异常（如调用了尚未注册实现的接口）
 */
public class AutoException extends RuntimeException {
    public AutoException(String message) {
        super(message);
    }

    public AutoException(String message, Throwable cause) {
        super(message, cause);
    }
}
