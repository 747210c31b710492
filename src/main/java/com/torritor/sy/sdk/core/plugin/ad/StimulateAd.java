/*
 * Finds the optional stimulate-ad plugin by reflectively calling a static getInstance on a fixed
 * class name. It returns null when the class is absent or the call fails.
 */
package com.torritor.sy.sdk.core.plugin.ad;

import android.util.Log;

import com.torritor.sy.sdk.core.factory.model.StimulateAdApi;

/**
 * 激励广告插件（穿山甲），通过反射加载，没有插件时为 null
 */
public class StimulateAd {
    public static final String TAG = "sy-stimulate-ad";

    public static StimulateAdApi singleInstance() {
        try {
            // Nothing is cached, so every call, isInstance included, repeats the reflective
            // lookup. A failing cast is caught as well.
            return (StimulateAdApi) Class.forName("com.torritor.sy.ad.StimulateAdExpend").getMethod("getInstance").invoke(null);
        } catch (Exception e) {
            Log.d(TAG, "singleInstance: 没有找到激励广告插件");
            return null;
        }
    }

    public static boolean isInstance() {
        return singleInstance() != null;
    }
}
