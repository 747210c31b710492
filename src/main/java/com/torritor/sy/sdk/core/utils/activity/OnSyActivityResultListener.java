/*
 * Callback receiving an activity's result code and its returned Intent, which may be null.
 */
package com.torritor.sy.sdk.core.utils.activity;

import android.content.Intent;

/**
 * startActivityForResult 的结果回调
 */
public interface OnSyActivityResultListener {
    void onActivityResult(int resultCode, Intent data);
}
