/*
 * Offers one-key login through an installed box app, or a switch to another login method. create
 * wires in the factory, BoxModule and result listener and makes the dialog non-cancelable, so it
 * closes only through one of the two choices. A system-recreated instance lacks these fields and
 * dismisses at once. The login button opens the box's login link and waits for a result: a
 * non-empty authCode is saved through BoxModule, reported to the listener as true, and closes the
 * dialog, while the other option reports false. The box name and its installed app icon fill the
 * header.
 */
package com.torritor.sy.sdk.core.fun.box.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torritor.sy.sdk.core.R;
import com.torritor.sy.sdk.core.fun.box.BoxModule;
import com.torritor.sy.sdk.core.fun.box.listener.BoxOneKeyCheckResultListener;
import com.torritor.sy.sdk.core.fun.box.listener.GameBoxFactory;
import com.torritor.sy.sdk.core.utils.activity.ActUtil;

/**
 * 盒子一键登陆相关Dialog
 */
public class BoxOneKeyLoginDialog extends DialogFragment {

    public static final String TAG = "sy-box-ok";
    private GameBoxFactory gameBoxFactory;
    private BoxModule boxModule;
    private BoxOneKeyCheckResultListener boxOneKeyCheckResultListener;


    public static BoxOneKeyLoginDialog create(GameBoxFactory gameBoxFactory, BoxModule boxModule,
                              BoxOneKeyCheckResultListener boxOneKeyCheckResultListener) {
        BoxOneKeyLoginDialog dialog = new BoxOneKeyLoginDialog();
        dialog.setFactory(gameBoxFactory);
        dialog.setBoxModule(boxModule);
        dialog.setBoxOneKeyCheckResultListener(boxOneKeyCheckResultListener);
        dialog.setCancelable(false);
        return dialog;
    }

    private void setBoxModule(BoxModule boxModule) {
        this.boxModule = boxModule;
    }

    private void setBoxOneKeyCheckResultListener(BoxOneKeyCheckResultListener boxOneKeyCheckResultListener) {
        this.boxOneKeyCheckResultListener = boxOneKeyCheckResultListener;
    }

    private void setFactory(GameBoxFactory gameBoxFactory) {
        this.gameBoxFactory = gameBoxFactory;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (gameBoxFactory == null) {
            // 系统重建的弹窗没有盒子和登录回调，直接关闭
            dismiss();
            return super.onCreateDialog(savedInstanceState);
        }
        Activity activity = getActivity();
        View contentView = LayoutInflater.from(activity)
                .inflate(R.layout.sy_box_sdk_skip_wxbox_dialog, null);
        Button btnWxDialogBtLogin = contentView.findViewById(R.id.wx_btn_bt_login);
        TextView tvWxDialogOtherLoginType = contentView.findViewById(R.id.wx_tv_other_login_type);
        ImageView ivBtBoxLogo = contentView.findViewById(R.id.wx_iv_btbox_logo);
        TextView tvWxDialogContentTitle = contentView.findViewById(R.id.wx_tv_box_name);

        btnWxDialogBtLogin.setOnClickListener(v -> {
            Uri uri = gameBoxFactory.getOneKeyLoginBoxUrl();
            Log.d(TAG, "onCreateDialog: ");
            ActUtil.startActivityForResult(activity, new Intent(Intent.ACTION_VIEW, uri),
                    (resultCode, data) -> {
                // Any other result code, such as the user backing out of the box, is ignored and
                // the dialog stays open for another try.
                if (resultCode == Activity.RESULT_OK) {
                    String codeAuth = data.getStringExtra("authCode");
                    Log.i(TAG, "onActivityResult--->: " + codeAuth);
                    // An empty or missing authCode shows a toast and keeps the dialog open instead
                    // of reporting a result.
                    if (!TextUtils.isEmpty(codeAuth)) {
                        boxModule.saveOneKeyLoginAuth(codeAuth);
                        boxOneKeyCheckResultListener.useWxLogin(true);
                        dismiss();
                    } else {
                        Toast.makeText(getActivity(), "authCode不正确", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        });

        // Reports false to the listener and closes, leaving any saved auth untouched.
        tvWxDialogOtherLoginType.setOnClickListener(v -> {
            boxOneKeyCheckResultListener.useWxLogin(false);
            dismiss();
        });

        tvWxDialogContentTitle.setText(gameBoxFactory.getBoxName());
        // getPackageInfo throws NameNotFoundException when the box package is not installed. The
        // exception is only printed, and the logo view keeps its layout default.
        try {
            PackageManager packageManager = getActivity().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(gameBoxFactory.getBoxPackage(), 0);
            Drawable drawable = packageInfo.applicationInfo.loadIcon(packageManager);
            ivBtBoxLogo.setImageDrawable(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Matches the fragment setting, so neither a back press nor an outside touch closes the
        // dialog without a listener call.
        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setView(contentView)
                .setCancelable(false)
                .create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return alertDialog;
    }
}
