/*
 * Drives in-game activity features. checkActiveConfig sends the role's details to the
 * activity-show endpoint and uses the reply to keep a sum id, open a flash page when asked and
 * switch the active float ball on or off. requestActivityShow builds each request: it sends the
 * flash ids already shown, which are stored in SharedPreferences, and sends the last sum id only
 * when the user matches the one stored there. When the reply asks for timing, flashCheckTask is
 * queued on the UI handler to repeat the request for the flash page only, which opens on the
 * activity stored by init.
 */
package com.torritor.sy.sdk.core.fun.active;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.entity.URLType;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.fun.floatball.active.ActiveConfig;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.entity.SyActivityShowReq;
import com.torritor.sy.sdk.core.http.entity.SyActivityShowResp;
import com.torritor.sy.sdk.core.utils.ListUtil;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifeType;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifecycle;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;
import com.torritor.sy.sdk.core.web.third.LoadConfig;
import com.torritor.sy.sdk.core.web.third.ThirdApplicationContainerActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 活动功能
 */
public class SyActiveImpl implements SyActiveEvent {
    public static final String TAG = "sy-active";


    /**
     * Lower bound, in seconds, on the delay before the next flash-page check; shorter delays from
     * the server are raised to it.
     */
    public static final long MIN_LOOP_TIME_SECOND = 120;

    public static final String SY_ACTIVE_FLASH_SP_KEY = "sy_active_flash_sp_key";

    public static final String SY_ACTIVE_FLASH_ID_SET_KEY = "sy_active_flash_id_set_key";

    private static final String SY_ACTIVE_FLASH_LAST_USER_ID = "sy_active_flash_last_user_id";

    private final UtilFactory utilFactory;
    private final SyHandler uiHandler = SyHandler.getUi();
    /**
     * -1 until a checkActiveConfig reply arrives in this instance; afterwards it holds that
     * reply's sum id.
     */
    private int clickSumId = -1;
    /**
     * Null until init runs; checkShowFlash skips opening the page while it is null.
     */
    private Activity activity;

    //同一实例，以便能移除已排队的检查
    private final Runnable flashCheckTask = this::checkFlashShow;

    public SyActiveImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    @SyLifecycle(SyLifeType.initActivity)
    public void init(Activity activity) {
        this.activity = activity;
    }

    /**
     * 本地已经展示的闪页id集合
     *
     * @return set
     */
    public Set<String> getShowFlashIds() {
        return this.utilFactory.activity().sp(SY_ACTIVE_FLASH_SP_KEY).getStringSet(SY_ACTIVE_FLASH_ID_SET_KEY, new HashSet<>());
    }

    @Override
    public void setAlreadyShowFlashId(String flashId) {
        SharedPreferences sp = this.utilFactory.activity().sp(SY_ACTIVE_FLASH_SP_KEY);
        // A copy is edited and put back because the set returned by getStringSet must not be
        // changed in place; adding an id already present leaves it unchanged.
        final Set<String> set = new HashSet<>(this.getShowFlashIds());
        set.add(flashId);
        sp.edit().putStringSet(SY_ACTIVE_FLASH_ID_SET_KEY, set).apply();
    }

    @Override
    public void checkActiveConfig(RoleMessage message) {
        ActivityShowConfigCallBack callBack = resp -> {
            this.clickSumId = resp.getSumId();
            //处理闪页
            this.checkShowFlash(resp);

            ActiveConfig config = SyGlobalUtils.event().getActiveFloatConfig();
            // Float type 3 shows the float ball with the reply's background as icon and clears its
            // old status; any other type hides it, and listeners re-check either way.
            if (3 == resp.getFloatType()) {
                config.setShow(true);
                config.clearStatus();
                config.setIconUrl(resp.getFloatBackground());
            } else {
                config.setShow(false);
            }
            SyGlobalUtils.event().notifyFloatStatusCheck();
        };
        requestActivityShow(message, callBack);
    }


    /**
     * Timed re-check that uses the current role message and only handles the flash page, so
     * clickSumId and the float config stay as they were.
     */
    private void checkFlashShow() {
        requestActivityShow(SyGlobalUtils.event().getRoleMessage(), this::checkShowFlash);
    }

    private void requestActivityShow(RoleMessage message, ActivityShowConfigCallBack callBack) {
        //获取服务器开服时间
        String serverCreatedAt;
        Date time = message.getServerCreatedTime();
        // A missing open time is sent as an empty string; otherwise only the yyyy-MM-dd date is
        // sent.
        if (time == null) {
            serverCreatedAt = "";
            Log.w(TAG, "checkActiveConfig: 开服时间为空" );
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            serverCreatedAt = sdf.format(time);
        }

        //获取用户id 检查是不是同一用户
        SharedPreferences sp = this.utilFactory.activity().sp(SY_ACTIVE_FLASH_SP_KEY);
        int lastUserId = sp.getInt(SY_ACTIVE_FLASH_LAST_USER_ID, -1);
        Integer userId = message.getUserId();
        String clickSumIdStr = "";
        // Sent only when a previous user id was stored, it equals the current one, and a reply has
        // set clickSumId; e.g. stored 1001, current 1001 and clickSumId 7 give "7", while a first
        // run (stored -1) gives "".
        if (lastUserId > 0) {
            if (userId == lastUserId && this.clickSumId != -1) {
                clickSumIdStr = String.valueOf(this.clickSumId);
            }
        }
        // Stored after the comparison, so the next request compares against this user; the request
        // itself takes its user id from the config, not from the role message.
        sp.edit().putInt(SY_ACTIVE_FLASH_LAST_USER_ID, userId).apply();

        //发起请求 特别的，解析返回的闪屏显示时间，用handler执行倒计时逻辑
        this.utilFactory.http()
                .sy()
                .activityShow(new SyActivityShowReq()
                        .setAppKey(this.utilFactory.base().appKey())
                        .setUserId(this.utilFactory.config().getUserId())
                        .setServerCreatedAt(serverCreatedAt)
                        .setLevel(message.getLevel())
                        .setRoleId(message.getRoleId())
                        .setShowFlashId(ListUtil.toString(this.getShowFlashIds(), ""))
                        .setClickSumId(clickSumIdStr))
                .enqueue(new EntityCallback<SyResp<SyActivityShowResp>>() {
                    @Override
                    public void onResponse(SyResp<SyActivityShowResp> resp) throws Exception {
                        SyActivityShowResp showResp = resp.getContent();
                        Log.d(TAG, "activity show onResponse: " + SyActiveImpl.this.utilFactory.gson().toJson(resp));
                        if (showResp == null) return;
                        callBack.config(showResp);
                        //处理倒计时 如果需要
                        if (showResp.getTiming() != null && 1 == showResp.getTiming()) {
                            // Missing times count as 0; e.g. target 600 and online 500 give 100
                            // seconds, which is raised to 120 and posted as 120000 ms.
                            Integer targetOnlineTime = showResp.getTargetOnlineTime() == null ? 0 : showResp.getTargetOnlineTime();
                            Integer roleOnline = showResp.getRoleOnlineTime() == null ? 0 : showResp.getRoleOnlineTime();
                            long delay = targetOnlineTime - roleOnline;
                            // A zero or negative delay schedules nothing and leaves any pending
                            // check in place.
                            if (delay > 0) {
                                try {
                                    // Removing the queued check first keeps at most one pending
                                    // per instance.
                                    uiHandler.removeCallbacks(flashCheckTask);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                //间隔不低于最小值
                                if (delay < MIN_LOOP_TIME_SECOND) {
                                    Log.d(TAG, String.format(Locale.CHINA, "onResponse: %d 小于最小值 %d", delay, MIN_LOOP_TIME_SECOND));
                                    delay = MIN_LOOP_TIME_SECOND;
                                }
                                Log.d(TAG, "checkActiveConfig: " + delay + " 秒后，再次检查闪页状态");
                                uiHandler.postDelayed(flashCheckTask, delay * 1000);
                            }
                        }
                    }
                });

    }

    interface ActivityShowConfigCallBack {
        void config(SyActivityShowResp resp);
    }


    /**
     * 按活动配置展示闪页
     *
     * @param showResp 请求返回的闪页参数
     */
    void checkShowFlash(SyActivityShowResp showResp) {
        if (1 != showResp.getFlash()) return;
        // The page URL comes from the config's web URL map, not the reply; without one the flash
        // request is only logged.
        String url = this.utilFactory.config().webUrl().get(URLType.ACTIVE_LINK_FLASH);
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "活动配置要求显示闪屏，但未找到闪屏页链接");
        } else {
            SyHandler.getUi().post(() -> {
                if (this.activity != null) {
                    ThirdApplicationContainerActivity.load(this.activity, new LoadConfig(url));
                    Log.d(TAG, "checkShowFlash: 展示闪页：" + url);
                } else {
                    Log.w(TAG, "调起 activity show闪页失败 ");
                }
            });
        }


    }

}
