/*
 * Builds one facade proxy that routes each call to the object registered for the interface
 * declaring the called method. Lookup happens at call time in a concurrent map, so implementations
 * added or replaced after build() are seen by later calls. A call with no match throws
 * AutoException. If a ThrowListener is set instead, the exception is passed to it and the return
 * type's default value is returned.
 */
package com.torritor.auto.service;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 门面代理：调用时按方法的声明接口查找注册的实现并转发；注册可以在 build() 之后进行
 */
public class ProxyBuilder<T> {

    private final Class<T> tClass;
    private final Map<Class<?>, Object> implMap = new ConcurrentHashMap<>();
    private volatile ThrowListener throwListener;
    private T proxy;

    ProxyBuilder(Class<T> tClass) {
        this.tClass = tClass;
    }

    public ProxyBuilder<T> registerThrowListener(ThrowListener listener) {
        this.throwListener = listener;
        return this;
    }

    /**
     * The bound V extends K accepts only an implementation of key; a null impl is skipped, and
     * registering the same key again replaces the earlier one.
     */
    public <K, V extends K> ProxyBuilder<T> register(Class<K> key, V impl) {
        if (impl != null) {
            implMap.put(key, impl);
        }
        return this;
    }

    /**
     * Synchronized so that concurrent first calls create a single proxy; every later call returns
     * that same object.
     */
    public synchronized T build() {
        if (proxy == null) {
            proxy = Auto.proxy(tClass, this::invoke);
        }
        return proxy;
    }

    private Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Class<?> declaringClass = method.getDeclaringClass();
        if (declaringClass == Object.class) {
            return Auto.objectMethod(proxy, method, args);
        }
        // declaringClass is the interface that declares the method, so a method inherited from a
        // superinterface is looked up under that superinterface.
        Object impl = findImpl(declaringClass);
        if (impl == null) {
            AutoException exception = new AutoException(tClass.getSimpleName() + " 未注册实现: "
                    + declaringClass.getName() + "#" + method.getName());
            ThrowListener listener = throwListener;
            if (listener == null) {
                throw exception;
            }
            listener.exception(exception);
            return Auto.defaultValue(method.getReturnType());
        }
        try {
            return Auto.methodInvoke(impl, method, args);
        } catch (InvocationTargetException e) {
            // Unwrapping lets callers receive the implementation's own exception rather than the
            // reflection wrapper.
            throw e.getCause();
        }
    }

    private Object findImpl(Class<?> declaringClass) {
        Object impl = implMap.get(declaringClass);
        if (impl != null) {
            return impl;
        }
        // Fallback for implementations registered under another key; when several values implement
        // the interface, the map's iteration order decides which one is returned.
        for (Object value : implMap.values()) {
            if (declaringClass.isInstance(value)) {
                return value;
            }
        }
        return null;
    }

    /**
     * 调用了未注册实现的接口时的通知
     */
    public interface ThrowListener {
        void exception(AutoException e);
    }
}
