/*
 * Shows a hidden-ball dialog on the UI thread. The negative button only closes it, and the
 * positive button runs showAgain.
 */
package com.torritor.sy.sdk.core.fun.floatball.view;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 悬浮球被拖到隐藏区后的提示：翻转手机可重新显示，也可以马上恢复
 */
public class FlipPrompt {

    public static void show(Activity activity, Runnable showAgain) {
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setMessage("悬浮球已隐藏，翻转手机可重新显示")
                .setNegativeButton("知道了", null)
                .setPositiveButton("恢复显示", (dialog, which) -> showAgain.run())
                .show());
    }
}
