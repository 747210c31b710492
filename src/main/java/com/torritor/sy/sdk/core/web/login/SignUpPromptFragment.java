/*
 * Shows the new account name and password over the login page, then removes itself SHOW_TIME
 * milliseconds after start(). Work that must wait for the prompt goes through run(). All state is
 * changed on the main looper. For example, with start() at 0 ms and run(a) at 2000 ms, a is stored
 * and runs at 5000 ms right after removal; run(b) at 6000 ms runs b at once. If start() is never
 * called, a stored action never runs.
 */
package com.torritor.sy.sdk.core.web.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torritor.sy.sdk.core.R;
import com.torritor.sy.sdk.core.base.BaseFragment;

/**
 * 说明：注册成功提示（账号、密码），盖在登录页上，start() 后显示 {@link #SHOW_TIME} 毫秒后自动关闭；
 * run(action) 的 action 在提示结束后执行（已结束则立即执行）
 */
public class SignUpPromptFragment extends BaseFragment {

    public static final String TAG = "sy-sign-up-prompt";
    public static final long SHOW_TIME = 5000L;
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_PASSWORD = "password";

    /**
     * Bound to the main looper, so over() runs on the UI thread, where the fragment transaction
     * and the stored action must run.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean over;
    /**
     * Only one pending action is kept: a second run() before the timer ends replaces the first.
     */
    private Runnable afterAction;

    public static SignUpPromptFragment create(String userName, String password) {
        SignUpPromptFragment fragment = new SignUpPromptFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_USER_NAME, userName);
        bundle.putString(KEY_PASSWORD, password);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sy_fragment_sign_up_prompt, container, false);
        Bundle bundle = getArguments();
        ((TextView) view.findViewById(R.id.sy_sign_up_user_name)).setText("账号：" + bundle.getString(KEY_USER_NAME));
        ((TextView) view.findViewById(R.id.sy_sign_up_password)).setText("密码：" + bundle.getString(KEY_PASSWORD));
        return view;
    }

    /**
     * 开始计时，到时关闭提示
     */
    public void start() {
        handler.postDelayed(this::over, SHOW_TIME);
    }

    /**
     * 提示结束后执行 action
     */
    public void run(Runnable action) {
        if (over) {
            action.run();
        } else {
            afterAction = action;
        }
    }

    private void over() {
        over = true;
        if (isAdded()) {
            // The removal is skipped if the fragment was never added or is already gone. The
            // pending action still runs either way.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        if (afterAction != null) {
            // The slot is cleared before running, so the action runs once even if it calls run()
            // again.
            Runnable action = afterAction;
            afterAction = null;
            action.run();
        }
    }
}
