/*
 * Callback that hands a web fragment and its web view to the APK update module so the page can use
 * it.
 */
package com.torritor.sy.sdk.core.fun.apk.update;

import com.torritor.lib.jsbridge.SyWebView;
import com.torritor.sy.sdk.core.fun.SyEventCallback;
import com.torritor.sy.sdk.core.web.WebFragment;

public interface ApkUpdateEvent extends SyEventCallback {

    void apkUpdateModuleRegisterWebView(WebFragment webFragment, SyWebView webView);

}
