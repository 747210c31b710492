/*
 * Confirmation dialog built on BtQuestionDialog. It supplies its title and button labels, and its
 * right button runs an optional listener and then closes the dialog.
 */
package com.torritor.sy.sdk.core.fun.auth;

import android.view.View;

import com.torritor.sy.sdk.core.fun.box.dialog.BtQuestionDialog;

/**
 * 切换账号确认弹窗：确认时回调监听并关闭
 */
public class SwitchAccountPopup extends BtQuestionDialog {

    /**
     * Optional listener; when it is null, the right button only dismisses the dialog.
     */
    private View.OnClickListener switchBtnClickListener;

    public void setSwitchBtnClickListener(View.OnClickListener listener) {
        this.switchBtnClickListener = listener;
    }

    @Override
    protected CharSequence title() {
        return "确定要切换账号吗？";
    }

    @Override
    protected String leftBtnName() {
        return "取消";
    }

    @Override
    protected String rightBtnName() {
        return "切换账号";
    }

    @Override
    protected void rightBtnClick() {
        // The listener receives the dialog's view from getView(). dismiss runs whether or not a
        // listener was set.
        if (switchBtnClickListener != null) {
            switchBtnClickListener.onClick(getView());
        }
        dismiss();
    }
}
