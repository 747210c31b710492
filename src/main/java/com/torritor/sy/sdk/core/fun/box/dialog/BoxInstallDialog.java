/*
 * Asks the user to download and install a box app. createAndShow sets the box name and click
 * callback on a fresh instance before showing it, and onCreateDialog depends on both. An instance
 * recreated by the system has neither and closes itself. The message inserts the name into a
 * string resource and colors it without an underline, and the download button runs the callback
 * before dismissing.
 */
package com.torritor.sy.sdk.core.fun.box.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torritor.sy.sdk.core.R;

/**
 * 下载安装操作弹窗
 */
public class BoxInstallDialog extends DialogFragment {


    public static final String FRAGMENT_TAG = "box_download_install_dialog";

    private String name;

    private void setName(String name) {
        this.name = name;
    }

    private View.OnClickListener installClickListener;

    public void setInstallClickListener(View.OnClickListener installClickListener) {
        this.installClickListener = installClickListener;
    }

    /**
     * clickListener must be non-null, since the download button calls it without a check.
     */
    public static void createAndShow(FragmentManager fragmentManager, String name,
                                     View.OnClickListener clickListener) {
        BoxInstallDialog installDialog = new BoxInstallDialog();
        installDialog.setName(name);
        installDialog.setInstallClickListener(clickListener);
        installDialog.show(fragmentManager, FRAGMENT_TAG);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (name == null) {
            // 系统重建的弹窗没有名字和点击回调，直接关闭
            dismiss();
            return super.onCreateDialog(savedInstanceState);
        }
        View contentView = LayoutInflater.from(getActivity())
                .inflate(R.layout.sy_box_download_install_dialog, null);
        TextView tvMessage = contentView.findViewById(R.id.tvMessage);
        String msg = getString(R.string.sy_box_download_install_tip_str);
        String content = String.format(msg, name);
        // The span covers the first occurrence of the name, so if the template text already
        // contains the name earlier, that earlier text is colored instead.
        int start = content.indexOf(name);
        int end = content.indexOf(name) + name.length();
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        // The span only changes how the text is drawn; its click does nothing.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.sy_height_weight_color));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {

            }
        };
        ssb.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMessage.setText(ssb);
        contentView.findViewById(R.id.tvCancel)
                .setOnClickListener((v) -> dismiss());
        contentView.findViewById(R.id.tvDownload)
                .setOnClickListener(v -> {
                    installClickListener.onClick(v);
                    dismiss();
                });
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(contentView);
        dialog.show();
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return dialog;
    }
}
