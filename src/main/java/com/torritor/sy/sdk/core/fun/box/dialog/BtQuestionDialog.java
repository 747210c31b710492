/*
 * Template for a two-button question dialog built from one layout, where subclasses supply the
 * title, both labels and the right-button action. The left button always dismisses. The right
 * button only calls rightBtnClick, so the subclass must dismiss the dialog itself.
 */
package com.torritor.sy.sdk.core.fun.box.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torritor.sy.sdk.core.R;

/**
 * 询问 dialog
 */
public abstract class BtQuestionDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getActivity())
                .inflate(R.layout.sy_box_install_box_yes_dialog, null);
        TextView tvTitle = contentView.findViewById(R.id.sdk_dialog_title);
        TextView tvLeftBtn = contentView.findViewById(R.id.sdk_cancel);
        TextView tvRightBtn = contentView.findViewById(R.id.sdk_start);
        tvTitle.setText(title());
        tvLeftBtn.setText(leftBtnName());
        tvRightBtn.setText(rightBtnName());
        tvLeftBtn.setOnClickListener(v -> {
            dismiss();
        });
        tvRightBtn.setOnClickListener(v -> {
            rightBtnClick();
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder(builder);
        AlertDialog alertDialog = builder.setView(contentView).create();
        alertDialog(alertDialog);
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return alertDialog;
    }

    /**
     * Hook that runs before the view is set and the dialog is created, so subclasses can adjust
     * builder options such as cancelable.
     */
    protected void alertDialogBuilder(AlertDialog.Builder builder) {

    }

    /**
     * Hook that runs on the created dialog before its window background is made transparent.
     */
    protected void alertDialog(AlertDialog alertDialog) {

    }

    protected abstract CharSequence title();

    protected abstract String leftBtnName();

    protected abstract String rightBtnName();

    protected abstract void rightBtnClick();
}
