/*
 * Stores the update-gift page URL in the shared web-URL map under UPDATE_GIFT_URL and opens it
 * once. forceGiftOpenPage clears the entry before loading, so a second call finds nothing until
 * forceGiftSaveUrl stores a URL again.
 */
package com.torritor.sy.sdk.core.fun.force.gift;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.torritor.sy.sdk.core.entity.URLType;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.web.third.LoadConfig;
import com.torritor.sy.sdk.core.web.third.ThirdApplicationContainerActivity;

/**
 * 更新礼包：登录时保存礼包页地址，用户信息初始化后打开一次
 */
public class ForceGiftFunction implements SyForceGiftEvent {

    public static final String TAG = "sy-force-gift";
    private final UtilFactory utilFactory;

    public ForceGiftFunction(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    @Override
    public void forceGiftClearCache() {
        // Clears by storing null under the key.
        utilFactory.config().webUrl().put(URLType.UPDATE_GIFT_URL, null);
    }

    @Override
    public void forceGiftOpenPage(Activity activity) {
        String url = utilFactory.config().webUrl().get(URLType.UPDATE_GIFT_URL);
        // A null or empty URL means there is no gift; this is only logged.
        if (TextUtils.isEmpty(url)) {
            Log.d(TAG, "forceGiftOpenPage: 没有更新礼包");
            return;
        }
        // Cleared before loading, so even if opening fails, the page is not reopened by a later
        // call.
        forceGiftClearCache();
        ThirdApplicationContainerActivity.load(activity, new LoadConfig(url));
    }

    @Override
    public void forceGiftSaveUrl(String url) {
        utilFactory.config().webUrl().put(URLType.UPDATE_GIFT_URL, url);
    }
}
