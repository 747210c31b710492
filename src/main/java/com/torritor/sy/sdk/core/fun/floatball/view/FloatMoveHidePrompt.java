/*
 * Keeps one hide-zone view per activity in a weak map and attaches it lazily as a panel window
 * over the float ball's window. While the ball is dragged, changeXY attaches the view and updates
 * the selected state. On release, callers read isSelectDismiss and call dismiss to remove it.
 * setToken has to come before the first changeXY, because a TYPE_APPLICATION_PANEL window is added
 * with that token.
 */
package com.torritor.sy.sdk.core.fun.floatball.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 拖动悬浮球时屏幕底部显示的隐藏区；悬浮球在区内时高亮，松手即隐藏悬浮球（isSelectDismiss）。
 * 坐标与悬浮球窗口一致：相对屏幕中心的偏移
 */
public class FloatMoveHidePrompt extends TextView {

    /**
     * Weak keys let an activity be collected. Access is guarded by synchronizing on the map
     * itself.
     */
    private static final Map<Activity, FloatMoveHidePrompt> INSTANCES = new WeakHashMap<>();
    private static final String TIP = "拖到这里隐藏";
    private static final String TIP_SELECT = "松手隐藏悬浮球";

    private final WeakReference<Activity> activity;
    private IBinder token;
    private boolean selectDismiss = false;

    /**
     * Creates the prompt on the first request for an activity and returns a weak reference, so
     * callers do not keep the prompt alive.
     */
    public static WeakReference<FloatMoveHidePrompt> instanceWr(Activity activity) {
        synchronized (INSTANCES) {
            FloatMoveHidePrompt prompt = INSTANCES.get(activity);
            if (prompt == null) {
                prompt = new FloatMoveHidePrompt(activity);
                INSTANCES.put(activity, prompt);
            }
            return new WeakReference<>(prompt);
        }
    }

    private FloatMoveHidePrompt(Activity activity) {
        // Uses the application context and holds the activity weakly, so the view itself does not
        // retain the activity.
        super(activity.getApplicationContext());
        this.activity = new WeakReference<>(activity);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setText(TIP);
    }

    /**
     * 悬浮球窗口的 token，隐藏区作为它的附属窗口显示
     */
    public void setToken(IBinder token) {
        this.token = token;
    }

    /**
     * 悬浮球移动：显示隐藏区，并按悬浮球位置决定是否选中
     */
    public void changeXY(float floatSize, float x, float y) {
        Activity act = activity.get();
        // Does nothing once the activity has been collected.
        if (act == null) {
            return;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The zone size follows the ball: floatSize 100 gives a 300 by 150 panel.
        int width = (int) (floatSize * 3);
        int height = (int) (floatSize * 1.5f);
        // The view is added only when not yet attached, so repeated moves reuse one window. The
        // not-touchable and not-focusable flags let touches reach the ball.
        if (getParent() == null) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height,
                    WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.RGBA_8888);
            // Anchored at the bottom centre, matching the selection test below.
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            params.token = token;
            act.getWindowManager().addView(this, params);
        }
        // The zone is selected when the ball's offset from centre is within half the zone width
        // horizontally and below the zone's top edge. Example: with width 300, height 150 and
        // screen height 2000, it is selected when |x| < 150 and y > 850.
        setSelectDismiss(Math.abs(x) < width / 2f && y > metrics.heightPixels / 2f - height);
    }

    public void dismiss() {
        Activity act = activity.get();
        // Removes the view only when it is attached and the activity is still alive; otherwise
        // does nothing.
        if (getParent() != null && act != null) {
            act.getWindowManager().removeView(this);
        }
    }

    public boolean isSelectDismiss() {
        return selectDismiss;
    }

    public void setSelectDismiss(boolean selectDismiss) {
        // Text and background follow the state, so the zone highlights as the ball enters it and
        // resets as the ball leaves.
        this.selectDismiss = selectDismiss;
        setText(selectDismiss ? TIP_SELECT : TIP);
        setBackgroundColor(selectDismiss ? 0xCCE53935 : 0x99000000);
    }
}
