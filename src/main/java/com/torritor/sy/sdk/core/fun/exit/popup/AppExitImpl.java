/*
 * Handles quitting the game. exitApp and exitAppForResult show a confirmation dialog whose text,
 * image and account line come from the exit notice last fetched by checkExitConfig. Choosing exit
 * reports EXIT to the callback and then calls Cps exit and the system exit helper. Separately,
 * trackActivity starts recording activities through an application lifecycle callback, building a
 * set that finishAllActivity later finishes and clears. The exit notice is written by the HTTP
 * callback and read when a dialog is built; the field is volatile so the latest value is seen
 * across threads.
 */
package com.torritor.sy.sdk.core.fun.exit.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torritor.android.util.picture.loader.SyIMG;
import com.torritor.sy.sdk.core.R;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.factory.model.AppExit;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.entity.ExitNoticeMessage;
import com.torritor.sy.sdk.core.http.entity.SyExitNoticeReq;
import com.torritor.sy.sdk.core.plugin.AppMarket;
import com.torritor.sy.sdk.core.plugin.Cps;
import com.torritor.sy.sdk.core.plugin.am.AmExitAppCallback;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifeType;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifecycle;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 退出游戏：退出弹窗、退出公告配置、结束所有界面
 */
public class AppExitImpl implements AppExit, AppExitEventCallBack {

    public static final String TAG = "sy-exit";
    private static final String DEFAULT_EXPLAIN = "确定退出游戏吗？";

    private final UtilFactory utilFactory;
    /**
     * 已打开的界面
     */
    private final Set<Activity> activities = new LinkedHashSet<>();
    /**
     * Guards trackActivity so the lifecycle callback is registered only once. Nothing in this
     * class resets it.
     */
    private boolean isTrack = false;
    /**
     * 服务端下发的退出公告
     */
    private volatile ExitNoticeMessage exitNotice;

    public AppExitImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    /**
     * Defers to the app-market plugin only when the plugin is live and its exitApp returns true.
     * Otherwise this class's own dialog runs with a callback that ignores the event.
     */
    @Override
    public void exitApp(Activity activity) {
        // 应用市场插件有自己的退出弹窗时交给插件处理
        if (AppMarket.isLive() && AppMarket.singleInstance().exitApp(activity, new AmExitAppCallback() {
        })) {
            Log.d(TAG, "exitApp: 应用市场处理退出");
            return;
        }
        showExitDialog(activity, event -> {
        });
    }

    /**
     * Unlike exitApp, this never consults the app-market plugin; the caller's callback receives
     * CANCEL or EXIT.
     */
    @Override
    public void exitAppForResult(Activity activity, ExitCallback exitCallback) {
        showExitDialog(activity, exitCallback);
    }

    @Override
    public void checkExitConfig() {
        // Fetches the exit notice for the current app key and user. A response replaces
        // exitNotice, and if its content is null, later dialogs fall back to the defaults.
        SyExitNoticeReq req = new SyExitNoticeReq()
                .setAppKey(utilFactory.base().appKey())
                .setUserId(utilFactory.config().getUserId());
        utilFactory.http().sy().exitNotice(req).enqueue(new EntityCallback<SyResp<ExitNoticeMessage>>() {
            @Override
            public void onResponse(SyResp<ExitNoticeMessage> resp) {
                exitNotice = resp.getContent();
                Log.d(TAG, "checkExitConfig: 退出公告已更新");
            }
        });
    }

    @Override
    public void eventExitApp() {
        // Exits straight away, using the application as the context, with no dialog and no
        // callback.
        exit(utilFactory.application());
    }

    @Override
    public void finishAllActivity() {
        // Iterates over a copy so that lifecycle callbacks changing the set cannot disturb the
        // loop. Activities already finishing are skipped, and the set is then emptied.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /**
     * 首个界面创建时开始记录所有界面
     */
    @SyLifecycle(SyLifeType.onCreate)
    public void trackActivity(Activity activity) {
        // Only the first non-null activity starts tracking. Later calls return at once, so the
        // callbacks are registered once per instance.
        if (isTrack || activity == null) {
            return;
        }
        isTrack = true;
        // This activity is added by hand because the callbacks are registered only now, after it
        // was created, and would not report it.
        activities.add(activity);
        activity.getApplication().registerActivityLifecycleCallbacks(new ActivityTracker());
    }

    /**
     * 显示退出弹窗：取消（按钮、返回键、点击外部）回调 CANCEL，退出回调 EXIT 后退出游戏
     */
    private void showExitDialog(Activity activity, ExitCallback callback) {
        // Builds and shows the dialog on the UI thread, so this method can be called from any
        // thread.
        activity.runOnUiThread(() -> {
            View view = LayoutInflater.from(activity).inflate(R.layout.sy_exit_dialog, null);
            ImageView ivImage = view.findViewById(R.id.sy_exit_image);
            TextView tvExplain = view.findViewById(R.id.sy_exit_explain);
            TextView tvAccount = view.findViewById(R.id.sy_exit_account);
            // Reads the volatile field once, so every part of this dialog uses the same notice
            // even if checkExitConfig replaces it meanwhile.
            ExitNoticeMessage notice = exitNotice;
            String explain = notice == null ? null : notice.getExitExplain();
            // A null notice or empty explain text shows DEFAULT_EXPLAIN.
            tvExplain.setText(TextUtils.isEmpty(explain) ? DEFAULT_EXPLAIN : explain);
            // The image and account views are made visible only when their value is non-empty.
            // Otherwise their visibility stays as the layout sets it.
            if (notice != null && !TextUtils.isEmpty(notice.getExitImage())) {
                ivImage.setVisibility(View.VISIBLE);
                SyIMG.get().with(activity).load(notice.getExitImage()).into(ivImage);
            }
            if (notice != null && !TextUtils.isEmpty(notice.getExitAccount())) {
                tvAccount.setVisibility(View.VISIBLE);
                tvAccount.setText(notice.getExitAccount());
            }
            // CANCEL is reported by the negative button and by the cancel listener, which covers
            // the back key and touches outside. EXIT is reported before exit runs, while the app
            // is still alive.
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setView(view)
                    .setNegativeButton("取消", (d, which) -> callback.callback(ExitEvent.CANCEL))
                    .setPositiveButton("退出", (d, which) -> {
                        callback.callback(ExitEvent.EXIT);
                        exit(activity);
                    })
                    .setOnCancelListener(d -> callback.callback(ExitEvent.CANCEL))
                    .create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        });
    }

    private void exit(Context context) {
        Log.d(TAG, "exit: 退出游戏");
        // The Cps plugin is told first, and then the context goes to the system exit helper.
        Cps.singleInstance().exit();
        utilFactory.system().exitApp(context);
    }

    /**
     * Registered on the Application, so it sees every activity: created ones are added and
     * destroyed ones removed. The other callbacks do nothing.
     */
    private class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }
    }
}
