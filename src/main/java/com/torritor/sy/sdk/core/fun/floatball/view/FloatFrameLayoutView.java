/*
 * Base frame for a draggable floating ball that turns raw touches into offsets from the screen
 * centre, detects taps itself, and snaps the ball to an allowed edge after release. On every
 * event, onTouchEvent runs three handlers in this order: moveListener reports positions through
 * updateParams, clickListener times the press, and autoToSide cancels or schedules the docking
 * runnable on a shared background handler. Docking first animates the position to the chosen edge,
 * then slides sideView half a ball further, then calls onAdsorbFinish on the UI thread. Subclasses
 * supply the screen rect, the ball size and the sliding view, and they move the real window by
 * overriding updateParams.
 */
package com.torritor.sy.sdk.core.fun.floatball.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.torritor.sy.sdk.core.utils.sync.SyHandler;

import java.util.Arrays;
import java.util.List;

/**
 * 悬浮球父View，对于基础的悬浮球标准控件需要实现的，和不需要因为外部的修改带来
 * 修改方法的影响，则继承该View，作为悬浮球的跟布局ViewFrameLayout
 */
public abstract class FloatFrameLayoutView extends FrameLayout {
    /**
     * 当前对象标识，方便查找日志
     */
    private static final String TAG = "sy-float-base";
    /**
     * 缓存吸附动画，方便停止
     */
    private AnimatorSet animatorSet;
    /**
     * 点击开始时间
     */
    private long downTime;
    /**
     * Handler操作帮助类
     */
    private static final SyHandler handler = SyHandler.newThread("sy-float-handler");

    /**
     * 吸附的位置，默认左边
     */
    protected SideType adsorbSideType = SideType.LEFT;
    /**
     * 是否已经贴边
     */
    public volatile boolean isSide = false;
    /**
     * 点击监听
     */
    private View.OnClickListener clickListener = v -> {
    };
    /**
     * 自动吸附到侧边线程
     */
    private Runnable autoMoveToSide = null;
    /**
     * 当前View移动的位移
     */
    private volatile float moveX = 0, moveY = 0;
    /**
     * 按下的位置点
     */
    private float downY = 0, downX = 0;
    /**
     * 是否为横向吸附，默认为横向，吸附时会根据当前位置重新计算
     */
    private boolean isLandscapeOrientation = true;
    /**
     * 控制可以吸附的位置
     */
    private SideType[] sideTypeSet = {SideType.LEFT, SideType.RIGHT};

    /**
     * A no-op default, so updateParams can call it before setMoveListener has been used.
     */
    private MoveListener moveListener = (floatSize, event, moveX, moveY) -> {
    };
    /**
     * 是否移动了浮动图标
     */
    private boolean isMovedFloat = false;

    public FloatFrameLayoutView(Context context) {
        super(context);
        initView(context);
    }

    public FloatFrameLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FloatFrameLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public FloatFrameLayoutView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * While both offsets are still zero, the first event seeds the position, so the MoveListener
     * receives a start point before any threshold check.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //第一次触摸屏幕时，赋初值
        if (0 == moveX && 0 == moveY) {
            updateParams(event, getX(event), getY(event));
        }

        int action = event.getAction();
        // The press point is recorded before the handlers run, so their distance checks measure
        // from this press.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
            downX = getX(event);
            downY = getY(event);
        }

        moveListener(event);
        clickListener(event);
        autoToSide(event);
        return super.onTouchEvent(event);
    }

    /**
     * Example: width 1080 and size 48 turn rawX 600 into 600 - 540 - 24 = 36.
     */
    private float getX(MotionEvent event) {
        Rect rect = screenRect();
        return event.getRawX() - rect.width() / 2f - floatSize() / 2f;
    }

    /**
     * Only the top is clamped. Example: height 1920 and size 48 give a minimum of 48 - 960 = -912,
     * so rawY 20 (offset -940) is reported as -912.
     */
    private float getY(MotionEvent event) {
        float y = screenRect().height() / 2f;
        y = event.getRawY() - y;
        //设置不允许出现的Y高度范围
        float unAllowY = floatSize() - screenRect().height() / 2f;
        //如果在不允许的高度范围，则设置当前的y轴坐标，为允许范围的最小值
        if (y < unAllowY) {
            y = unAllowY;
        }
        return y;
    }

    /**
     * 移动
     */
    private void moveListener(MotionEvent event) {
        // Moves only while no press point has been recorded, or once the finger is more than half
        // a ball away on either axis (24 px for a 48-px ball). UP events are checked too.
        float x = getX(event);
        float y = getY(event);
        //第一次移动坐标不为空时
        if ((0 == downX && 0 == downY) || Math.abs(x - downX) > (floatSize() / 2f) || Math.abs(y - downY) > (floatSize() / 2f)) {
            updateParams(event, getX(event), getY(event));
            onMoveListener();
        }
    }

    /**
     * 点击的回调触发
     */
    private void clickListener(MotionEvent event) {
        // A tap is an UP within 600 ms of the press. Travelling past the half-ball threshold
        // zeroes downTime, which makes the elapsed time huge; an UP with no preceding press
        // behaves the same way.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downTime = System.currentTimeMillis();
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                downTime = System.currentTimeMillis();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float x = getX(event);
                float y = getY(event);
                if (Math.abs(x - downX) > (floatSize() / 2f) || Math.abs(y - downY) > (floatSize() / 2f)) {
                    //移动了
                    downTime = 0;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP: {
                if ((System.currentTimeMillis() - downTime) < 600.0) {
                    clickListener.onClick(this);
                }
                //重置按下时间
                downTime = 0;
                break;
            }
        }
    }

    /**
     * 设置点击监听
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener is only stored and never handed to View, so clicks come solely from
        // clickListener(MotionEvent).
        this.clickListener = l;
    }

    /**
     * 更新窗口参数
     */
    public void updateParams(MotionEvent event, float moveX, float moveY) {
        // autoToSide later reads these fields as the snap's start point. An override that skips
        // super leaves them stale.
        this.moveX = moveX;
        this.moveY = moveY;
        moveListener.move(floatSize(), event, moveX, moveY);
    }

    /**
     * 移动回调
     */
    protected void onMoveListener() {

    }

    /**
     * 设置移动回调，可以自定义实现
     */
    public FloatFrameLayoutView setMoveListener(MoveListener moveListener) {
        this.moveListener = moveListener;
        return this;
    }

    /**
     * Called from every constructor, before any subclass field initializer runs.
     */
    protected void initView(Context context) {

    }

    /**
     * 设置是否为横向屏幕
     *
     * @param landscapeOrientation 是否为横向，真true 假false
     */
    public void setLandscapeOrientation(boolean landscapeOrientation) {
        // Only a starting value, because autoToSide recomputes the axis before each snap.
        this.isLandscapeOrientation = landscapeOrientation;
    }

    /**
     * 自动吸附边线
     */
    private void autoToSide(MotionEvent event) {
        // Every event clears isSide, so the ball counts as undocked from the first touch until
        // onAdsorbFinish.
        isSide = false;
        if (null == autoMoveToSide) {
            // Built lazily and cleared after it runs, so it captures the event from the first
            // touch after the previous snap and passes that event to updateParams.
            autoMoveToSide = () -> {
                final float moveX = this.moveX;
                final float moveY = this.moveY;
                animatorSet = new AnimatorSet();

                {
                    // Picks the axis whose edge is nearer. Example: on a 1080x1920 screen, moveX
                    // -400 and moveY 100 give xDis 140 and yDis 860, so the ball docks sideways.
                    // If neither side of the chosen axis is allowed, the other axis is used.
                    float yDis = Math.abs(screenRect().height() / 2f - moveY);
                    float xDis = Math.abs(screenRect().width() / 2f - Math.abs(moveX));
                    //根据到边界的距离决定横向或竖向吸附
                    isLandscapeOrientation = xDis < yDis;
                    //校验可以吸附的位置
                    List<SideType> sideTypes;
                    if (null == sideTypeSet || sideTypeSet.length == 0) {
                        sideTypes = Arrays.asList(SideType.LEFT, SideType.RIGHT);
                    } else {
                        sideTypes = Arrays.asList(sideTypeSet);
                    }
                    //核实是否能横向、竖向移动
                    if (isLandscapeOrientation) {
                        if (!sideTypes.contains(SideType.LEFT) && !sideTypes.contains(SideType.RIGHT)) {
                            isLandscapeOrientation = false;
                        }
                    } else {
                        if (!sideTypes.contains(SideType.TOP) && !sideTypes.contains(SideType.BOTTOM)) {
                            isLandscapeOrientation = true;
                        }
                    }
                }

                //横向滑动
                if (isLandscapeOrientation) {
                    //吸附的x轴方向
                    int dis = 1;
                    //检查吸附方向
                    int halfX = screenRect().width() / 2;
                    if (sideTypeSet == null || sideTypeSet.length == 0) {
                        // RIGHT is chosen when the ball is right of centre or LEFT is not allowed;
                        // otherwise the ball goes LEFT. If RIGHT is not allowed, the ball always
                        // goes left.
                        dis = moveX > 0 ? 1 : -1;
                    } else {
                        List<SideType> sideTypes = Arrays.asList(sideTypeSet);
                        //默认右边检查
                        if (sideTypes.contains(SideType.RIGHT)) {
                            //在默认为正的情况下，当向左移动时，判断左边是否存在了，如果左边存在，则跳过，向右移动
                            dis = moveX > 0 || !sideTypes.contains(SideType.LEFT) ? 1 : -1;
                        } else {
                            dis = -1;
                        }
                    }

                    adsorbSideType = dis == -1 ? SideType.LEFT : SideType.RIGHT;

                    //左右吸附屏幕
                    final ValueAnimator valueAnimator = ValueAnimator.ofFloat(moveX, halfX * (float) dis);
                    valueAnimator.setDuration(800);
                    // This runnable runs on the background handler, so each frame is posted to the
                    // UI thread. Frames that arrive after the view is removed are dropped.
                    valueAnimator.addUpdateListener(animation -> {
                        //如果移除屏幕，不执行
                        if (getParent() != null) {
                            float x = (float) animation.getAnimatedValue();
                            SyHandler.getUi().post(() -> {
                                updateParams(event, x, moveY);
                            });
                        }
                    });

                    // Runs after the position animation because of play().before(). It slides the
                    // side view half a ball toward the edge, negative for the left edge.
                    ValueAnimator sideAnimator = ValueAnimator.ofFloat(0, (floatSize() / 2f) * dis);
                    sideAnimator.addUpdateListener(animation -> {
                        //如果移除屏幕直接不执行
                        if (getParent() != null) {
                            float translationX = (float) animation.getAnimatedValue();
                            //执行View移动
                            SyHandler.getUi().post(() -> {
                                sideView().setTranslationX(translationX);
                            });
                        }
                    });

                    animatorSet.play(valueAnimator).before(sideAnimator);
                } else {
                    //吸附的y轴方向
                    int dis = 1;
                    //检查吸附方向
                    if (sideTypeSet != null && sideTypeSet.length != 0) {
                        // TOP is chosen unless the ball is below centre and BOTTOM is allowed. If
                        // TOP is not allowed, or no sides are set, the ball docks at the bottom.
                        List<SideType> sideTypes = Arrays.asList(sideTypeSet);
                        //默认上边检查
                        if (sideTypes.contains(SideType.TOP)) {
                            //当向下移动且下边可以吸附时，向下移动，否则吸附上边
                            dis = moveY > 0 && sideTypes.contains(SideType.BOTTOM) ? 1 : -1;
                        } else {
                            dis = 1;
                        }
                    }

                    adsorbSideType = dis == -1 ? SideType.TOP : SideType.BOTTOM;

                    //上下吸附屏幕
                    float halfY = screenRect().height() / 2f;

                    // X stays at the value captured when the runnable started, while Y animates to
                    // plus or minus half the screen height over 800 ms.
                    final ValueAnimator valueAnimator = ValueAnimator.ofFloat(moveY, halfY * dis);
                    valueAnimator.setDuration(800);
                    valueAnimator.addUpdateListener(animation -> {
                        //如果移除屏幕，不执行
                        if (getParent() != null) {
                            float y = (float) animation.getAnimatedValue();
                            SyHandler.getUi().post(() -> {
                                updateParams(event, moveX, y);
                            });
                        }
                    });

                    ValueAnimator sideAnimator = ValueAnimator.ofFloat(0, (floatSize() / 2f) * dis);
                    sideAnimator.addUpdateListener(animation -> {
                        //如果移除屏幕直接不执行
                        if (getParent() != null) {
                            float translationY = (float) animation.getAnimatedValue();
                            //执行View移动
                            SyHandler.getUi().post(() -> {
                                sideView().setTranslationY(translationY);
                            });
                        }
                    });

                    animatorSet.play(valueAnimator).before(sideAnimator);
                }

                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        SyHandler.getUi().post(() -> {
                            onAdsorbFinish();
                        });
                    }
                });

                // Starts only while the view is attached. Either way the field is cleared, so the
                // next event builds a fresh runnable.
                try {
                    if (getParent() != null) {
                        animatorSet.start();
                    } else {
                        Log.d(TAG, "未显示，不启动动画");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    this.autoMoveToSide = null;
                }
            };
        }

        // Any press or drag cancels a pending snap and resets every translation to zero, so the
        // whole ball is visible while held.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_MOVE: {
                handler.removeCallbacks(autoMoveToSide);
                if (0 != sideView().getTranslationX()) {
                    sideView().setTranslationX(0);
                }
                if (0 != sideView().getTranslationY()) {
                    sideView().setTranslationY(0);
                }
                if (0 != getTranslationX()) {
                    setTranslationX(0);
                }
                if (0 != getTranslationY()) {
                    setTranslationY(0);
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP: {
                // Schedules the snap 1.5 s after the last finger lifts (pointer count 1 on UP),
                // but only if an earlier non-UP event set isMovedFloat.
                if (isMovedFloat && event.getPointerCount() == 1) {
                    handler.postDelayed(autoMoveToSide, 1500);
                }
                break;
            }
        }

        // Every non-UP event sets the flag and only stopActionAndDismissBefore clears it, so after
        // the first press the flag stays true.
        switch (event.getAction()) {
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                break;
            default:
                isMovedFloat = true;
                break;
        }
    }

    /**
     * 吸附动画结束操作
     */
    protected void onAdsorbFinish() {
        isSide = true;
    }

    /**
     * 在隐藏之前取消所有操作
     */
    public void stopActionAndDismissBefore() {
        // Call this before hiding the ball. Clearing the flag stops UP events from scheduling a
        // snap until the next press.
        isMovedFloat = false;
        //停止掉自动吸附
        handler.removeCallbacks(autoMoveToSide);
        //停止吸附动画
        if (null != animatorSet) {
            if (animatorSet.isRunning()) {
                animatorSet.cancel();
            }
        }
    }

    /**
     * 设置可以吸附的侧边，如果设置为空，则保持原设置，如果设置了只能吸附一边，
     * 那么滑动到这一边是会正常吸附，另一边，即不能吸附边不会吸附了。
     */
    public void setSideType(SideType... sideTypeSet) {
        // A null or empty argument keeps the previous set.
        if (null != sideTypeSet && sideTypeSet.length != 0) {
            this.sideTypeSet = sideTypeSet;
        }
    }

    /**
     * Marks the ball as docked without running the snap, as ActionFloatView's show animation does.
     */
    public void setSideStatus(boolean isSide) {
        this.isSide = isSide;
    }

    /**
     * 获取侧边的View，用于内部控制移动
     */
    protected abstract View sideView();

    /**
     * 获取屏幕的大小
     */
    protected abstract Rect screenRect();

    /**
     * 悬浮球的直径
     */
    protected abstract float floatSize();

    /**
     * Receives every position from updateParams, including each snap animation frame, as offsets
     * from the screen centre.
     */
    public interface MoveListener {
        /**
         * 移动回调
         *
         * @param floatSize 浮动球大小
         * @param event     事件对象
         * @param moveX     X轴位移
         * @param moveY     Y轴位移
         */
        void move(float floatSize, MotionEvent event, float moveX, float moveY);
    }
}
