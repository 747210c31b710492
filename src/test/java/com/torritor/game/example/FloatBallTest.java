package com.torritor.game.example;

import static com.torritor.h5.core.H5AppDriver.nextScreen;
import static com.torritor.h5.core.H5AppDriver.pageCalls;
import static com.torritor.h5.core.H5AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.torritor.sy.sdk.core.R;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.fun.floatball.view.ActionFloatView;
import com.torritor.sy.sdk.core.fun.floatball.view.SideType;
import com.torritor.sy.sdk.core.web.third.ThirdApplicationContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.SensorEventBuilder;

import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The float ball of the example game: shown after initUserInfo, hidden on request, its click, drag, hide zone,
 * flip, red dot, active icon and air bubbles
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestGameApplication.class)
public class FloatBallTest {
    /**
     * The SDK's status config for app key h5demo.
     */
    private static final String STATUS = "/game/info/status/h5demo";
    /** The SDK config with an air bubble shown for 1 s, 3 times a day */
    private static final String BUBBLE = "{\"ysdk_status\":1,\"ysdk_day_status\":1,\"use_ysdk_day_status\":false,\"float_bubble\":{"
            + "\"text\":\"gift\",\"text_color\":\"#FFFFFF\",\"bg_color\":\"#000000\",\"show_end\":\"2099-01-01 00:00:00\","
            + "\"single_time\":1,\"count\":3,\"interval_time\":60}}";
    private final GameDriver driver = new GameDriver();

    private static ActionFloatView ball() {
        // The ball's singleton view; null until it is first shown.
        return ActionFloatView.Single.INSTANCE.getFloatView();
    }

    private static void shown() {
        // Having a parent means the ball is attached to a window.
        waitUntil(() -> ball() != null && ball().getParent() != null, "float ball shown");
    }

    /**
     * A finger on the ball at screen point (x, y)
     */
    private static void touch(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        ball().dispatchTouchEvent(event);
        event.recycle();
        // Runs what the touch posted, such as the click's screen start.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Shown after initUserInfo; a click opens the float menu page; floatPopupDismiss hides it
     */
    @Test
    public void shownAfterLoginHiddenOnRequestClickOpensTheMenuPage() {
        driver.login();
        shown();
        assertEquals(GameDriver.SERVER.baseUrl() + "h5sdk/floatWindow", shadowOf(GameDriver.webView(openMenu())).getLastLoadedUrl());
        driver.sdk().floatPopupDismiss();
        waitUntil(() -> ball().getParent() == null, "float ball hidden");
    }

    /**
     * Dragged, the ball snaps to the nearest side edge (or the top one, if allowed); dropped on the hide zone at the bottom it hides and the flip
     * tip shows; turning the device face down shows it again
     */
    @Test
    public void dragSnapsDropOnHideZoneHidesFlipShowsAgain() {
        driver.login();
        shown();
        int width = ActionFloatView.Single.INSTANCE.getRect().width();
        touch(MotionEvent.ACTION_DOWN, 10, 100);
        // Released 60 px from the right edge, nearer to it than to the left one.
        touch(MotionEvent.ACTION_MOVE, width - 60, 150);
        touch(MotionEvent.ACTION_UP, width - 60, 150);
        // Here params.x counts from the screen's centre: the right edge is width/2, e.g. 160 on
        // the default 320-wide screen.
        snap(() -> ActionFloatView.Single.INSTANCE.getParams().x == width / 2);
        assertEquals(width / 2, ActionFloatView.Single.INSTANCE.getParams().x);
        // with the top edge allowed, released away from the sides it snaps there
        int height = ActionFloatView.Single.INSTANCE.getRect().height();
        ball().setSideType(SideType.TOP);
        touch(MotionEvent.ACTION_DOWN, width - 10, 150);
        // Released in the middle, a quarter of the way down: nearer the top than either side.
        touch(MotionEvent.ACTION_MOVE, width / 2f, height / 4f);
        touch(MotionEvent.ACTION_UP, width / 2f, height / 4f);
        // Again counted from the centre: the top edge is -height/2, e.g. -235 on a 470-high
        // screen.
        snap(() -> ActionFloatView.Single.INSTANCE.getParams().y == -height / 2);
        assertEquals(-height / 2, ActionFloatView.Single.INSTANCE.getParams().y);

        float size = ball().getWidth();
        touch(MotionEvent.ACTION_DOWN, width - 10, 150);
        // Released just above the bottom edge, in the hide zone.
        touch(MotionEvent.ACTION_MOVE, width / 2f + size / 2, height - 10);
        touch(MotionEvent.ACTION_UP, width / 2f + size / 2, height - 10);
        waitUntil(() -> ball().getParent() == null, "ball hidden");
        // The flip tip dialog.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // A face-up reading, then a face-down one: the device is turned over.
        for (float z : new float[]{9.8f, -9.8f}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, z}).build());
        }
        waitUntil(() -> ball().getParent() != null, "ball shown again");
    }

    /**
     * The snap runs on the ball's own thread 1.5 s after the release, then animates: until it is done
     */
    private static void snap(BooleanSupplier done) {
        // Up to 50 steps of 100 ms (5 s of looper time) covers the 1.5 s delay plus the animation.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                // The snap is posted to this looper, not to the main one; the thread name must
                // match.
                if (looper.getThread().getName().equals("sy-float-handler")) {
                    shadowOf(looper).idle();
                }
            }
        }
    }

    /**
     * The red dot follows /game/sdk-float/remind until the page reads the reminded article
     */
    @Test
    public void redDotUntilTheArticleIsRead() {
        // The remind answer names article 7; the dot stays until article 7 is reported read.
        GameDriver.SERVER.setContent("/game/sdk-float/remind", "{\"remind\":1,\"remind_article_id\":7}");
        driver.login();
        shown();
        View redDot = ball().findViewById(R.id.sy_float_red_point);
        waitUntil(() -> redDot.getVisibility() == View.VISIBLE, "red dot");
        ThirdApplicationContainerActivity menu = openMenu();
        // Reporting the same id as remind_article_id clears the dot.
        pageCalls(GameDriver.webView(menu), "notifyRemindReadArticleId", "7");
        waitUntil(() -> redDot.getVisibility() == View.GONE, "red dot gone");
    }

    /**
     * With an active campaign (/activity/show float_type 3) a click opens the campaign page once, then the menu again
     */
    @Test
    public void activeCampaignClickOpensItsPageOnce() {
        GameDriver.SERVER.setContent("/activity/show", "{\"sum_id\":1,\"float_type\":3,\"flash\":0,\"timing\":0,"
                + "\"float_background\":\"" + GameDriver.SERVER.baseUrl() + "icon.png\"}");
        // The summary link is the campaign page that the first click opens.
        driver.login(GameDriver.loginData("\"activityLink\":{\"summary\":\"" + GameDriver.SERVER.baseUrl() + "campaign\"}"));
        shown();
        driver.press("Enter game");
        waitUntil(() -> SyGlobalUtils.event().getActiveFloatConfig().isChangeIcon(), "campaign icon");
        assertEquals(GameDriver.SERVER.baseUrl() + "campaign", shadowOf(GameDriver.webView(openMenu())).getLastLoadedUrl());
        // The campaign page opens once; the second click opens the menu again.
        assertEquals(GameDriver.SERVER.baseUrl() + "h5sdk/floatWindow", shadowOf(GameDriver.webView(openMenu())).getLastLoadedUrl());
    }

    private static ThirdApplicationContainerActivity openMenu() {
        // Cleared, so nextScreen returns the screen this click started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        touch(MotionEvent.ACTION_DOWN, 10, 100);
        // Down and up at the same point make a click, not a drag.
        touch(MotionEvent.ACTION_UP, 10, 100);
        return nextScreen(ThirdApplicationContainerActivity.class);
    }

    /**
     * The air bubble of the SDK config (/game/info/status/{appKey} float_bubble) shows beside the docked ball for its
     * single time, then hides
     */
    @Test
    public void airBubbleShowsForItsTimeThenHides() {
        GameDriver.SERVER.setContent(STATUS, BUBBLE);
        driver.login();
        shown();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitUntil(() -> ball().getAirConfig().isShow(), "air bubble shown");
        // single_time 1 lets the bubble hide after about a second.
        waitUntil(() -> !ball().getAirConfig().isShow(), "air bubble hidden after its time");
    }

    /**
     * Shown twice at once (e.g. on a request and by the periodic check, from other threads), the air bubble is added
     * once; hidden twice at once, it is removed once
     */
    @Test
    public void airBubbleShownTwiceAtOnceIsAddedOnce() throws InterruptedException {
        // A 60 s single time keeps the bubble up while the test works.
        GameDriver.SERVER.setContent(STATUS, BUBBLE.replace("\"single_time\":1,", "\"single_time\":60,"));
        driver.login();
        shown();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitUntil(() -> ball().getAirConfig().isShow(), "air bubble shown");
        SyGlobalUtils.event().floatAirBubblesDismiss();
        assertFalse(ball().getAirConfig().isShow());
        Thread thread = new Thread(() -> {
            // Two shows in a row off the main thread; the view is added by posted work.
            SyGlobalUtils.event().floatAirBubblesShow();
            SyGlobalUtils.event().floatAirBubblesShow();
        });
        thread.start();
        thread.join();
        // Runs the posted adds; one bubble must result.
        ShadowLooper.idleMainLooper();
        assertTrue(ball().getAirConfig().isShow());
        // hidden at once twice before the posted removal runs, it is removed once and its show given back once
        SharedPreferences bubbleSp = RuntimeEnvironment.getApplication().getSharedPreferences("sy-float-air-bubbles", Context.MODE_PRIVATE);
        // The show count before the dismissals: one removal gives back exactly one show.
        int shows = bubbleSp.getInt("show_count_times", 0);
        thread = new Thread(() -> {
            ball().getAirConfig().innerDismiss(ActionFloatView.Single.INSTANCE.getWindowManager());
            ball().getAirConfig().innerDismiss(ActionFloatView.Single.INSTANCE.getWindowManager());
        });
        thread.start();
        thread.join();
        ShadowLooper.idleMainLooper();
        assertFalse(ball().getAirConfig().isShow());
        assertEquals(shows - 1, bubbleSp.getInt("show_count_times", 0));
        // A second removal of an unattached view would show up as an SDK error.
        assertEquals(Collections.emptyList(), ShadowLog.getLogsForTag("sy-err"));
    }
}
