/*
 * Reflection helpers around java.lang.reflect.Proxy. They build an interface proxy from a handler,
 * or one whose every method answers its return type's default. They can also call a method even
 * when it is not public, and fetch an instance from a named class's static factory method.
 * ProxyBuilder shares defaultValue and objectMethod, so both kinds of proxy answer equals,
 * hashCode and toString by identity.
 */
package com.torritor.auto.service;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 动态代理与反射的入口
 */
public final class Auto {

    private Auto() {
    }

    /**
     * 空实现：每个方法都返回其返回类型的 Java 默认值（false/0/'\0'/null），不执行接口的 default 方法体
     */
    public static <T> T proxy(Class<T> tClass) {
        return proxy(tClass, (proxy, method, args) -> {
            // Object methods are handled here; otherwise hashCode would return 0 for every proxy,
            // equals would always be false and toString would be null.
            if (method.getDeclaringClass() == Object.class) {
                return objectMethod(proxy, method, args);
            }
            return defaultValue(method.getReturnType());
        });
    }

    @SuppressWarnings("unchecked")
    public static <T> T proxy(Class<T> tClass, InvocationHandler handler) {
        // The proxy implements only tClass and lives in tClass's class loader; tClass must be an
        // interface or newProxyInstance throws IllegalArgumentException.
        return (T) Proxy.newProxyInstance(tClass.getClassLoader(), new Class<?>[]{tClass}, handler);
    }

    public static <T> ProxyBuilder<T> proxyBuilder(Class<T> tClass) {
        return new ProxyBuilder<>(tClass);
    }

    /**
     * 反射调用（可调用非公开方法），args 为 null 表示无参
     */
    public static Object methodInvoke(Object target, Method method, Object[] args) throws InvocationTargetException, IllegalAccessException {
        // setAccessible lifts the language access check, so private members can be called;
        // exceptions thrown by the called method arrive wrapped in InvocationTargetException.
        method.setAccessible(true);
        return method.invoke(target, args);
    }

    /**
     * 通过类名的无参静态方法取得实例，如生成类的 getInstance()
     */
    public static <T> T instanceThrow(Class<T> type, String className, String staticMethod) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // getMethod finds only public methods, inherited ones included; invoke(null) works only
        // for a static method, and cast throws ClassCastException when the result is not of type.
        Method method = Class.forName(className).getMethod(staticMethod);
        return type.cast(method.invoke(null));
    }

    /**
     * 返回类型的默认值：基本类型为 false/0/'\0'，void 与引用类型为 null
     */
    static Object defaultValue(Class<?> type) {
        // void.class counts as primitive, hence the explicit check; for example Integer.class
        // gives null, while int.class reaches the 0 branch.
        if (!type.isPrimitive() || type == void.class) {
            return null;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == char.class) {
            return '\0';
        }
        if (type == byte.class) {
            return (byte) 0;
        }
        if (type == short.class) {
            return (short) 0;
        }
        if (type == int.class) {
            return 0;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0F;
        }
        // Only double is left here, because every other primitive returned above.
        return 0D;
    }

    /**
     * 代理对象自身的 equals/hashCode/toString：按对象身份回答
     */
    static Object objectMethod(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "equals":
                return proxy == args[0];
            case "hashCode":
                return System.identityHashCode(proxy);
            default:
                // Any other Object method routed to a proxy, which is toString, gives the first
                // interface's name plus the identity hash in hex, such as "com.x.Api@1b6d3586";
                // for proxies made by proxy(...) that interface is tClass.
                return proxy.getClass().getInterfaces()[0].getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
        }
    }
}
