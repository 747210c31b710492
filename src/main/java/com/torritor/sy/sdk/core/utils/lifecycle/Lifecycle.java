/*
 * Runs the methods of a target object that carry a lifecycle mark when an Activity lifecycle event
 * is forwarded. The constructor scans the public methods once, looks for the mark on the method or
 * on a matching interface method, drops signatures it cannot call, and groups the rest by
 * SyLifeType. invoke(type, activity) then calls each stored method for that type. One method's
 * failure is logged and does not stop the others.
 */
package com.torritor.sy.sdk.core.utils.lifecycle;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 执行目标对象上带 {@link SyLifecycle} 注解的方法；方法无参数或只有一个 Activity 参数
 */
public class Lifecycle {

    public static final String TAG = "sy-lifecycle";

    private final Object target;
    /**
     * EnumMap keyed by lifecycle type. Each list holds methods in the order getMethods returned
     * them, and Java does not specify that order.
     */
    private final Map<SyLifeType, List<Method>> methodMap = new EnumMap<>(SyLifeType.class);

    public Lifecycle(Object target) {
        this.target = target;
        // getMethods returns public methods only, including inherited ones, so private or
        // protected marked methods are never found.
        for (Method method : target.getClass().getMethods()) {
            SyLifecycle annotation = findAnnotation(target.getClass(), method);
            if (annotation == null) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            // A single parameter is accepted only if an Activity can be passed to it: a method
            // taking Context qualifies, while one taking a particular Activity subclass is skipped
            // with a warning.
            if (types.length > 1 || (types.length == 1 && !types[0].isAssignableFrom(Activity.class))) {
                Log.w(TAG, "不支持的生命周期方法参数: " + method);
                continue;
            }
            method.setAccessible(true);
            List<Method> methods = methodMap.get(annotation.value());
            if (methods == null) {
                methods = new ArrayList<>();
                methodMap.put(annotation.value(), methods);
            }
            methods.add(method);
        }
    }

    /**
     * 类方法上的注解优先，没有时才使用接口方法上的注解
     */
    private static SyLifecycle findAnnotation(Class<?> targetClass, Method method) {
        SyLifecycle annotation = method.getAnnotation(SyLifecycle.class);
        if (annotation != null) {
            return annotation;
        }
        for (Class<?> c = targetClass; c != null; c = c.getSuperclass()) {
            annotation = findInInterfaces(c.getInterfaces(), method);
            if (annotation != null) {
                return annotation;
            }
        }
        return null;
    }

    private static SyLifecycle findInInterfaces(Class<?>[] interfaces, Method method) {
        for (Class<?> i : interfaces) {
            try {
                // A NoSuchMethodException only means this interface lacks the method, so the
                // search moves on to the next interface.
                SyLifecycle annotation = i.getMethod(method.getName(), method.getParameterTypes()).getAnnotation(SyLifecycle.class);
                if (annotation != null) {
                    return annotation;
                }
            } catch (NoSuchMethodException ignore) {
            }
        }
        return null;
    }

    /**
     * 是否找到了生命周期方法
     */
    public boolean isInvoke() {
        return !methodMap.isEmpty();
    }

    /**
     * Does nothing for a type with no methods. One-parameter methods receive activity as given,
     * even when it is null.
     */
    public void invoke(SyLifeType type, Activity activity) {
        List<Method> methods = methodMap.get(type);
        if (methods == null) {
            return;
        }
        for (Method method : methods) {
            try {
                if (method.getParameterTypes().length == 0) {
                    method.invoke(target);
                } else {
                    method.invoke(target, activity);
                }
            } catch (InvocationTargetException e) {
                // Logs the exception thrown inside the called method itself, rather than the
                // reflective wrapper.
                Log.e(TAG, "invoke: " + type + " " + method.getName() + " 执行异常", e.getCause());
            } catch (Exception e) {
                Log.e(TAG, "invoke: " + type + " " + method.getName() + " 调用异常", e);
            }
        }
    }
}
