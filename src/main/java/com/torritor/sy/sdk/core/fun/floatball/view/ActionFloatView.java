/*
 * Shows a draggable floating ball in its own application window above an activity, with a red dot
 * and a speech bubble attached. The Single enum owns the window side: it builds the view and adds
 * it through the activity's WindowManager using one shared, screen-centred LayoutParams. Through
 * the abstract getters it hands that manager and those params back to the view, along with the
 * screen rectangle. The base class turns touches into calls to updateParams, which moves the
 * window. notifyCheckFloatIcon asks the Config for the icon, the click listener and the red-dot
 * state. When docking finishes, the dot is placed and the bubble is shown again.
 */
package com.torritor.sy.sdk.core.fun.floatball.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torritor.android.util.picture.loader.SyIMG;
import com.torritor.sy.sdk.core.R;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.fun.floatball.Config;
import com.torritor.sy.sdk.core.fun.floatball.popup.AirBubblesConfig;

import java.lang.ref.WeakReference;

public abstract class ActionFloatView extends FloatFrameLayoutView {
    private static final String TAG = "sy-float";
    /**
     * 小红点View
     */
    private View redPointView;
    /**
     * 气泡文字提示View
     */
    private AirBubblesConfig airBubblesConfig;
    private Config config;
    /**
     * 当前View移动的位移
     */
    private float moveX, moveY;

    /**
     * Runs from the base-class constructor, before this class's field initializers. These fields
     * have no initializers, so the values set here survive; adding one would overwrite them.
     */
    @Override
    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.sy_float_ball_view, this, true);
        redPointView = findViewById(R.id.sy_float_red_point);
        airBubblesConfig = new AirBubblesConfig(context, this);
    }

    /**
     * This inner container is what the docking animations translate, separately from the window
     * position.
     */
    @Override
    protected View sideView() {
        return findViewById(R.id.sy_float_container);
    }

    /**
     * 显示红点
     */
    public void showRedPoint() {
        redPointView.setVisibility(VISIBLE);
        checkRedPointLocation();
    }

    /**
     * 检查控制红点的位置
     */
    public void checkRedPointLocation() {
        // The dot's corner follows adsorbSideType. It is re-applied after every dock and whenever
        // the dot is shown.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) redPointView.getLayoutParams();
        if (layoutParams != null) {
            switch (adsorbSideType) {
                case TOP:
                    //左下角
                    layoutParams.gravity = Gravity.START | Gravity.BOTTOM;
                    break;
                case BOTTOM:
                case LEFT:
                    //右上角
                    layoutParams.gravity = Gravity.END | Gravity.TOP;
                    break;
                case RIGHT:
                    //左上角
                    layoutParams.gravity = Gravity.START | Gravity.TOP;
                    break;
            }
        }
        redPointView.setLayoutParams(layoutParams);
    }

    /**
     * The base call has just set isSide to true, and showAirBubbles relies on that to subtract the
     * half-ball offset.
     */
    @Override
    protected void onAdsorbFinish() {
        super.onAdsorbFinish();
        checkRedPointLocation();
        showAirBubbles();
    }

    /**
     * 取消小红点
     */
    public void dismissRedPoint() {
        redPointView.setVisibility(GONE);
    }

    @Override
    protected Rect screenRect() {
        // Stays null until Single.showFloatView first attaches the view, because only that step
        // measures the display.
        return Single.INSTANCE.getRect();
    }

    @Override
    protected float floatSize() {
        return SyGlobalUtils.syUtil().dimension(R.dimen.sy_float_ball_size);
    }

    /**
     * 设置配置
     */
    public void setConfig(Config config) {
        // Links both ways by also handing this view to the Config. It must run before
        // notifyCheckFloatIcon, which otherwise only logs a warning.
        this.config = config;
        config.setFloatView(this);
    }

    /**
     * 表示同步数据发生了改变，需要重新检查悬浮icon
     */
    public void notifyCheckFloatIcon() {
        if (config == null) {
            Log.w(TAG, "notifyCheckFloatIcon: 尚未配置 Config");
            return;
        }
        // The callback sets the icon, loading the remote image with the default drawable as its
        // default resource, or using the default drawable alone. It sends ball clicks and bubble
        // clicks to the same listener and toggles the dot.
        config.check(getContext(), (showImage, imageUrl, showRedPoint, listener) -> {
            ImageView imageView = findViewById(R.id.sy_float_fall_iv);
            if (showImage) {
                SyIMG.get().with(getContext())
                        .load(imageUrl)
                        .defaultRes(R.drawable.sy_float_fall_icon)
                        .centerCrop()
                        .into(imageView);
            } else {
                imageView.setImageResource(R.drawable.sy_float_fall_icon);
            }
            // This reaches the base class's overridden setOnClickListener, so the listener fires
            // from its own tap timing rather than from View click handling.
            setOnClickListener(listener);
            //设置气泡点击回调
            airBubblesConfig.setOnclickListener(listener);
            if (showRedPoint) {
                showRedPoint();
            } else {
                dismissRedPoint();
            }
        });
    }

    @Override
    public void updateParams(MotionEvent event, float moveX, float moveY) {
        // The base class keeps its own private copy of the position. The copy here is what
        // showAirBubbles reads. The window moves because the values are written into the shared
        // Single params.
        super.updateParams(event, moveX, moveY);
        this.moveX = moveX;
        this.moveY = moveY;
        getWindowsManager().updateViewLayout(this, getWindowsParams(moveX, moveY));
    }


    @Override
    protected void onMoveListener() {
        // Hides the bubble while the ball is being dragged. onAdsorbFinish brings it back once the
        // ball has docked.
        super.onMoveListener();
        airBubblesConfig.innerDismiss(getWindowsManager());
    }

    public AirBubblesConfig getAirConfig() {
        return airBubblesConfig;
    }

    public void showAirBubbles() {
        // Zero means updateParams has not run yet, so the position comes from the window params
        // that Single set. Example: on a 1080-px-wide screen with a 48-px ball, params.x is -516;
        // once docked, the offset is 24, giving -540.
        if (moveX == 0) {
            WindowManager.LayoutParams params = Single.INSTANCE.getParams();
            int sideViewPositionOffsetX = 0;
            if (isSide) {
                //当贴边时，父View（当前View，即FrameLayout）的位移 x轴 需加上贴边侧View的一半
                //例如左边，父View向左移动一半的偏移单位，侧View移动父View的一半偏移补位到父View原来的位置【也就是一半】
                sideViewPositionOffsetX = (int) SyGlobalUtils.syUtil().dimension(R.dimen.sy_float_ball_size) / 2;
            }
            //这里减去移动后的偏移量
            moveX = params.x - sideViewPositionOffsetX;
            moveY = params.y;
        }
        //显示泡泡
        airBubblesConfig.showAirBubbles(getWindowsManager(), (int) moveX, (int) moveY);
    }

    /**
     * 在移动和点击之后，默认主动取消气泡的显示
     */
    public void dismissAirBubble() {
        airBubblesConfig.dismiss(getWindowsManager());
    }

    /**
     * 执行隐藏气泡的点击事件，为了统一隐藏接口
     */
    public void dismissAirBubblesForClick() {
        // Does nothing unless the bubble is showing. Otherwise the bubble's click action runs
        // first and the bubble is then removed.
        if (airBubblesConfig.isShow()) {
            airBubblesConfig.clickFloat();
            airBubblesConfig.innerDismiss(getWindowsManager());
        }
    }

    /**
     * Single shared holder. The view and the window manager are held weakly so they do not keep
     * the activity alive. params is the one LayoutParams object that every position update
     * mutates.
     */
    public enum Single {
        INSTANCE;
        private WeakReference<ActionFloatView> floatViewWeakReference;
        private WeakReference<WindowManager> windowManager;
        private Rect rect;
        private WindowManager.LayoutParams params;


        public ActionFloatView showFloatView(Activity activity, Config config, InitActionFloatIntercept intercept) {
            ActionFloatView floatView;
            // A view is built only when none exists or the old one has been collected. Config,
            // orientation and intercept are applied only then, so a later call with another config
            // reuses the earlier view unchanged.
            if (floatViewWeakReference == null || floatViewWeakReference.get() == null) {
                floatView = new ActionFloatView(activity) {
                    @Override
                    public WindowManager.LayoutParams getWindowsParams(float moveX, float moveY) {
                        return Single.this.getWindowLayoutParams(moveX, moveY);
                    }

                    @Override
                    public WindowManager getWindowsManager() {
                        return Single.this.getWindowManager();
                    }
                };
                floatViewWeakReference = new WeakReference<>(floatView);
                floatView.setConfig(config);
                floatView.setLandscapeOrientation(false);
                floatView.notifyCheckFloatIcon();
                intercept.intercept(floatView);
            }
            floatView = floatViewWeakReference.get();
            ActionFloatView actionFloatView = floatView;
            // Window work runs on the UI thread. The getParent check makes repeated calls do
            // nothing while the ball is still attached.
            activity.runOnUiThread(() -> {
                if (actionFloatView.getParent() == null) {
                    windowManager = new WeakReference<>(activity.getWindowManager());
                    rect = new Rect();
                    windowManager.get().getDefaultDisplay().getRectSize(rect);
                    int floatViewSize = (int) SyGlobalUtils.syUtil().dimension(R.dimen.sy_float_ball_size);
                    params = getWindowLayoutParams();
                    params.gravity = Gravity.CENTER;
                    float halfWidth = rect.width() / 2f;
                    // With CENTER gravity, offsets are measured from the screen centre. Example:
                    // width 1080 and size 48 give -540 + 24 = -516, which puts the ball's left
                    // edge on the screen's left edge.
                    params.x = -1 * (int) halfWidth + floatViewSize / 2;
                    //开始添加
                    windowManager.get().addView(actionFloatView, params);
                    actionFloatView.getAirConfig().showAirBubbles(windowManager.get(), params.x, params.y);


                    //开启显示动画
                    ValueAnimator animator = ValueAnimator.ofFloat(0, (-1 * actionFloatView.floatSize()) / 2f);
                    // Shifts the container left by up to half the ball size and moves the bubble
                    // along with it. The docked status is set on every frame.
                    animator.addUpdateListener(val -> {
                        float trX = (float) val.getAnimatedValue();
                        //执行View移动
                        actionFloatView.sideView().setTranslationX(trX);
                        //更新位置显示
                        actionFloatView.getAirConfig().updateLocation(activity, params.x + ((int) trX), params.y);
                        actionFloatView.setSideStatus(true);
                    });
                    animator.start();

                }
            });
            return floatView;
        }

        public ActionFloatView getFloatView() {
            if (floatViewWeakReference != null) {
                return floatViewWeakReference.get();
            }

            return null;
        }

        /**
         * A square window the size of the ball. NOT_FOCUSABLE together with NOT_TOUCH_MODAL lets
         * keys, and touches outside the ball, reach the activity beneath.
         */
        private WindowManager.LayoutParams getWindowLayoutParams() {
            int floatViewSize = (int) SyGlobalUtils.syUtil().dimension(R.dimen.sy_float_ball_size);
            return new WindowManager.LayoutParams(
                    floatViewSize,
                    floatViewSize,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.RGBA_8888
            );
        }

        /**
         * Mutates and returns the shared params rather than a copy, so later moves change the very
         * object passed to addView. It is created lazily if a move arrives before the first
         * attach.
         */
        private WindowManager.LayoutParams getWindowLayoutParams(float moveX, float moveY) {
            if (params == null) {
                params = getWindowLayoutParams();
            }

            params.x = (int) moveX;
            params.y = (int) moveY;
            return params;
        }

        public WindowManager.LayoutParams getParams() {
            return params;
        }

        public Rect getRect() {
            return rect;
        }

        public WindowManager getWindowManager() {
            return windowManager == null ? null : windowManager.get();
        }


        /**
         * Does nothing if either weak reference is empty. The references are kept, so
         * showFloatView can attach the same view again once it has no parent.
         */
        public void remove() {
            ActionFloatView view = getFloatView();
            WindowManager manager = getWindowManager();
            if (view != null && manager != null) {
                manager.removeView(view);
                view.getAirConfig().innerDismiss(manager);
            }
        }
    }

    /**
     * 悬浮icon配置
     */
    public interface ConfigCheckResult {
        /**
         * 根据结果做出反应
         *
         * @param showImage    是否显示icon或设置的图片
         * @param imageUrl     如果显示图片，图片的地址
         * @param showRedPoint 是否显示小红点
         * @param clickListener 回调点击监听
         */
        void iconMake(boolean showImage, String imageUrl, boolean showRedPoint, OnClickListener clickListener);
    }

    /**
     * Both getters are supplied by Single's anonymous subclass and return its shared params and
     * manager.
     */
    public abstract WindowManager.LayoutParams getWindowsParams(float moveX, float moveY);

    public abstract WindowManager getWindowsManager();

    public ActionFloatView(Context context) {
        super(context);
    }

    public ActionFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
