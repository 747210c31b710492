/*
 * Runs the floating ball: it shows and removes the shared ActionFloatView, keeps the settings it
 * needs, and passes air-bubble (speech bubble) configuration to the view's AirBubblesConfig. The
 * constructor attaches the force-remind and activity configs to floatConfig, and floatPopupShow
 * hands floatConfig to the view. init captures the activity's WindowManager and registers an
 * accelerometer listener that vibrates and toggles the ball. The last bubble config and time-check
 * listener are stored here, so a view created later by floatPopupShow also gets them.
 * setAirBubblesConfig starts a once-per-second task that asks the attached view to re-check its
 * bubble.
 */
package com.torritor.sy.sdk.core.fun.floatball;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.fun.floatball.active.ActiveConfig;
import com.torritor.sy.sdk.core.fun.floatball.force.remind.ForceRemindConfig;
import com.torritor.sy.sdk.core.fun.floatball.popup.AirBubblesConfig;
import com.torritor.sy.sdk.core.fun.floatball.sensor.SensorTurnListener;
import com.torritor.sy.sdk.core.fun.floatball.view.ActionFloatView;
import com.torritor.sy.sdk.core.fun.floatball.view.FlipPrompt;
import com.torritor.sy.sdk.core.fun.floatball.view.FloatMoveHidePrompt;
import com.torritor.sy.sdk.core.http.entity.AirBubble;
import com.torritor.sy.sdk.core.plugin.AppMarket;
import com.torritor.sy.sdk.core.utils.Utils;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifeType;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifecycle;
import com.torritor.sy.sdk.core.utils.sync.AsyncFactory;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;

import java.lang.ref.WeakReference;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 悬浮球
 *
 */
public class FloatBallImpl implements FloatBall, FloatBallEvent {
    public  static final String TAG = "sy-float";

    /**
     * Preference key for whether the user allows the ball. floatPopupShow reads it with a default
     * of true, so the ball shows until setFloatShowStatus(false) is stored.
     */
    public static final String SY_FLOAT_IS_SHOW_SP_CACHE_KEY = "sy_float_is_show_sp_cache_key";

    /**
     * Shared settings object given to every view that floatPopupShow creates. It carries both
     * sub-configs attached in the constructor.
     */
    private final Config floatConfig;
    private final ForceRemindConfig forceRemindConfig;// 强制提醒
    private final ActiveConfig activeConfig;// 活动界面配置
    private final SyHandler uiHandler;
    private final UtilFactory utilFactory;
    /**
     * Assigned only in init and null before it. AirBubblesConfig.setConfig passes it on to
     * dismiss, which does nothing while it is null.
     */
    private WindowManager windowManager;
    /**
     * Last bubble config passed to setAirBubblesConfig, possibly null. It is kept so a ball shown
     * later gets the same config.
     */
    private AirBubble airBubble;

    /**
     * Kept for the same reason as airBubble: each newly shown view gets it in floatPopupShow.
     */
    private AirBubblesConfig.TimeCheckListener timeCheckListener;

    public FloatBallImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
        // Main-thread handler used by notifyFloatStatusCheck. floatPopupShow posts through
        // SyHandler.getUi() instead.
        this.uiHandler = utilFactory.async().mainUiHandler();
        floatConfig = new Config();
        forceRemindConfig = new ForceRemindConfig(utilFactory);
        activeConfig = new ActiveConfig(utilFactory);

        floatConfig.setConfig(forceRemindConfig);
        floatConfig.setConfig(activeConfig);
    }

    @SyLifecycle(SyLifeType.initActivity)
    public void init(Activity activity) {
        // Saved for the bubble calls in floatPopupShow and setAirBubblesConfig.
        windowManager = activity.getWindowManager();
        final Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer listener calls changeFloatBallVisit when it detects the turn. The
        // callback vibrates for 100 ms, then toggles the ball.
        sensorManager.registerListener(new SensorTurnListener() {
                                           @Override
                                           public void changeFloatBallVisit() {

                                               // 当前悬浮球实例
                                               ActionFloatView floatView = ActionFloatView.Single.INSTANCE.getFloatView();
                                               // Before any ball view exists, a turn does nothing,
                                               // and there is no vibration either.
                                               if (floatView == null) return;

                                               vibrator.vibrate(100);
                                               // A view without a parent is not attached to a
                                               // window. A turn then shows the ball; otherwise it
                                               // removes it.
                                               if (floatView.getParent() == null) {
                                                   floatPopupShow(activity);// 开启
                                               } else {
                                                   floatPopupDismiss();
                                               }
                                           }
                                       }, sensor,
                SensorManager.SENSOR_DELAY_GAME);
    }

    // 悬浮窗显示 -------------------------------------------------
    @Override
    public void floatPopupShow(Activity activity, boolean loginOp) {
        // Shows the ball only when AppMarket.isLive() is false and the stored flag is true, or was
        // never written.
        if (!AppMarket.isLive() && utilFactory.activity().globalSP().getBoolean(SY_FLOAT_IS_SHOW_SP_CACHE_KEY, true)) {
            // Runs on the UI thread. The lambda receives the shown view. notifyCheckFloatIcon is
            // then called on the value showFloatView returns, in the same posted task.
            SyHandler.getUi().post(() -> ActionFloatView.Single.INSTANCE.showFloatView(activity, floatConfig, view -> {
                WeakReference<FloatMoveHidePrompt> moveHidePromptWeakReference = FloatMoveHidePrompt.instanceWr(activity);
                // If the hide prompt is unavailable, this return skips both the drag-to-hide
                // wiring and the bubble setup below.
                if (Utils.isEmpty(moveHidePromptWeakReference)) {
                    return;
                }
                // Gives the prompt the ball's window token so the prompt can attach to the same
                // window.
                moveHidePromptWeakReference.get().setToken(view.getWindowToken());
                // The prompt is fetched again on each touch event, because the weak reference may
                // have been cleared since the ball was shown.
                view.setMoveListener((floatSize, event, x, y) -> {
                    WeakReference<FloatMoveHidePrompt> hidePrompt =
                            FloatMoveHidePrompt.instanceWr(activity);
                    if (Utils.isEmpty(hidePrompt)) {
                        return;
                    }
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_MOVE:
                            hidePrompt.get().changeXY(floatSize, x, y);
                            break;
                        // On release the prompt hides. If the ball was dropped on the prompt's
                        // dismiss target, the ball is removed and the selection flag is reset, so
                        // the next drag starts clear. FlipPrompt is then shown with a callback
                        // that shows the ball again.
                        case MotionEvent.ACTION_UP:
                            hidePrompt.get().dismiss();
                            if (hidePrompt.get().isSelectDismiss()) {
                                floatPopupDismiss();
                                hidePrompt.get().setSelectDismiss(false);
                                FlipPrompt.show(activity, () -> floatPopupShow(activity));
                            }
                            break;
                    }
                });

                // Any failure while setting up bubbles is only printed, so the ball that is
                // already shown stays on screen.
                try {
                    if(airBubble != null) {
                        view.getAirConfig().setConfig(airBubble, windowManager);
                        // loginOp runs onLoginCheck, which holds back the bubble for the rest of
                        // its cycle if it was already shown today.
                        if(loginOp) {
                            view.getAirConfig().onLoginCheck();
                        }

                        if(timeCheckListener != null) {
                            view.getAirConfig().setTimeCheckListener(timeCheckListener);
                        }
                    } else {
                        Log.d(TAG, "floatPopupShow: 没有气泡配置");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            ).notifyCheckFloatIcon());
        }
    }

    @Override
    public void floatPopupDismiss() {
        ActionFloatView floatView = ActionFloatView.Single.INSTANCE.getFloatView();
        // Removing the view is skipped when there is no view, when it is not attached, or when the
        // singleton holds no WindowManager.
        if (floatView == null || floatView.getParent() == null || ActionFloatView.Single.INSTANCE.getWindowManager() == null) {
            return;
        }
        try {
            // The view's running action is stopped before the view leaves the window.
            floatView.stopActionAndDismissBefore();
            ActionFloatView.Single.INSTANCE.remove();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void setFloatShowStatus(boolean status) {
        // Only stores the flag, which floatPopupShow reads. It neither hides nor shows a ball that
        // is already on screen.
        utilFactory.activity().putSp(SY_FLOAT_IS_SHOW_SP_CACHE_KEY, status);
    }

    @Override
    public synchronized void notifyFloatStatusCheck() {
        // The check is posted to the main thread, and it is skipped when the ball is not attached.
        uiHandler.post(() -> {
            ActionFloatView floatView = ActionFloatView.Single.INSTANCE.getFloatView();
            if (floatView == null || floatView.getParent() == null) return;
            floatView.notifyCheckFloatIcon();
        });
    }

    @Override
    public ActiveConfig getActiveFloatConfig() {
        return activeConfig;
    }
    // end 悬浮窗显示 -------------------------------------------------

    // 强制提醒 ------------------------------------------------------
    @SyLifecycle(SyLifeType.initActivity)
    public void checkRemind() {
        forceRemindConfig.check();
    }

    @Override
    public void notifyRemindReadArticleId(String articleId) {
        forceRemindConfig.notifyRemindReadArticleId(articleId);
    }
    // end 强制提醒 ------------------------------------------------------

    private ScheduledFuture<?> checkAirBubblesScheduledFuture;

    @Override
    public void setAirBubblesConfig(AirBubble bubble) {

        // Stored even when null, so later calls to floatPopupShow see that there is no config and
        // only log it.
        this.airBubble = bubble;

        ActionFloatView floatView = ActionFloatView.Single.INSTANCE.getFloatView();

        if(bubble != null) {

            // An existing view is updated at once. Views created later get the config in
            // floatPopupShow.
            if(floatView != null) {
                floatView.getAirConfig().setConfig(bubble, windowManager);
            }

            initCheckAirBubbles();
        } else {
            Log.d(TAG, "setAirBubblesConfig: 没有气泡配置");
        }
    }

    public void initCheckAirBubbles() {
        Log.d(TAG, "initCheckAirBubbles: ");

        AsyncFactory async = SyGlobalUtils.syUtil().async();

        // Only one polling task runs at a time. A new one is scheduled only when none exists or
        // the previous one has finished or been cancelled, so repeated config updates do not stack
        // tasks.
        if(checkAirBubblesScheduledFuture == null || checkAirBubblesScheduledFuture.isDone()) {
            // The first check runs after 3 s, then one runs every 1 s, on the scheduler from
            // SyGlobalUtils rather than on the main thread.
            checkAirBubblesScheduledFuture = async.getScheduled().scheduleAtFixedRate(this::floatCheckAirBubbles,
                    3, 1, TimeUnit.SECONDS);
            Log.d(TAG, "initCheckAirBubbles: 注册气泡检查");
        }
    }

    @Override
    public void floatCheckAirBubbles() {
        // The catch matters here: with scheduleAtFixedRate, an exception thrown out of the task
        // stops all its later runs.
        try {
            ActionFloatView floatView = ActionFloatView.Single.INSTANCE.getFloatView();

            // Only an attached ball has its bubble state checked.
            if (floatView != null && floatView.getParent() != null) {
                floatView.getAirConfig().checkAirBubbleStatus();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public AirBubble floatAirBubblesConfig() {
        return airBubble;
    }

    @Override
    public void floatAirBubblesShow() {
        try {
            ActionFloatView floatView = ActionFloatView.Single.INSTANCE.getFloatView();

            if (floatView != null && floatView.getParent() != null) {
                floatView.showAirBubbles();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void floatAirBubblesDismiss() {
        try {
            ActionFloatView floatView = ActionFloatView.Single.INSTANCE.getFloatView();

            if (floatView != null && floatView.getParent() != null) {
                floatView.dismissAirBubble();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void floatAirBubblesTimeListener(AirBubblesConfig.TimeCheckListener listener) {
        // Stored before the view lookup, so a ball shown later also gets the listener.
        timeCheckListener = listener;
        try {
            ActionFloatView floatView = ActionFloatView.Single.INSTANCE.getFloatView();

            if (floatView != null) {
                floatView.getAirConfig().setTimeCheckListener(listener);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
