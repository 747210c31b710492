/*
 * Decides when the speech bubble beside the float ball may appear, and adds it to or removes it
 * from the WindowManager. Per-day state lives in a SharedPreferences file: show count, last show
 * time, last click time, current date and config signature. checkDate wipes that file when the day
 * changes, and setConfig wipes it when the config's MD5 differs. checkAirBubbleStatus combines
 * isShowMaxCount and isShowTimeDistance and asks the float view to show or dismiss. Window changes
 * are posted to the UI thread, and the isShow flag and the parent check prevent double adds or
 * removes.
 */
package com.torritor.sy.sdk.core.fun.floatball.popup;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;

import com.torritor.sy.sdk.core.R;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.fun.floatball.view.ActionFloatView;
import com.torritor.sy.sdk.core.http.entity.AirBubble;
import com.torritor.sy.sdk.core.utils.Utils;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;

import java.util.Locale;

/**
 * 悬浮球气泡
 *
 */
public class AirBubblesConfig {
    // 气泡显示和配置的保存
    public static final String TAG = "sy-float-air-bubbles";
    /**
     * Name of the preference file that holds the keys below, shared by every instance.
     */
    private static final String AIR_BUBBLES_SP_NAME = "sy-float-air-bubbles";
    private static final String AIR_BUBBLES_SP_SHOW_COUNT_TIMES = "show_count_times";// 气泡显示次数
    private static final String AIR_BUBBLES_SP_SHOW_TIME = "show_last_times";// 气泡最后一次显示的时间
    private static final String AIR_BUBBLES_SP_CLICK_TIME = "click_last_times";// 气泡最后一次点击的时间
    private static final String AIR_BUBBLES_SP_DATE = "save_show_date";// 显示日期
    private static final String AIR_BUBBLES_SP_CONFIG_SIGN = "config_sign";// 配置的签名

    /**
     * While this is null, isShowTimeFinish and isShowMaxCount both report true, so no bubble is
     * shown.
     */
    private AirBubble airBubble; // 配置
    private final ActionFloatView floatView;
    private final SharedPreferences sp;// sp 用于保存每天的气泡显示次数
    private final AirBubblesShowView airBubblesShowView;

    /**
     * Set on the UI thread right after the view is added, and cleared when it is removed.
     */
    private volatile boolean isShow = false;
    /**
     * Kept in memory only, and zero until this instance shows a bubble. onLoginCheck uses zero to
     * detect that the current session has not shown one yet.
     */
    private long showTime = 0;

    public AirBubblesConfig(Context context, ActionFloatView floatView) {
        this.airBubblesShowView = new AirBubblesShowView(context);
        this.floatView = floatView;
        sp =
                SyGlobalUtils.syUtil().activity().sp(AIR_BUBBLES_SP_NAME);
    }

    /**
     * The bubble is 76 dp wide with content height. It does not take focus, and touches outside it
     * pass through to windows behind.
     */
    public WindowManager.LayoutParams getParams() {
        return new WindowManager.LayoutParams((int) SyGlobalUtils.syUtil().dp2px(76),// widget 宽
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.RGBA_8888);
    }

    public WindowManager.LayoutParams getParams(int posX, int posY) {
        WindowManager.LayoutParams params = getParams();

        int size = (int) SyGlobalUtils.syUtil().dimension(R.dimen.sy_float_ball_size);

        // The bubble sits 0.75 of the ball size to one side, depending on the sign of posX.
        // Example with a size of 40: posX -300 gives x +30 and params.x -270; posX 300 gives
        // params.x 270. In both cases y is raised by 10.
        int x = (int) ((posX < 0 ? 1 : -1) * size * 0.75);

        params.x = posX + x;
        params.y = posY - size / 4;
        return params;
    }

    /**
     * 显示气泡到指定悬浮球位置处
     *
     * @param posX 悬浮球位置
     * @param posY 悬浮球位置
     */
    public void showAirBubbles(WindowManager windowManager, int posX, int posY) {
        // No bubble appears unless the float view reports isSide.
        if (!floatView.isSide) return;
        // 是否正在显示
        if (isShow()) return;

        if (isShowMaxCount()) {
            return;
        }

        if (!isShowTimeDistance()) {
            return;
        }

        try {
            // A bad colour string makes Color.parseColor throw. The catch then keeps the previous
            // styling and the bubble still shows.
            if (airBubble != null) {
                airBubblesShowView.setConfig(new AirBubblesShowView
                        .Config()
                        .setContent(airBubble.getText())// 配置取值
                        .setTextColor(Color.parseColor(airBubble.getTextColor()))
                        .setBackgroundColor(Color.parseColor(airBubble.getBackgroundColor()))
                );
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The state is checked again on the UI thread, because several show requests may be queued
        // before the first one adds the view.
        SyHandler.getUi().post(() -> {
            // 先到的显示请求已经显示
            if (isShow()) return;
            // The count is raised before the limit check. Example with a limit of 3: counts 1 to 3
            // are shown. The fourth attempt raises the count to 4 and returns without a view, and
            // isShowMaxCount then blocks further attempts.
            countAdd(); // 显示的次数累加
            // 重新取出显示的次数，再次判断是否超过最大次数
            int showCount = getCount();
            if (showCount > airBubble.getShowCount()) {
                return;
            }


            windowManager.addView(airBubblesShowView, getParams(posX, posY));

            try {
                airBubblesShowView.requestFocus();
            } catch (Exception e) {
                e.printStackTrace();
            }
            isShow = true;
            // Recording the show time starts a new cycle for isShowTimeDistance.
            setShowTimeMillis(System.currentTimeMillis());

            Log.d(TAG, "显示次数(showAirBubbles) ：" + showCount);
        });
    }

    /**
     * 不满足显示条件,隐藏
     *
      */
    public void dismiss(WindowManager windowManager) {
        // Checked once before posting, and again inside the task, because earlier removals may
        // still be queued.
        if (airBubblesShowView.getParent() == null || windowManager == null) {
            return;
        }
        SyHandler.getUi().post(() -> {
            // 之前投递的隐藏已经移除
            if (airBubblesShowView.getParent() == null) return;
            windowManager.removeView(airBubblesShowView);
            isShow = false;
        });
    }

    /**
     * 不满足显示条件,立即隐藏
     *
     */
    public void innerDismiss(WindowManager windowManager) {
        // Same guards as dismiss, but the view is removed synchronously. The count is lowered so
        // that a forced hide does not use up one of the day's shows.
        if (airBubblesShowView.getParent() == null || windowManager == null) {
            return;
        }
        SyHandler.getUi().post(() -> {

            // 之前投递的隐藏已经移除
            if (airBubblesShowView.getParent() == null) return;
            windowManager.removeViewImmediate(airBubblesShowView);
            isShow = false;

            // 立即隐藏是需要减气泡次数的
            countDel();
        });
    }

    public void updateLocation(Activity activity, int posX, int posY) {
        if (airBubblesShowView.getParent() != null) {
            // Moves the bubble with the ball, only while it is attached, through the activity's
            // WindowManager.
            activity.getWindowManager().updateViewLayout(airBubblesShowView,
                    getParams(posX, posY));
        }
    }

    // 配置保存
    public void setConfig(AirBubble bubble, WindowManager windowManager) {
        this.airBubble = bubble;
        if(this.airBubble == null) {
            Log.d(TAG, "air bubbles setConfig: 没有气泡配置");
            return;
        }

        Log.d(TAG, "air bubbles setConfig: " + Utils.toJson(this.airBubble));
        // checkDate runs first so a new day resets the counters before the signature is compared.
        checkDate();// 日期显示
        String config = bubble.toMD5();
        // The stored default is "no_sign", so the first config ever seen never matches and
        // triggers a reset.
        String saveSign = getConfigSign();

        Log.d(TAG, String.format("config: %s\nsaveSign: %s", config, saveSign));

        /**
         * 重置，
         * 如果存的是签名和当前签名不相同，清空之前的所有气泡显示信息
         */
        if (!saveSign.equals(config)) {
            // clear also erases the date and the signature, which is why both are written again
            // straight after.
            sp.edit().clear().apply();// 清空之前的所有气泡显示信息
            checkDate();// 日期显示
            setConfigSign(config); // 配置签名

            Log.d(TAG, "setConfig: 气泡配置发生了变化，重置显示次数为0");
        }

        // While the show period is still open and the ball is attached, the view is asked to show
        // the bubble. Otherwise the bubble is hidden.
        boolean showOver = isShowTimeFinish();
        if (!showOver && floatView.getParent() != null) {
            floatView.showAirBubbles();
        } else {
            dismiss(windowManager);
        }
    }

    public void onLoginCheck() {
        // 非初次显示
        if(0 == showTime && getCount() >= 1) {
            setClickTimeMillis(System.currentTimeMillis()); // 关闭下一次也需要等待

            Log.d(TAG, String.format("检测到不是第一次显示(%d, %d)，所以设置当前时间为上次悬浮球点击时间", showTime, getCount()));
        }
    }

    // 检查气泡的状态
    public void checkAirBubbleStatus() {
        // The day is checked on every poll, so counts reset at the date change even while the app
        // keeps running.
        checkDate();

        boolean isFinishMaxCount = isShowMaxCount(); // 显示最大次数
        boolean isDistance = isShowTimeDistance(); // 间隔时间结束
        if(isDistance && !isFinishMaxCount) {
            floatView.showAirBubbles();
        } else {
            floatView.dismissAirBubble();
        }
    }

    private void checkDate() {
        String oldDate = sp.getString(AIR_BUBBLES_SP_DATE, "");
        String nowDate = Utils.date().formatDay();
        // 当日期发生变化时（过期了，重置气泡次数存储）
        if (!nowDate.equals(oldDate)) {
            // Two separate edits: the first wipes every key, the second stores today's date.
            sp.edit().clear().apply();
            sp.edit().putString(AIR_BUBBLES_SP_DATE, nowDate).apply();
            Log.d(TAG, "checkDate: 写入当前生效日期 " + nowDate);
        }
    }

    boolean isShowTimeFinish() {
        // Finished when there is no config, no end time, or Utils.date().after reports the end has
        // passed.
        return airBubble == null  || airBubble.getShowEnd() == null ||
                Utils.date().after(
                        airBubble.getShowEnd());
    }

    /**
     * 是否显示气泡
     *
     * 气泡显示的间隔时间，和气泡显示的周期，气泡显示的单次时间可能是互相包含的
     *
     *
     * @return true 显示 false 不显示
     */
    boolean isShowTimeDistance() {

        boolean showTimeOver = isShowTimeFinish();
        if (showTimeOver) return false;

        long intervalTime =
                airBubble.getIntervalTime() == null ? 0: (airBubble.getIntervalTime() * 1000L);
        long singleShowMillis =
                airBubble.getSingleShowTime() == null ? 0: (airBubble.getSingleShowTime() * 1000L);

        // A single-show time of zero or null means the bubble is never shown.
        if(singleShowMillis == 0) return false;


        long showTimeMillis = getShowTimeMillis();

        // A bubble never shown today, with a stored time of zero, may show at once.
        if(showTimeMillis == 0) return true;

        // Treated as milliseconds, like the other times it is compared against.
        long loopSection = airBubble.getLoopSection();

        long shotEndMillis = showTimeMillis + loopSection; // 气泡显示的周期结束时间

        long nowMillis = System.currentTimeMillis();


        // Example: loopSection 60000 and single show 10 s, with the last show at T. At T+5000 the
        // result is true, at T+20000 false, and at T+61000 true again.
        if(nowMillis - showTimeMillis > loopSection) {
            return true;// 距上次显示已超过一个区间
        } else {
            long clickTimeMillis = getClickTimeMillis();

            // A click inside the current cycle ends the show at the click. With a click at T+3000,
            // T+2000 gives true and T+4000 gives false.
            if(clickTimeMillis > showTimeMillis && clickTimeMillis < shotEndMillis) {
                long shownMillis = nowMillis - showTimeMillis;// 已显示时长
                // 区间内点击过，只显示到点击时间为止
                if(shownMillis < clickTimeMillis - showTimeMillis) return true;
            } else {
                long shownMillis = nowMillis - showTimeMillis;// 已显示时长
                if(shownMillis <= singleShowMillis) return true;
            }
        }

        return false;
    }

    public interface TimeCheckListener{
        void log(String str);
    }

    /**
     * 日志打印测试
     *
     */
    void printShow() {
        // Logging happens only while a listener is set.
        if(timeCheckListener == null) return; // 没有人监听

        long intervalTime =
                airBubble.getIntervalTime() == null ? 0: (airBubble.getIntervalTime() * 1000L);
        long singleShowMillis =
                airBubble.getSingleShowTime() == null ? 0: (airBubble.getSingleShowTime() * 1000L);

        if(singleShowMillis == 0) return;


        long showTimeMillis = getShowTimeMillis();

        if(showTimeMillis == 0) return;

        long loopSection = airBubble.getLoopSection();

        long nowMillis = System.currentTimeMillis();


        // The countdowns printed below turn negative once the single show or the cycle has passed.
        long shownMillis = nowMillis - showTimeMillis;// 已显示时长

        // 超过了最大显示次数
        if(getCount() > airBubble.getShowCount()) return;

        timeCheckListener.log(String.format(Locale.CHINA, "当前%s，已显示次数 %d， " +
                        "显示倒计时：%d s 下次显示需等待 %d 秒\n" +
                        "当前时间：%s\n" +
                        "上次点击时间：%s\n" +
                        "区间开始时间：%s\n" +
                        "区间结束时间：%s\n" +
                        "config:%s",
                (isShowTimeDistance() ? "显示": "隐藏"),
                getCount(),
                (singleShowMillis - shownMillis) / 1000,
                (loopSection - shownMillis) / 1000,
                Utils.date().format(),
                Utils.date(getClickTimeMillis()).format(),
                Utils.date(showTimeMillis).format(),
                Utils.date(showTimeMillis + loopSection).format(),
                airBubble.toString()
                ));
    }

    boolean isShowMaxCount() {
        // The limit is reached only when the count is strictly greater than showCount. A missing
        // config or count also counts as reached.
        return airBubble == null || airBubble.getShowCount() == null || getCount() > airBubble.getShowCount();
    }

    public boolean isShow() {
        ViewParent vp = airBubblesShowView.getParent();
        // A bubble counts as shown if the flag is set or the view is still attached.
        return isShow || vp != null;
    }

    void countAdd() {
        setCount(getCount() + 1);
    }

    void countDel() {
        setCount(getCount() - 1);
    }

    int getCount() {
        // The count lives in preferences, so it survives restarts until checkDate or a config
        // change clears it.
        return sp.getInt(AIR_BUBBLES_SP_SHOW_COUNT_TIMES, 0);
    }

    void setCount(int count) {
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(AIR_BUBBLES_SP_SHOW_COUNT_TIMES, count);
        edit.apply();
    }

    long getShowTimeMillis() {
        return sp.getLong(AIR_BUBBLES_SP_SHOW_TIME, 0L);
    }

    void setShowTimeMillis(long time) {
        this.showTime = time;
        SharedPreferences.Editor edit = sp.edit();
        edit.putLong(AIR_BUBBLES_SP_SHOW_TIME, time);
        edit.apply();
    }

    long getClickTimeMillis() {
        return sp.getLong(AIR_BUBBLES_SP_CLICK_TIME, 0L);
    }

    void setClickTimeMillis(long time) {
        Log.d(TAG, "setClickTimeMillis: 设置点击时间 " + time);

        SharedPreferences.Editor edit = sp.edit();
        edit.putLong(AIR_BUBBLES_SP_CLICK_TIME, time);
        edit.apply();
    }

    String getConfigSign() {
        // "no_sign" is returned when no signature has been stored since the last reset.
        return sp.getString(AIR_BUBBLES_SP_CONFIG_SIGN, "no_sign");
    }

    void setConfigSign(String sign) {
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(AIR_BUBBLES_SP_CONFIG_SIGN, sign);
        edit.apply();
    }

    /**
     * A click on the ball also counts as one show, and it ends the current cycle's display at the
     * click time.
     */
    public void clickFloat() {// 当前悬浮窗点击
        setClickTimeMillis(System.currentTimeMillis());
        countAdd();
    }

    public void setOnclickListener(View.OnClickListener onClickListener) {
        // Wraps the caller's listener: it records the click, hides the bubble through the float
        // view, then runs the given listener.
        airBubblesShowView.setOnClickListener(l -> {
            clickFloat();// 点击
            floatView.dismissAirBubble();
            onClickListener.onClick(l);
        });
    }

    /**
     * Only printShow reads it.
     */
    private TimeCheckListener timeCheckListener;

    public AirBubblesConfig setTimeCheckListener(TimeCheckListener timeCheckListener) {
        this.timeCheckListener = timeCheckListener;
        return this;
    }
}
