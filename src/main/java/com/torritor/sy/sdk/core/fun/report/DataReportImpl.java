/*
 * Sends the one-time device activation request and reports role lifecycle events. Activation
 * starts at activeForPermCheck or sdkActive: a background task waits up to three seconds for the
 * OAID, then requestActive fetches the outer IP, builds the request on the UI thread and, on
 * success, stores a flag in the global preference store that makes later activation calls return
 * early. Event reports enter through reportedData, which stores the role message, requires a login
 * and dispatches by event type to HTTP reports built on getCommonInfo. Failed activation, page,
 * creation and enter-game reports retry after one second up to a fixed bound.
 */
package com.torritor.sy.sdk.core.fun.report;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.Report;
import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.factory.model.DataReport;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.WebRequestFactory;
import com.torritor.sy.sdk.core.http.entity.SyActiveReq;
import com.torritor.sy.sdk.core.http.entity.SyUpdateReportReq;
import com.torritor.sy.sdk.core.plugin.AppMarket;
import com.torritor.sy.sdk.core.utils.Utils;
import com.torritor.sy.sdk.core.utils.activity.SyActivityFactory;
import com.torritor.sy.sdk.core.utils.app.msg.BaseMessageFactory;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;
import com.torritor.sy.sdk.core.web.login.SyUserInfo;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class DataReportImpl implements DataReport, DataReportEvent {
    public static final String TAG = "sy-data-report";
    public static final String SY_SP_KEY_IS_ACTIVE = "sy-active-report-state";
    /**
     * Shared retry bound. Activation retries while MAX_REPORT_TIMES >= times, and event reports
     * retry while MAX_REPORT_TIMES > tries; both allow 11 sends in total, as traced at each retry
     * below.
     */
    public static final int MAX_REPORT_TIMES = 10;

    private final UtilFactory utilFactory;
    /**
     * Last role message given to reportedData, kept even when the user is not logged in; in this
     * class only clearRoleMessage sets it back to null.
     */
    private RoleMessage roleMessage;
    /**
     * Handle of the most recent activation task; while it is still running, sdkActive submits
     * nothing new.
     */
    private Future<?> activeSubmit;
    /**
     * Counts activation requests built over this object's life and is never reset here, so the
     * retry bound covers all activation attempts together, including ones started by separate
     * sdkActive calls.
     */
    private int times = 0;

    public DataReportImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    @Override
    public void activeForPermCheck(Activity activity) {
        // Once activation has succeeded, the stored flag ends the flow before any permission
        // prompt.
        if (isActive()) {
            Log.d(TAG, "activeForPermCheck: sy 已经激活");
            return;
        }
        // When reading system parameters is intercepted, activation goes ahead without touching
        // the phone-state permission.
        if (AppMarket.isReadSystemParamsIntercept()) {
            sdkActive(activity);
            return;
        }
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Below Android 10 the permission is requested; from Android 10 on, activation
            // proceeds without asking.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                try {
                    // The callback ignores the granted flag, so activation runs whether the user
                    // allows or denies the permission.
                    utilFactory.perm().reqPerm(activity,
                            new String[]{Manifest.permission.READ_PHONE_STATE},
                            granted -> sdkActive(activity));
                } catch (Exception e) {
                    // If the permission request itself throws, activation still runs, so a failed
                    // prompt does not block it.
                    e.printStackTrace();
                    sdkActive(activity);
                }
            } else {
                sdkActive(activity);
            }
        } else {
            sdkActive(activity);
        }
    }

    @Override
    public void sdkActive(Activity activity) {
        // A pending task already covers this call; a finished task, whether or not it sent a
        // request, lets a new one be submitted.
        if (activeSubmit != null && !activeSubmit.isDone()) return;

        activeSubmit = SyGlobalUtils.syUtil().async().submit(new Runnable() {

            // Per-task flag: whichever of the OAID callback and the timeout sets it first sends
            // the request, so each submitted task sends at most one.
            private final AtomicBoolean isReq = new AtomicBoolean(false);

            @Override
            public void run() {
                // Starts with no permits, so tryAcquire below blocks until syncOAID's callback
                // releases one or three seconds pass.
                Semaphore semaphore = new Semaphore(0);
                utilFactory.base().syncOAID(oaid -> {
                    // Released first so the waiting thread wakes as soon as the OAID arrives; if
                    // the timeout already won, the flag check below stops a second request.
                    semaphore.release();
                    if (!isReq.compareAndSet(false, true)) return;
                    requestActive(activity);
                });
                try {
                    // 最多等待 OAID 3 秒，超时后直接激活
                    if (!semaphore.tryAcquire(3, TimeUnit.SECONDS) && isReq.compareAndSet(false, true)) {
                        // Example: the OAID arrives after 5 seconds; the wait times out at 3, this
                        // path sets the flag and sends, and the late callback's compareAndSet then
                        // fails.
                        requestActive(activity);
                    }
                } catch (InterruptedException e) {
                    // On interrupt this path sends nothing, but a later OAID callback can still
                    // set the flag and send.
                    e.printStackTrace();
                }
            }
        });

    }

    private void requestActive(Activity activity) {
        // Checked again because the flag may have been set after the caller's check, for example
        // by an earlier attempt that succeeded while this task waited for the OAID.
        if (isActive()) {
            Log.d(TAG, "sdkActive: sy 已经激活");
            return;
        }
        Log.d(TAG, "sdkActive: 去激活");
        // The outer IP lookup completes before the request is built, and building is posted to the
        // UI thread, so times is incremented there.
        SyGlobalUtils.syUtil().outerNetIp(ip -> SyHandler.getUi().post(() -> {
            BaseMessageFactory baseFactory = utilFactory.base();
            WebRequestFactory httpFactory = utilFactory.http();
            SyActivityFactory activityFactory = utilFactory.activity();
            times ++;
            SyActiveReq req = new SyActiveReq()
                    .setWhat("attribute")
                    .setAppId(baseFactory.appKey())
                    .setDeviceId(getDeviceId())
                    .setBundleId(activity.getPackageName())
                    .setChannelId(baseFactory.channelId())
                    .setUuid(baseFactory.oaIdForUUID())
                    .setDeviceType(Build.MODEL)
                    .setInIp(httpFactory.ip())
                    .setTablet(activityFactory.isPad())
                    .setNetwork(httpFactory.netWorkType())
                    .setOp(httpFactory.getOperator())
                    .setOsVersion(Build.VERSION.RELEASE)
                    .setWifiName("default")
                    .setAndroidId(baseFactory.androidId())
                    .setIdfv("null")
                    .setMac("null")
                    .setOs("android")
                    .setOaid(baseFactory.oaid())
                    .setAndroidUuid(baseFactory.localUUID())
                    .setImei(baseFactory.imei())
                    .setJhChannel(baseFactory.channelId())
                    .setAndroidId2(baseFactory.androidId())
                    .setAppKey(baseFactory.appKey())
                    .setExtraData(baseFactory.getExtraData());
            // Sent through the log client's active endpoint; only a call that reaches onResponse
            // marks the device as active.
            httpFactory
                    .log()
                    .active(req)
                    .enqueue(new EntityCallback<ResponseBody>() {
                        @Override
                        public void onResponse(ResponseBody body) throws Exception {
                            Log.d(TAG, "onResponse: 激活成功");
                            // Storing true makes isActive return early in every later
                            // activeForPermCheck and requestActive call.
                            setActive(true);
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            super.onFailure(call, t);
                            // Trace: the first send makes times 1, and 10 >= 1 retries; the tenth
                            // send makes times 10 and still retries; the eleventh makes it 11, so
                            // its failure stops the loop.
                            if (MAX_REPORT_TIMES >= times) {
                                // Retrying through sdkActive means the next attempt waits for the
                                // OAID again and is dropped if an activation task is still
                                // running.
                                HANDLER.postDelayed(() -> {
                                    sdkActive(activity);
                                }, 1000L);
                            }
                        }
                    });
        }));
    }

    /**
     * Reads the activation flag from the global preference store, defaulting to false when nothing
     * was written.
     */
    private boolean isActive() {
        return utilFactory
                .activity()
                .globalSP()
                .getBoolean(SY_SP_KEY_IS_ACTIVE, false);
    }

    private void setActive(boolean active) {
        utilFactory
                .activity()
                .putSp(SY_SP_KEY_IS_ACTIVE, active);
    }

    private String getDeviceId() {
        return utilFactory.base().deviceId();
    }

    @Override
    public void reportedData(Report event, RoleMessage roleMessage) {
        // Stored before the login check, so getRoleMessage returns the latest message even when
        // this report is skipped.
        this.roleMessage = roleMessage;
        // Without a login, nothing is sent for any event.
        if (!utilFactory.config().isLogin()) {
            Log.w(TAG, "roleChange: 还未登录");
            return;
        }
        Log.i(TAG, "上报: " + event.name() + "\n roleMsg:"
                + utilFactory.gson().toJson(roleMessage));

        // Only the listed events trigger work; any other event is logged above and then ignored.
        switch (event) {
            case SELECT_SERVER_PAGE:
                selectServerPage(roleMessage, 0);
                break;
            case CREATE_ROLE_PAGE:
                roleCreatePage(roleMessage, 0);
                break;
            case CREATE_ROLE:
                roleCreateSuccess(roleMessage, 0);
                break;
            // Entering the game sends the enter-game report, then asks for red-packet rules and
            // checks the active config with the same role message.
            case ENTER_GAME:
                enterGame(roleMessage, 0);
                reportRuleGet(roleMessage);
                SyGlobalUtils.event().checkActiveConfig(roleMessage);
                break;
            // A level change sends the role-change report, which has no retry, then asks for
            // red-packet rules.
            case UPGRADE_LEVEL:
                roleChange(roleMessage);
                reportRuleGet(roleMessage);
                break;
            // Power and recharge changes fall through to the red-packet rule check only, with no
            // report of their own.
            case UPGRADE_POWER:
            case TOTAL_RECHARGE:
                reportRuleGet(roleMessage);
                break;
        }
    }

    /**
     * Builds the common parameters, adds user, server and channel fields and sends the
     * role-creation report; tries counts earlier failures and starts at 0.
     */
    private void roleCreateSuccess(final RoleMessage roleMessage, int tries) {
        HashMap<String, String> commonParams = getCommonInfo(roleMessage);

        // Replaces any user_id that getCommonInfo took from the user info with the one from
        // config.
        commonParams.put("user_id", String.valueOf(utilFactory.config().getUserId()));
        commonParams.put("server_id", Utils.notNull(roleMessage.getServerId(), ""));
        commonParams.put("server_name", Utils.notNull(roleMessage.getServerName(), ""));
        commonParams.put("channel", Utils.notNull(utilFactory.base().channelId(), ""));

        utilFactory.http()
                .log()
                .reportRoleCreateSuccess(commonParams)
                .enqueue(new EntityCallback<ResponseBody>() {
                    @Override
                    public void onResponse(ResponseBody body) throws Exception {
                        Log.i(TAG, "req：创角上报成功");
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        super.onFailure(call, t);
                        Log.e(TAG, "req：创角上报异常", t);
                        // Trace: tries 0 through 9 each schedule another attempt with tries + 1;
                        // the attempt with tries 10 fails without retrying, giving 11 sends. Each
                        // retry rebuilds the parameters, so device_time is fresh.
                        if (MAX_REPORT_TIMES > tries) MAIN_HANDLER.postDelayed(() -> roleCreateSuccess(roleMessage, tries + 1), 1000L);
                    }
                });
    }

    @Override
    public RoleMessage getRoleMessage() {
        return roleMessage;
    }

    @Override
    public void clearRoleMessage() {
        this.roleMessage = null;
    }

    /**
     * 调用请求活动红包接口
     */
    private void reportRuleGet(RoleMessage roleMessage) {
        SyGlobalUtils.event().checkRedPacketRule(roleMessage);
    }

    /**
     * 进入游戏上报
     */
    private void enterGame(RoleMessage roleMessage, int tries) {
        // Sends the enter-game report; the role_id, role_name, level and guild put here replace
        // the values getCommonInfo set under the same keys.
        HashMap<String, String> commonParams = getCommonInfo(roleMessage);
        commonParams.put("user_id", String.valueOf(utilFactory.config().getUserId()));
        commonParams.put("server_id", Utils.notNull(roleMessage.getServerId(), ""));
        commonParams.put("server_name", Utils.notNull(roleMessage.getServerName(), ""));
        commonParams.put("role_id", Utils.notNull(roleMessage.getRoleId(), ""));
        commonParams.put("role_name", Utils.notNull(roleMessage.getRoleName(), ""));
        commonParams.put("level", String.valueOf(Utils.notNull(roleMessage.getLevel(), 0)));
        commonParams.put("guild", Utils.notNull(roleMessage.getGuild(), ""));
        commonParams.put("money", String.valueOf(Utils.notNull(roleMessage.getMoney(), BigDecimal.ZERO)));
        // battlePower, totalRecharge and vipLevel are camel-case keys sent in addition to
        // battle_power, total_recharge and vip_level from getCommonInfo.
        commonParams.put("battlePower", String.valueOf(Utils.notNull(roleMessage.getBattlePower(), "")));
        //实时充值金额
        commonParams.put("totalRecharge", String.valueOf(Utils.notNull(roleMessage.getTotalRecharge(), "")));
        //角色VIP等级
        commonParams.put("vipLevel", String.valueOf(Utils.notNull(roleMessage.getVipLevel(), "")));
        //角色所在的服务器创建时间，单位：秒
        if (roleMessage.getServerCreatedTime() != null) {
            // Skipped when absent; getTime() is divided by 1000 with integer truncation, so 12345
            // becomes 12.
            commonParams.put("serverCreatedTime", String.valueOf(roleMessage.getServerCreatedTime().getTime() / 1000L));
        }
        //转生等级
        commonParams.put("turnLevel", String.valueOf(Utils.notNull(roleMessage.getTurnLevel(), 0)));

        utilFactory.http()
                .log()
                .reportEnterGame(commonParams)
                .enqueue(new EntityCallback<ResponseBody>() {
                    @Override
                    public void onResponse(ResponseBody body) throws Exception {
                        Log.i(TAG, "req：进入游戏上报成功");
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        super.onFailure(call, t);
                        Log.e(TAG, "req：进入游戏上报异常 ", t);
                        if (MAX_REPORT_TIMES > tries) MAIN_HANDLER.postDelayed(() -> enterGame(roleMessage, tries + 1), 1000L);
                    }
                });
    }

    /**
     * Sends the create-role page report with the same extra fields as roleCreateSuccess, to a
     * different endpoint.
     */
    private void roleCreatePage(RoleMessage roleMessage, int tries) {
        HashMap<String, String> commonParams = getCommonInfo(roleMessage);
        commonParams.put("user_id", String.valueOf(utilFactory.config().getUserId()));
        commonParams.put("server_id", Utils.notNull(roleMessage.getServerId(), ""));
        commonParams.put("server_name", Utils.notNull(roleMessage.getServerName(), ""));
        commonParams.put("channel", Utils.notNull(utilFactory.base().channelId(), ""));

        utilFactory.http()
                .log()
                .reportRoleCreatePage(commonParams)
                .enqueue(new EntityCallback<ResponseBody>() {
                    @Override
                    public void onResponse(ResponseBody body) throws Exception {
                        Log.i(TAG, "req：进入创角界面上报成功");
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        super.onFailure(call, t);
                        Log.e(TAG, "req：进入创角界面上报异常 ", t);
                        if (MAX_REPORT_TIMES > tries) MAIN_HANDLER.postDelayed(() -> roleCreatePage(roleMessage, tries + 1), 1000L);
                    }
                });
    }

    /**
     * The server-select report sends only the common parameters, so user_id is present only when
     * getCommonInfo found user info.
     */
    private void selectServerPage(RoleMessage roleMessage, int tries) {
        HashMap<String, String> commonParams = getCommonInfo(roleMessage);
        utilFactory.http()
                .log()
                .reportServerPage(commonParams)
                .enqueue(new EntityCallback<ResponseBody>() {
                    @Override
                    public void onResponse(ResponseBody body) throws Exception {
                        Log.i(TAG, "req:进入服务器选择界面上报成功");
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        super.onFailure(call, t);
                        Log.e(TAG, "req:进入服务器选择界面上报失败", t);
                        if (MAX_REPORT_TIMES > tries) MAIN_HANDLER.postDelayed(() -> selectServerPage(roleMessage, tries + 1), 1000L);
                    }
                });
    }

    /**
     * 必要参数
     */
    private HashMap<String, String> getCommonInfo(RoleMessage roleMessage) {
        // Gathers device, network, app and user fields, merges the extra-data map both as one JSON
        // string and as top-level keys, then adds the role fields when it can read them.
        BaseMessageFactory baseFactory = utilFactory.base();
        WebRequestFactory httpFactory = utilFactory.http();
        SyUserInfo userInfo = utilFactory.config().getUserInfo();
        HashMap<String, String> commonParams = new HashMap<>();
        //设备号
        commonParams.put("device_id", baseFactory.deviceId());
        //android id
        commonParams.put("device_id_second", baseFactory.androidId());
        //机型型号
        commonParams.put("device_type", Build.MODEL);
        //网络类型
        commonParams.put("network", httpFactory.netWorkType());
        //运营商
        commonParams.put("op", httpFactory.getOperator());
        //操作系统
        commonParams.put("os", "android");
        commonParams.put("osversion", Build.VERSION.RELEASE);
        //上报时间戳
        commonParams.put("device_time", String.valueOf(System.currentTimeMillis() / 1000L));
        //APPKEY
        commonParams.put("appkey", baseFactory.appKey());
        commonParams.put("game_version", baseFactory.getAppVersionName());
        //sdk版本
        commonParams.put("sdk_version", baseFactory.getSdkVersion());
        //用户Id
        if (userInfo != null) {
            // Skipped without user info; roleCreateSuccess, enterGame and roleCreatePage put
            // user_id again from config.
            commonParams.put("user_id", String.valueOf(userInfo.getUserId()));
        }

        String channelId = baseFactory.channelId();
        String androidId = baseFactory.androidId();
        //透传字段
        Map<String, String> extraDataMap = utilFactory.base().getExtraDataMap();
        // These puts change the map returned by getExtraDataMap, replacing any key already in it.
        extraDataMap.put("android_uuid", baseFactory.localUUID());
        extraDataMap.put("oaid", baseFactory.oaid());
        extraDataMap.put("imei", baseFactory.imei());
        // TextUtils.isEmpty treats null as empty, so both a null and an empty channel or Android
        // ID are sent as an empty string.
        extraDataMap.put("jh_channel", TextUtils.isEmpty(channelId) ? "" : channelId);
        extraDataMap.put("android_id", TextUtils.isEmpty(androidId) ? "" : androidId);
        extraDataMap.put("appkey", baseFactory.appKey());
        extraDataMap.put("client_ip", httpFactory.outerNetIp());
        // extra_data is serialized before putAll; putAll then copies each map entry to the top
        // level, replacing any same-named key such as appkey.
        commonParams.put("extra_data", utilFactory.gson().toJson(extraDataMap));
        commonParams.putAll(extraDataMap);
        // If reading the role fields throws, for example on a null roleMessage, the failure is
        // printed and the map is returned with the fields put so far.
        try {
            commonParams.put("role_id", roleMessage.getRoleId());
            commonParams.put("role_name", roleMessage.getRoleName());
            // If getLevel returns a null object, String.valueOf yields the text null, and that is
            // what gets sent.
            commonParams.put("level", String.valueOf(roleMessage.getLevel()));
            commonParams.put("guild", roleMessage.getGuild());
            commonParams.put("battle_power", String.valueOf(roleMessage.getBattlePower()));
            commonParams.put("total_recharge", String.valueOf(roleMessage.getTotalRecharge()));
            commonParams.put("access_token", roleMessage.getAccessToken());
            commonParams.put("vip_level", String.valueOf(roleMessage.getVipLevel()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return commonParams;
    }

    /**
     * Sends the role-change report through the sy client; unlike the other reports it uses
     * SyUpdateReportReq, and its device time is in milliseconds, not the seconds used for
     * device_time.
     */
    private void roleChange(RoleMessage roleMessage) {
        SyUserInfo userInfo = utilFactory.config().getUserInfo();
        String extraData = utilFactory.base().getExtraData();
        Log.d(TAG, "roleChange: " + extraData);
        SyUpdateReportReq reportReq = new SyUpdateReportReq()
                .setUserId(userInfo.getUserId())
                .setAppKey(utilFactory.base().appKey())
                .setServerId(roleMessage.getServerId())
                .setServerName(roleMessage.getServerName())
                .setRoleId(roleMessage.getRoleId())
                .setRoleName(roleMessage.getRoleName())
                .setRoleLevel(roleMessage.getLevel())
                .setGuild(roleMessage.getGuild())
                .setMoney(roleMessage.getMoney())
                .setAccessToken(userInfo.getAccessToken())
                .setDeviceId(utilFactory.base().deviceId())
                .setDeviceIdSecond(utilFactory.base().androidId())
                .setDeviceType(Build.MODEL)
                .setNetwork(utilFactory.http().netWorkType())
                .setDeviceTime(System.currentTimeMillis())
                .setGameVersion(utilFactory.base().getAppVersionName())
                .setExtraData(extraData)
                .setVipLevel(roleMessage.getVipLevel());
        // Unlike the log-client reports, the response here is parsed as SyResp<String>.
        utilFactory
                .http()
                .sy()
                .roleMessageReport(reportReq)
                .enqueue(new EntityCallback<SyResp<String>>() {
                    @Override
                    public void onResponse(SyResp<String> resp) throws Exception {
                        Log.i(TAG, "req：角色升级（信息变化）上报成功");
                    }

                    @Override
                    public void onFailure(Call<SyResp<String>> call, Throwable t) {
                        super.onFailure(call, t);
                        // Failures are only logged; this report is not retried.
                        Log.e(TAG, "req：角色升级（信息变化）上报失败", t);
                    }
                });
    }
}
