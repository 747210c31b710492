/*
 * Runs a periodic anti-addiction check while the player is logged in, and shows a blocking web
 * page when the server asks for it. onCreate, onResume and checkAnti call startReport, which
 * schedules antiAddictionCheck every 120 seconds after a random first delay. Each check sends
 * user, device and role data to the server, and the result code picks the action: 3 opens the page
 * with quit_type=4, 4 opens it with quit_type=1, and 0 stops polling. The isLooper flag and the
 * single future are shared between the lifecycle hooks, the scheduled task and the response
 * callback. saveAntiUrl must run before any page can be shown.
 */
package com.torritor.sy.sdk.core.fun.anti.addiction;

import android.text.TextUtils;
import android.util.Log;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.entity.URLType;
import com.torritor.sy.sdk.core.exception.SyException;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.factory.model.AntiAddiction;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.entity.SyAntiAddictionReq;
import com.torritor.sy.sdk.core.http.entity.SyAntiAddictionResp;
import com.torritor.sy.sdk.core.utils.Utils;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifeType;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifecycle;
import com.torritor.sy.sdk.core.web.login.SyUserInfo;
import com.torritor.sy.sdk.core.web.third.LoadConfig;
import com.torritor.sy.sdk.core.web.third.ThirdApplicationContainerActivity;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;

/**
 * 防沉迷
 */
public class AntiAddictionImpl implements AntiAddiction, SyAntiAddictionEvent {

    public static final String TAG  = "sy-anti";

    /**
     * 循环调用延迟
     */
    private static final long DELAY_MILLIS = 120 * 1000;
    private final UtilFactory utilFactory;


    /**
     * Executor taken from the factory's async helper; all checks run on it.
     */
    private final ScheduledExecutorService scheduled;


    /**
     * Cleared only when the server returns 0 and set again only by checkAnti. It is volatile
     * because the response callback writes it while lifecycle and scheduled code read it.
     */
    private volatile boolean isLooper = true;
    /**
     * The one periodic task. It is replaced only when null or done, so repeated onResume calls
     * never stack duplicate tasks.
     */
    private ScheduledFuture<?> future;

    public AntiAddictionImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
        this.scheduled = utilFactory.async().getScheduled();
    }


    private void startReport() {
        Log.d(TAG, "startReport: 检查调度器状态");
        if (!isLooper) {
            return;
        }
        // For example, onResume after onCreate finds the task still running and does nothing. If a
        // run threw an exception, scheduleAtFixedRate stops further runs and marks the future
        // done, so the next call here starts a new task.
        if (future == null || future.isDone()) {
            long initial = Utils.intRandom(500, 5000, 10000, 1000);
            Log.d(TAG, "startReport: 创建一个新的 scheduleAtFixedRate 任务 initial:" + initial);
            future = scheduled.scheduleAtFixedRate(this::antiAddictionCheck, initial, DELAY_MILLIS, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Lifecycle hook that starts polling unless the server has already stopped it.
     */
    @SyLifecycle(SyLifeType.onCreate)
    public void onCreate() {
        if (!isLooper) {
            return;
        }
        startReport();
    }


    /**
     * The same guard as onCreate; this hook restarts a task that has finished.
     */
    @SyLifecycle(SyLifeType.onResume)
    public void onResume() {
        if (!isLooper) {
            return;
        }
        startReport();
    }



    /***************************************************************************************************
     * 供外部使用
     *
     **************************************************************************************************/
    /**
     * 重新开启防沉迷轮询
     */
    @Override
    public void checkAnti() {
        // The flag must be reset first, because startReport returns at once while isLooper is
        // false.
        this.isLooper = true;
        startReport();
    }

    /**
     * 保存防沉迷地址
     *
     * @param url 防沉迷页面地址
     */
    @Override
    public void saveAntiUrl(String url) {
        // showPopupExitGame reads this stored URL; until it is saved, result codes 3 and 4 show
        // nothing.
        utilFactory.config().webUrl().put(URLType.ANTI_ADDICTION, url);
        Log.d(TAG, "saveAntiUrl: " + url);
    }

    /***************************************************************************************************
     * 处理上报
     *
     **************************************************************************************************/
    /**
     * 防沉迷上报
     */
    private void antiAddictionCheck() {
        // When logged out the run is skipped, but the scheduled task keeps firing every interval.
        if (!utilFactory.config().isLogin()) {
            return;
        }
        if (!isLooper) {
            return;
        }
        Log.i(TAG, "FCM轮训");
        SyUserInfo userInfo = utilFactory.config().getUserInfo();
        String appKey = utilFactory.base().appKey();
        String deviceId = utilFactory.base().deviceId();
        SyAntiAddictionReq req = new SyAntiAddictionReq();
        RoleMessage rm = SyGlobalUtils.event().getRoleMessage();
        // Role and server fields are filled only when a role message exists; otherwise the request
        // goes without them.
        if (rm != null) {
            req.setRoleId(rm.getRoleId());
            req.setRoleName(rm.getRoleName());
            req.setServerId(rm.getServerId());
            req.setServerName(rm.getServerName());
        }
        Call<SyResp<SyAntiAddictionResp>> anti = utilFactory.http().sy().checkAnti(req
                .setAppKey(appKey)
                .setUserId(userInfo.getUserId())
                .setAccessToken(userInfo.getAccessToken())
                .setDeviceId(deviceId)
                .setIsGuest("")
                .setExtraData(utilFactory.base().getExtraData())
        );
        EntityCallback.execute(anti, new EntityCallback<SyResp<SyAntiAddictionResp>>() {
            @Override
            public void onResponse(SyResp<SyAntiAddictionResp> resp) throws Exception {
                SyAntiAddictionResp content = resp.getContent();
                // A missing content body is raised as an exception instead of being treated as a
                // result code.
                if (null == content) {
                    throw new SyException("null == content");
                }
                int code = content.getResult();
                switch (code) {
                    //游戏时间到
                    case 3:
                        //退出客户端:quit_type=4;
                        showPopupExitGame(4);
                        Log.d(TAG, "onResponse: 游戏时间到");
                        break;
                    //实名认证
                    case 4:
                        showPopupExitGame(1);
                        Log.d(TAG, "onResponse: 唤起实名认证");
                        break;
                    // Stops polling. The cleared flag makes later lifecycle calls and any run
                    // still queued return early, and cancel(false) lets a check already running
                    // finish.
                    case 0:
                        isLooper = false;
                        future.cancel(false);
                        Log.d(TAG, "onResponse: 停止轮训");
                    // Any other code leaves polling running.
                    default:
                }
            }

            @Override
            public void onFailure(Call<SyResp<SyAntiAddictionResp>> call, Throwable t) {
                // Failures are left to the base callback; polling goes on at the next interval.
                super.onFailure(call, t);
            }
        });
    }

    /**
     * 显示防沉迷窗口
     */
    private void showPopupExitGame(Integer quitType) {
        String url = utilFactory.config().webUrl().get(URLType.ANTI_ADDICTION);
        // With no saved URL the server's request is ignored silently.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A saved URL U becomes U?quit_type=4 for result 3 or U?quit_type=1 for result 4. Pressing
        // back asks the app to exit instead of closing the page.
        LoadConfig lc = new LoadConfig(url + "?quit_type=" + quitType)
                .setSizeType(LoadConfig.SizeType.SMALL)
                .setCanBankToFinishActivity(false)
                .setOnBackPressedListener(() -> SyGlobalUtils.event().eventExitApp());
        ThirdApplicationContainerActivity.load(utilFactory.application(), lc);
    }





}
