/*
 * Event hooks to save the update-gift page URL, open it once and clear it; ForceGiftFunction
 * implements them.
 */
package com.torritor.sy.sdk.core.fun.force.gift;

import android.app.Activity;
import com.torritor.sy.sdk.core.fun.SyEventCallback;

/**
 * 强更礼包事件
 */
public interface SyForceGiftEvent extends SyEventCallback {
    void forceGiftClearCache();

    void forceGiftOpenPage(Activity activity);

    void forceGiftSaveUrl(String url);
}
