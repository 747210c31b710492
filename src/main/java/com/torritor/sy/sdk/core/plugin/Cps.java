/*
 * Finds an optional CPS extension by reflection and guards its one-time activation report.
 * singleInstance loads com.torritor.sy.cps.CpsExpend through its static getInstance, wraps it
 * first in a CpsInvocationHandler proxy and then in a logging proxy, and caches the result;
 * without the class it returns a fallback proxy. active forwards to the extension only when the
 * extension exists and the global shared-preference flag read by isActive is still false.
 */
package com.torritor.sy.sdk.core.plugin;

import android.app.Activity;
import android.util.Log;

import com.torritor.auto.service.Auto;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.plugin.cps.CpsInvocationHandler;
import com.torritor.sy.sdk.core.utils.Utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Cps {

    public static final String TAG = "sy-cps";

    public static final CpsFactory EMPTY_FACTORY = Auto.proxy(CpsFactory.class);

    private static volatile boolean showLog = true;

    private static volatile CpsFactory proxyCpsFactory;

    public static final String SY_CPS_SP_KEY_IS_ACTIVE = "sy-cps-active-report-state";

    /**
     * Double-checked locking on the volatile field, so only one thread builds and caches the
     * wrapped factory.
     */
    public static CpsFactory singleInstance() {
        if (proxyCpsFactory != null) {
            return proxyCpsFactory;
        }
        synchronized (CpsFactory.class) {
            if (proxyCpsFactory != null) {
                return proxyCpsFactory;
            }
            try {
                Class<?> aClass = Class.forName("com.torritor.sy.cps.CpsExpend");
                Method getInstance = aClass.getMethod("getInstance");
                CpsFactory factory = (CpsFactory) getInstance.invoke(null);
                if (showLog) {
                    // The name lookup sits in its own try, so a failure while logging cannot stop
                    // the instance from being wrapped and cached.
                    try {
                        Log.d(TAG, "singleInstance: 找到注册类：" + factory.getClass().getSimpleName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showLog = false;
                }
                // Order matters: the logging proxy wraps the CpsInvocationHandler proxy, so every
                // logged call passes through that handler before reaching the extension.
                factory = proxyCpsFactory = Utils.logProxy(CpsFactory.class, proxy(factory), TAG);
                return factory;
            } catch (ClassNotFoundException
                    | NoSuchMethodException
                    | IllegalAccessException
                    | InvocationTargetException ignore) {
                if (showLog) {
                    Log.e(TAG, "singleInstance:没有找到注册的CPS类，使用默认");
                    showLog = false;
                }
                // Not cached, so each call retries the lookup while the class is missing.
                return EMPTY_FACTORY;
            }
        }
    }

    private static CpsFactory proxy(CpsFactory t) {
        return Auto.proxy(CpsFactory.class, new CpsInvocationHandler(t));
    }

    /**
     * Repeats the full reflective lookup on each call and discards the instance.
     */
    public static boolean isLive() {
        boolean isLive = false;
        try {
            Class<?> aClass = Class.forName("com.torritor.sy.cps.CpsExpend");
            Method getInstance = aClass.getMethod("getInstance");
            CpsFactory factory = (CpsFactory) getInstance.invoke(null);
            isLive = true;
        } catch (ClassNotFoundException
                | NoSuchMethodException
                | IllegalAccessException
                | InvocationTargetException ignore) {
        }
        return isLive;
    }

    /**
     * This method never sets the flag itself; setActive must record the report, or each call
     * forwards again.
     */
    public static void active(Activity activity, UtilFactory utilFactory) {
        if (!isLive()) {
            //don't support cps
            return;
        }
        if (isActive(utilFactory)) {
            Log.d(TAG, "active: cps 已经上报过");
            return;
        }
        singleInstance().active(activity);
    }

    /**
     * Defaults to false when the key has never been written.
     */
    public static boolean isActive(UtilFactory utilFactory) {
        return utilFactory.activity().globalSP().getBoolean(SY_CPS_SP_KEY_IS_ACTIVE, false);
    }

    public static void setActive(UtilFactory utilFactory, boolean isActive) {
        utilFactory.activity().putSp(SY_CPS_SP_KEY_IS_ACTIVE, isActive);
    }
}
