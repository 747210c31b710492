/*
 * Shows a full-screen splash fragment and runs the caller's SplashFinish callback once when the
 * screen closes. show keeps the callback in a static field, turns the config into bundle extras
 * and starts this activity. onCreate passes those extras to SplashPictureFragment as its
 * arguments. Both finish and onDestroy (while finishing) go through notifyFinish, which clears the
 * field before calling it, so the callback runs at most once per show.
 */
package com.torritor.sy.sdk.core.fun.splash.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.torritor.sy.sdk.core.fun.splash.SplashFinish;
import com.torritor.sy.sdk.core.fun.splash.config.PictureSplashConfig;
import com.torritor.sy.sdk.core.fun.splash.config.SplashConfig;
import com.torritor.sy.sdk.core.utils.activity.ActUtil;

/**
 * 说明：闪屏页，显示 SplashPictureFragment，关闭时回调一次 SplashFinish
 */
public class SplashScreenActivity extends FragmentActivity {

    public static final String TAG = "sy-splash";

    /** 回调是活的对象，不能放进 Intent */
    private static SplashFinish splashFinish;

    /**
     * @param config 闪屏配置，可为空（默认图片闪屏）
     */
    public static void show(Activity activity, SplashConfig config, SplashFinish finish) {
        // Only one callback is held at a time, and a later show overwrites the stored one.
        splashFinish = finish;
        // instanceof is false for null, so a null config and any non-picture config both fall back
        // to a default PictureSplashConfig.
        PictureSplashConfig pictureConfig = config instanceof PictureSplashConfig ? (PictureSplashConfig) config : new PictureSplashConfig();
        Intent intent = new Intent(activity, SplashScreenActivity.class);
        intent.putExtras(ActUtil.makeBundle(pictureConfig));
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the existing fragment, so adding another one
        // would stack a duplicate over it.
        if (null == savedInstanceState) {
            SplashPictureFragment fragment = new SplashPictureFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment)
                    .commit();
        }
    }

    @Override
    public void finish() {
        super.finish();
        notifyFinish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            notifyFinish();
        }
    }

    private static void notifyFinish() {
        // Clearing the field before calling means the second of the two paths (finish, then
        // onDestroy) finds null and does nothing.
        SplashFinish finish = splashFinish;
        splashFinish = null;
        if (finish != null) {
            finish.finish();
        }
    }
}
