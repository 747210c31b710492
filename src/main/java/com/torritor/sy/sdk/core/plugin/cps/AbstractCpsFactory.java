/*
 * Base class for CPS reporting plugins: empty lifecycle hooks, a SharedPreferences store per tag,
 * a server check that decides whether reporting is allowed, and the report upload itself.
 * checkChannelReport stores the server's answer in the volatile canReport flag that isCanReport
 * exposes. It calls the listener only when reporting is allowed, and on a network failure it
 * grants permission with a zero price. reportAd signs the current second with an MD5 of SALT plus
 * timestamp and sends device, user and content data. getContent supplies the default content map
 * of app and device fields.
 */
package com.torritor.sy.sdk.core.plugin.cps;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.torritor.auto.service.channel.Cps;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.Report;
import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.entity.AdReportCheckMessage;
import com.torritor.sy.sdk.core.http.entity.AdResp;
import com.torritor.sy.sdk.core.plugin.AbstractExpendsFactory;
import com.torritor.sy.sdk.core.plugin.CpsFactory;
import com.torritor.sy.sdk.core.utils.Utils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public abstract class AbstractCpsFactory extends AbstractExpendsFactory implements CpsFactory {
    /**
     * 签名盐值
     */
    private static final String SALT = "YOUR_SIGN_SALT";
    /**
     * 打包时间
     */
    public static final String PACK_TIME = "Pack_Time";

    @Override
    public String tag() {
        // A subclass named FooCps gets "sy-cps-FooCps". sp() also uses this value as the
        // preferences name, so renaming a subclass changes which stored preferences it reads.
        return "sy-cps-" + getClass().getSimpleName();
    }

    protected SharedPreferences sp() {
        return activity().sp(tag());
    }

    @Override
    public void init(Activity activity) {

    }

    @Override
    public void initApplication(Application application) {

    }

    @Override
    public void payOrders(CpsPayOrdersInfo info) {

    }
    @Override
    public void exit() {
    }
    @Override
    public void logoutEvent() {
    }

    protected boolean isCanReport() {
        return canReport;
    }

    /**
     * Starts false and is written from the request callbacks. volatile makes the latest answer
     * visible to threads that call isCanReport.
     */
    private volatile boolean canReport = false;

    @Override
    public void checkChannelReport(int ywAppId, int sdkLogChannel, BigDecimal price, String role, ReportListener listener) {
        String appKey = SyGlobalUtils.syUtil().appKey();
        // In this check request, missing ids become the text "null", a missing user id becomes an
        // empty string and a null price becomes zero.
        String channel = Utils.notNull(SyGlobalUtils.syUtil().channelId(), "null");
        String imei = Utils.notNull(SyGlobalUtils.syUtil().imei(), "null");
        String oaid = Utils.notNull(SyGlobalUtils.syUtil().oaid(), "null");
        Integer userId = SyGlobalUtils.syUtil().config().getUserId();
        String str_userId = userId == null ? "" : String.valueOf(userId);
        price = Utils.notNull(price, BigDecimal.ZERO);
        role = Utils.notNull(role, "null");
        //先判断是否合法
        SyGlobalUtils.syUtil().ad().sdkReportCheck(ywAppId, appKey, sdkLogChannel, channel, imei, oaid, str_userId, price, role).enqueue(new EntityCallback<AdResp<AdReportCheckMessage>>() {
            @Override
            public void onResponse(AdResp<AdReportCheckMessage> data) throws Exception {
                // A non-zero code is only logged: canReport keeps its previous value and the
                // listener is not called.
                if (data.getCode() != 0) {
                    Log.w(tag(), "onResponse: 检查 report code != 0");
                } else {
                    AdReportCheckMessage result = new AdReportCheckMessage();
                    // Each field is copied in its own try, so a failure reading one field does not
                    // skip the other.
                    try {
                        result.setCanReport(data.getData().getCanReport());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A server value of 1 means reporting is allowed; any other value turns the
                    // flag off.
                    canReport = result.getCanReport() == 1;
                    try {
                        result.setPrice(data.getData().getPrice());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // When the server denies reporting, no callback is made at all.
                    if (canReport) {
                        listener.report(result);
                    }
                }
            }

            @Override
            public void onFailure(Call<AdResp<AdReportCheckMessage>> call, Throwable e) {
                super.onFailure(call, e);
                Log.w(tag(), "媒体上报 false");
                //网络错误时不要影响正常运行
                MAIN_HANDLER.post(() -> {
                    AdReportCheckMessage result = new AdReportCheckMessage();
                    result.setCanReport(1).setPrice(BigDecimal.ZERO);
                    canReport = result.getCanReport() == 1;

                    listener.report(result);
                });
            }
        });
    }

    public void reportAd(Integer ywAppId, String role) {
        // The runtime subclass must carry the @Cps annotation, or cps is null here. Passing a null
        // SdkLog means this path never marks activation.
        Cps cps = this.getClass().getAnnotation(Cps.class);
        reportAd(ywAppId, cps.sdkLogChannelType(), role, getContent(), null);
    }

    @Override
    public void reportAd(Integer ywAppId, Integer sdkLogChannel, String role, Map<String, String> content, SdkLog annotation) {
        //签名时间戳，同时发送给服务器
        long timestamp = System.currentTimeMillis() / 1000;
        //MD5 签名
        String sign = Utils.md5(SALT + timestamp);
        // Unlike the check request, missing ids are sent here as empty strings, while a missing
        // role is still sent as "null".
        String channel = Utils.notNull(SyGlobalUtils.syUtil().channelId(), "");
        String imei = Utils.notNull(SyGlobalUtils.syUtil().imei(), "");
        String oaid = Utils.notNull(SyGlobalUtils.syUtil().oaid(), "");
        //UserId 为空时取 0
        Integer userIdTemp = Utils.notNull(SyGlobalUtils.syUtil().config().getUserId(), 0);
        String uuid = SyGlobalUtils.syUtil().localUUID();
        // A null content map is serialised as an empty map.
        String content_temp = SyGlobalUtils.syUtil().toJson(Utils.notNull(content, new HashMap<>()));

        Log.d(tag(), "channelId: " + channel);
        Log.d(tag(), "imei: " + imei);
        Log.d(tag(), "oaid: " + oaid);
        SyGlobalUtils.syUtil().ad().sdkLog(ywAppId, sdkLogChannel, timestamp, imei, oaid, channel, userIdTemp, Utils.notNull(role, "null"), content_temp, uuid, sign).enqueue(new EntityCallback<AdResp<String>>() {
            @Override
            public void onResponse(AdResp<String> data) throws Exception {
                Log.d(tag(), String.format("(.../sdk/log\t(channel/type)%d/%d）广告接口上报成功", sdkLogChannel, ywAppId));
                //激活上报成功后记录激活状态
                if (annotation != null && annotation.active()) {
                    // Activation is recorded only when an annotation is passed and its active() is
                    // true. Failed uploads leave the stored state unchanged.
                    com.torritor.sy.sdk.core.plugin.Cps.setActive(utilFactory, true);
                }
            }

            @Override
            public void onFailure(Call<AdResp<String>> call, Throwable e) {
                super.onFailure(call, e);
                Log.d(tag(), String.format("(.../sdk/log\t(channel/type)%d/%d）广告接口上失败", sdkLogChannel, ywAppId));
            }
        });
    }

    @Override
    public Map<String, String> getContent(int type, CpsLoginSuccess loginSuccess, CpsRegisterSuccess registerSuccess, CpsPaySuccessInfo paySuccess, Report report, RoleMessage roleMessage) {
        // All event arguments are ignored and the same default map is returned; subclasses
        // override this to add event-specific fields.
        return getContent();
    }

    protected Map<String, String> getContent() {
        //游戏名称
        String gameName = base().appName();
        //包名
        String packageName = application().getPackageName();
        //appKey
        String appkey = base().appKey();
        //打包时间
        String packTime = activity().getMetaData(PACK_TIME, "");
        // pack_Time is empty when the Pack_Time metadata is absent, and report_time is taken at
        // the moment the map is built.
        Map<String, String> map = new HashMap<>();
        map.put("packageName", packageName);
        map.put("gameName", gameName);
        map.put("yw_appkey", appkey);
        map.put("pack_Time", packTime);
        map.put("SY_SDK_VERSION", base().getSdkVersion());
        map.put("DEVICE_TYPE", "Android");
        map.put("BOARD", android.os.Build.BOARD);
        map.put("BRAND", android.os.Build.BRAND);
        map.put("DEVICE", android.os.Build.DEVICE);
        map.put("HARDWARE", android.os.Build.HARDWARE);
        map.put("PRODUCT", android.os.Build.PRODUCT);
        map.put("MODEL", android.os.Build.MODEL);
        map.put("SDK_INT", String.valueOf(Build.VERSION.SDK_INT));
        map.put("RELEASE", android.os.Build.VERSION.RELEASE);
        map.put("report_time", Utils.date().format());
        return map;
    }

    /**
     * Receives the check result; only called when reporting is allowed or the check request
     * failed.
     */
    public interface ReportListener {
        void report(AdReportCheckMessage result);
    }


}
