/*
 * Confirmation shown after the box app is installed. The left button just closes it, and the right
 * launch button runs the caller's listener with a null view and then closes.
 */
package com.torritor.sy.sdk.core.fun.box.dialog;

import android.app.Activity;
import android.view.View;

/**
 * Bt 盒子安装完成后询问是否启动
 */
public class BtInstallFinishToSkipDialog extends BtQuestionDialog {

    public static void start(Activity activity, View.OnClickListener rightBtnClickListener) {
        BtInstallFinishToSkipDialog btInstallFinishToSkipDialog = new BtInstallFinishToSkipDialog();
        btInstallFinishToSkipDialog.setOnRightBtnClickListener(rightBtnClickListener);
        btInstallFinishToSkipDialog.show(activity.getFragmentManager(), "sy_bt_download_dialog");
    }

    @Override
    protected String leftBtnName() {
        return "取消";
    }

    @Override
    protected String rightBtnName() {
        return "启动";
    }

    /**
     * The no-op default lets rightBtnClick run without a setter call. A system-recreated instance
     * falls back to it and so loses the caller's listener.
     */
    private View.OnClickListener onRightBtnClickListener = view -> {
    };

    @Override
    protected void rightBtnClick() {
        onRightBtnClickListener.onClick(null);
        dismiss();
    }

    public void setOnRightBtnClickListener(View.OnClickListener onRightBtnClickListener) {
        this.onRightBtnClickListener = onRightBtnClickListener;
    }

    @Override
    protected CharSequence title() {
        return "安装完成";
    }
}
