/*
 * Reporting API: reportedData sends a Report together with role data, while the two activation
 * hooks default to doing nothing, so an implementation overrides only the hooks it supports.
 */
package com.torritor.sy.sdk.core.factory.model;

import android.app.Activity;

import com.torritor.sy.sdk.core.entity.Report;
import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.factory.ModelFactory;

/**
 * 数据上报
 */
public interface DataReport extends ModelFactory {
    void reportedData(Report report, RoleMessage roleMessage);

    /**
     * 检查权限后激活上报
     */
    default void activeForPermCheck(Activity activity) {
    }

    /**
     * 激活上报
     */
    default void sdkActive(Activity activity) {
    }
}
