/*
 * Serves as the CPS plugin that tests install through installed; getInstance hands out that
 * instance and throws when none is set. active reports the activation via reportAd, passing the
 * @SdkLog annotation read from its own active method. loginSuccess keeps the login and asks
 * checkChannelReport; when the check's callback runs, its answer is added to allowed and the login
 * is reported. The other overrides do nothing and the web observer factories return null. The
 * volatile fields and the copy-on-write list let a test thread read values written on another
 * thread.
 */
package com.torritor.sy.cps;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.torritor.auto.service.channel.Cps;
import com.torritor.lib.jsbridge.register.WebBridgeObserver;
import com.torritor.sy.sdk.core.entity.Report;
import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.http.entity.AdReportCheckMessage;
import com.torritor.sy.sdk.core.plugin.am.ThirdPayResultListener;
import com.torritor.sy.sdk.core.plugin.cps.AbstractCpsFactory;
import com.torritor.sy.sdk.core.plugin.cps.CpsLoginSuccess;
import com.torritor.sy.sdk.core.plugin.cps.CpsPaySuccessInfo;
import com.torritor.sy.sdk.core.plugin.cps.CpsRegisterSuccess;
import com.torritor.sy.sdk.core.plugin.cps.SdkLog;
import com.torritor.sy.sdk.core.web.SDKWebView;
import com.torritor.sy.sdk.core.web.login.LoginFragment;
import com.torritor.sy.sdk.core.web.login.WebViewLoginApi;
import com.torritor.sy.sdk.core.web.pay.PayFragment;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A CPS plugin as its maker writes one, found by Cps.singleInstance() under this name: it reports the activation
 * and, once its channel's check allows, the login. It is on the classpath of every test, so it is the build's
 * plugin only while a test has installed it; otherwise getInstance fails and the SDK finds no plugin.
 */
@Cps(sdkLogChannelType = CpsExpend.CHANNEL)
public class CpsExpend extends AbstractCpsFactory {
    /**
     * The app id and channel passed to every report and check here.
     */
    public static final int APP_ID = 9001;
    public static final int CHANNEL = 7;
    /**
     * Set by a test to install the plugin; while it is null, getInstance throws.
     */
    public static volatile CpsExpend installed;
    /** the channel checks' answers that allowed a report */
    public final List<AdReportCheckMessage> allowed = new CopyOnWriteArrayList<>();
    public volatile CpsLoginSuccess login;

    public static CpsExpend getInstance() {
        if (installed == null) {
            throw new IllegalStateException("no CPS plugin in this build");
        }
        return installed;
    }

    @Override
    @SdkLog(active = true)
    public void active(Activity activity) {
        try {
            // getMethod reads the @SdkLog(active = true) on this override at run time; its checked
            // NoSuchMethodException is rethrown unchecked.
            reportAd(APP_ID, CHANNEL, null, getContent(), getClass().getMethod("active", Activity.class).getAnnotation(SdkLog.class));
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void loginSuccess(CpsLoginSuccess loginSuccess) {
        login = loginSuccess;
        // The check gets the amount 6.5 as a BigDecimal, so it is passed exactly, without a binary
        // fraction.
        checkChannelReport(APP_ID, CHANNEL, new BigDecimal("6.5"), "r1", result -> {
            allowed.add(result);
            // The report only happens inside the callback, so a check whose callback never runs
            // reports no login.
            reportAd(APP_ID, "r1");
        });
    }

    // the rest of a plugin's calls: nothing to do for this one

    @Override
    public void registerSuccess(CpsRegisterSuccess registerSuccess) {
    }

    @Override
    public void paySuccess(CpsPaySuccessInfo paySuccessInfo) {
    }

    @Override
    public void reportedData(Report report, RoleMessage roleMessage) {
    }

    @Override
    public WebBridgeObserver loginWebObserver(LoginFragment loginFragment, SDKWebView syWebView, WebViewLoginApi loginApi) {
        // null gives the SDK no extra observer for the login page from this plugin.
        return null;
    }

    @Override
    public WebBridgeObserver payWebObserver(PayFragment payFragment, SDKWebView syWebView, ThirdPayResultListener payResultListener) {
        return null;
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    @Override
    public void onBackPressed(Activity activity) {
    }
}
