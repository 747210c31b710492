/*
 * Asks the user to accept the user and privacy agreements, remembering the answer in private
 * SharedPreferences. toSkip calls agree at once if acceptance is stored; otherwise it keeps the
 * listener in a static field and starts this Activity. The Activity shows the links, hiding the
 * user link when it is empty, and each button, or Back as a refusal, ends in choose(). choose()
 * saves the answer, closes the page and calls the listener at most once.
 */
package com.torritor.sy.sdk.plugin.propocol.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.torritor.sy.sdk.core.R;

/**
 * 说明：用户协议 / 隐私协议。之前同意过直接回调 agree；否则显示两个协议链接和 同意 / 不同意，
 * 记住选择并回调一次（返回键 = 不同意）
 */
public class UserProtocolActivity extends Activity {

    public static final String TAG = "sy-user-protocol";
    private static final String SP_NAME = "sy-user-protocol";
    private static final String SP_KEY_AGREE = "agree";
    private static final String KEY_USER_URL = "user_url";
    private static final String KEY_PRIVATE_URL = "private_url";

    /** 监听是活的对象，不能放进 Intent */
    private static OnUserProtocolResponseListener listener;
    private boolean chosen;

    /**
     * 之前是否同意过
     */
    public static boolean agree(Activity activity) {
        // Defaults to false, so a refusal saved by setAgree(false) and a first launch both show
        // the page again.
        return activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(SP_KEY_AGREE, false);
    }

    public static void setAgree(Activity activity, boolean agree) {
        activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(SP_KEY_AGREE, agree).apply();
    }

    /**
     * 显示协议，之前同意过则直接回调 agree
     *
     * @param userProtocolUrl    用户协议链接，可为空（不显示）
     * @param privateProtocolUrl 隐私协议链接
     */
    public static void toSkip(Activity activity, String userProtocolUrl, String privateProtocolUrl, OnUserProtocolResponseListener listener) {
        if (agree(activity)) {
            listener.agree();
            return;
        }
        UserProtocolActivity.listener = listener;
        Intent intent = new Intent(activity, UserProtocolActivity.class);
        intent.putExtra(KEY_USER_URL, userProtocolUrl);
        intent.putExtra(KEY_PRIVATE_URL, privateProtocolUrl);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sy_activity_user_protocol);
        String userUrl = getIntent().getStringExtra(KEY_USER_URL);
        String privateUrl = getIntent().getStringExtra(KEY_PRIVATE_URL);
        View userView = findViewById(R.id.sy_protocol_user);
        if (TextUtils.isEmpty(userUrl)) {
            userView.setVisibility(View.GONE);
        } else {
            userView.setOnClickListener(v -> open(userUrl));
        }
        findViewById(R.id.sy_protocol_private).setOnClickListener(v -> open(privateUrl));
        findViewById(R.id.sy_protocol_agree).setOnClickListener(v -> choose(true));
        findViewById(R.id.sy_protocol_disagree).setOnClickListener(v -> choose(false));
    }

    @Override
    public void onBackPressed() {
        choose(false);
    }

    private void open(String url) {
        try {
            // Failures such as no app able to open the link are logged, and the page stays open.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Log.e(TAG, "打开协议链接失败: " + url, e);
        }
    }

    /**
     * 保存选择、关闭页面并回调一次（只认第一次选择）
     */
    private void choose(boolean agree) {
        // Guards against a second tap or Back after a choice, so the answer is saved and reported
        // only once.
        if (chosen) {
            return;
        }
        chosen = true;
        setAgree(this, agree);
        finish();
        OnUserProtocolResponseListener l = listener;
        // The static field is cleared before the call, so the listener cannot run twice and is not
        // kept alive after this page closes.
        listener = null;
        if (l == null) {
            return;
        }
        if (agree) {
            l.agree();
        } else {
            l.unAgree();
        }
    }
}
