/*
 * Contract for a CPS attribution plugin that combines the extension-plugin lifecycle with
 * DataReport. It receives order, login, registration, payment-success, logout, exit and activation
 * events. checkChannelReport takes an app id, a log channel, a price and a role, and answers
 * through a ReportListener. getContent assembles a string map from a type code and whichever event
 * objects are passed, and reportAd takes such a content map together with its SdkLog annotation.
 */
package com.torritor.sy.sdk.core.plugin;

import android.app.Activity;

import com.torritor.sy.sdk.core.entity.Report;
import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.factory.model.DataReport;
import com.torritor.sy.sdk.core.plugin.cps.AbstractCpsFactory;
import com.torritor.sy.sdk.core.plugin.cps.CpsLoginSuccess;
import com.torritor.sy.sdk.core.plugin.cps.CpsPayOrdersInfo;
import com.torritor.sy.sdk.core.plugin.cps.CpsPaySuccessInfo;
import com.torritor.sy.sdk.core.plugin.cps.CpsRegisterSuccess;
import com.torritor.sy.sdk.core.plugin.cps.SdkLog;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Cps 渠道归因上报插件
 */
public interface CpsFactory extends SdkExpendFactory, DataReport {
    String tag();

    void payOrders(CpsPayOrdersInfo info);

    void exit();

    void logoutEvent();

    void active(Activity activity);

    void loginSuccess(CpsLoginSuccess loginSuccess);

    void registerSuccess(CpsRegisterSuccess registerSuccess);

    void paySuccess(CpsPaySuccessInfo paySuccessInfo);

    void checkChannelReport(int ywAppId, int sdkLogChannel, BigDecimal price, String role, AbstractCpsFactory.ReportListener listener);

    void reportAd(Integer ywAppId, Integer sdkLogChannel, String role, Map<String, String> content, SdkLog annotation);

    Map<String, String> getContent(int type, CpsLoginSuccess loginSuccess, CpsRegisterSuccess registerSuccess, CpsPaySuccessInfo paySuccess, Report report, RoleMessage roleMessage);
}
