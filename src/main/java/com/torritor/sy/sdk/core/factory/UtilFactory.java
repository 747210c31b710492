/*
 * Internal tool registry passed to SDK components. Each accessor returns one helper: application,
 * HTTP, permissions, activity and SharedPreferences helpers, base app info, JSON, system, config,
 * async and meta-data names. ConfigFactory and DebugConfigImpl reach nearly all their state
 * through it.
 */
package com.torritor.sy.sdk.core.factory;

import android.app.Activity;
import android.app.Application;

import com.torritor.sy.sdk.core.config.ConfigFactory;
import com.torritor.sy.sdk.core.config.meta.MetaDataNameFactory;
import com.torritor.sy.sdk.core.http.WebRequestFactory;
import com.torritor.sy.sdk.core.utils.activity.OnSyActivityResultListener;
import com.torritor.sy.sdk.core.utils.activity.SyActivityFactory;
import com.torritor.sy.sdk.core.utils.app.msg.BaseMessageFactory;
import com.torritor.sy.sdk.core.utils.gson.GsonFactory;
import com.torritor.sy.sdk.core.utils.perm.PermissionFactory;
import com.torritor.sy.sdk.core.utils.sync.AsyncFactory;
import com.torritor.sy.sdk.core.utils.sys.SystemFactory;

/**
 * SDK 内部工具集
 */
public interface UtilFactory {
    /**
     * May return null before the application is set; DebugConfigImpl checks this before opening
     * preferences.
     */
    Application application();

    WebRequestFactory http();

    PermissionFactory perm();

    SyActivityFactory activity();

    BaseMessageFactory base();

    GsonFactory gson();

    SystemFactory system();

    ConfigFactory config();

    AsyncFactory async();

    MetaDataNameFactory metaDataName();

    void startActivityForResult(Activity act, Class<?> tClass, OnSyActivityResultListener resultListener);
}
