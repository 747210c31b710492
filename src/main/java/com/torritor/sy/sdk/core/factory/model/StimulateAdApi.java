/*
 * Rewarded-ad API with a single call that shows an ad on an activity, using RequestParams to carry
 * the user id.
 */
package com.torritor.sy.sdk.core.factory.model;

import android.app.Activity;

import com.torritor.sy.sdk.core.entity.RequestParams;
import com.torritor.sy.sdk.core.factory.ModelFactory;

/**
 * 激励广告
 */
public interface StimulateAdApi extends ModelFactory {
    void showStimulateAd(Activity activity, RequestParams params);
}
