/*
 * Opens a login screen for result and turns the result code it finishes with into one
 * LoginCallback call. login posts the launch to the UI handler and matches the returned code
 * against the four ActivityResult constants. onCreate installs a LoginFragment on a fresh start,
 * and replace records each later fragment in the shared fragment field. A back press finishes with
 * the cancel result, while activity and permission results are handed on to the AppMarket
 * singleton.
 */
package com.torritor.sy.sdk.core.web.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.torritor.sy.sdk.core.R;
import com.torritor.sy.sdk.core.base.ActivityResult;
import com.torritor.sy.sdk.core.base.BaseFragment;
import com.torritor.sy.sdk.core.base.ContainerActivity;
import com.torritor.sy.sdk.core.fun.auth.AuthInfo;
import com.torritor.sy.sdk.core.fun.auth.LoginActivityBean;
import com.torritor.sy.sdk.core.fun.auth.LoginCallback;
import com.torritor.sy.sdk.core.fun.auth.Result;
import com.torritor.sy.sdk.core.plugin.AppMarket;
import com.torritor.sy.sdk.core.utils.activity.ActUtil;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;

/**
 * 说明：登录和注册的Activity【fragment容器】
 */
public class LoginRegisterActivity extends ContainerActivity {

    /**
     * Tag used by every log line in this class.
     */
    public static final String TAG = "sy—login";

    /** 登录成功 */
    public static final ActivityResult<LoginActivityBean> LOGIN_SUCCESS = new ActivityResult<LoginActivityBean>(6666, LoginActivityBean.class);
    /** 登录失败 */
    public static final ActivityResult<LoginActivityBean> LOGIN_FAILURE = new ActivityResult<LoginActivityBean>(9999, LoginActivityBean.class);
    /** 登录取消  */
    public static final ActivityResult<LoginActivityBean> LOGIN_CANCEL = new ActivityResult<LoginActivityBean>(7777, LoginActivityBean.class);
    /** 无回调  */
    public static final ActivityResult<LoginActivityBean> LOGIN_NO_CALLBACK = new ActivityResult<LoginActivityBean>(5555, LoginActivityBean.class);

    /** 登录 */
    public static void login(final Activity activity, final LoginActivityBean bean, final LoginCallback callback){
        // A null bean becomes an empty one, so a launch always carries an entity.
        final LoginActivityBean loginBean = bean == null ? new LoginActivityBean() : bean;
        // Posting to the UI handler lets callers on any thread start the activity; the inner
        // lambda receives the code and data the activity finishes with.
        SyHandler.getUi().post(() -> ActUtil.startActivityForResult(activity, LoginRegisterActivity.class, loginBean, (resultCode, data) -> {
            if (resultCode == LOGIN_SUCCESS.getResultCode()) {
                LoginActivityBean resultIntentEntity = ActUtil.getResultIntentEntity(LOGIN_SUCCESS, data);
                SyUserInfo syUserInfo = resultIntentEntity.getSyUserInfo();
                // A success code without user info is reported as FAILURE with a fixed message,
                // keeping the restart flag.
                if (null == syUserInfo) {
                    callback.loginResult(Result.FAILURE, null, "获取用户信息异常", resultIntentEntity.isRestartLogin());
                    return;
                }
                Log.d(TAG, "login: sdk登录成功并且回调");
                // AuthInfo takes authorize code, user id, user name and access token in that
                // order.
                callback.loginResult(Result.SUCCESS, new AuthInfo(syUserInfo.getAuthorizeCode(), syUserInfo.getUserId(), syUserInfo.getUserName(), syUserInfo.getAccessToken()), null, resultIntentEntity.isRestartLogin());
            } else if (resultCode == LOGIN_FAILURE.getResultCode()) {
                Log.d(TAG, "login: sdk登录失败并且回调");
                LoginActivityBean resultIntentEntity = ActUtil.getResultIntentEntity(LOGIN_FAILURE, data);
                String message = resultIntentEntity.getMessage();
                callback.loginResult(Result.FAILURE, null, message, resultIntentEntity.isRestartLogin());
            } else if (resultCode == LOGIN_CANCEL.getResultCode()) {
                Log.d(TAG, "login: 登录取消");
                LoginActivityBean resultIntentEntity = ActUtil.getResultIntentEntity(LOGIN_CANCEL, data);
                String message = resultIntentEntity.getMessage();
                callback.loginResult(Result.CANCEL, null, message, resultIntentEntity.isRestartLogin());
            } else if (resultCode == LOGIN_NO_CALLBACK.getResultCode()) {
                // This code ends the flow without invoking the callback at all.
                Log.d(TAG, "login: 异步登录，游戏会再次调起，本次不需要回调");
            } else {
                // Any other code reaches the callback as NONE with the code itself as message,
                // e.g. 0 becomes "0", and the restart flag false.
                Log.d(TAG, "login: sdk登录发生未知情况并且回调");
                callback.loginResult(Result.NONE, null, String.valueOf(resultCode), false);
            }
        }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPanelColor(getResources().getColor(R.color.default_background_color));
        // The body runs from the container view's message queue after onCreate returns, so
        // smallContainer and the fragment commit happen later.
        getContainer().post(() -> {
            smallContainer();
            // On recreation the fragment manager restores the fragment itself, so adding it only
            // on a fresh start avoids a second copy; the field then stays null until replace runs.
            if (null == savedInstanceState){
                fragment = new LoginFragment();
                // The fragment receives the launch intent's extras as its arguments.
                fragment.setArguments(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction()
                        .replace(getContainerId(), fragment)
                        .commit();
            }
        });
    }
    /**
     * Holds the fragment currently shown, set on a fresh start and by every replace call.
     */
    private BaseFragment fragment;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first; AppMarket then gets the same request code, result code and data.
        super.onActivityResult(requestCode, resultCode, data);
        // 第三方调起的页面直接回传我们的应用里面...
        AppMarket.singleInstance().onWebActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to AppMarket as well, after super.
        AppMarket.singleInstance().onWebRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void replace(BaseFragment fragment) {
        // The field is updated only after super.replace returns.
        super.replace(fragment);
        this.fragment = fragment;
    }

    @Override
    public void onBackPressed() {
        // The cancel result reuses the launch bean, or a new one if none was passed, with its
        // message set; setResult comes before super so the result is in place when the activity
        // finishes.
        setResult(LOGIN_CANCEL, ActUtil.getSerializable(LoginActivityBean.class, getIntent(), new LoginActivityBean()).setMessage("取消登录"));
        super.onBackPressed();
    }
}
