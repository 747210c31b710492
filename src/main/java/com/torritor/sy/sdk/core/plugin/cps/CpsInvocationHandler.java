/*
 * Proxy handler that forwards every call to the wrapped CpsFactory.
 */
package com.torritor.sy.sdk.core.plugin.cps;

import com.torritor.sy.sdk.core.plugin.CpsFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Cps 插件的调用转发
 */
public class CpsInvocationHandler implements InvocationHandler {
    private final CpsFactory cpsFactory;

    public CpsInvocationHandler(CpsFactory cpsFactory) {
        this.cpsFactory = cpsFactory;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(cpsFactory, args);
        } catch (InvocationTargetException e) {
            // Unwrapping InvocationTargetException rethrows the plugin's own exception, so callers
            // of the proxy see the same exception as a direct call would raise.
            throw e.getTargetException();
        }
    }
}
