package com.torritor.sy.sdk.core.utils.app.msg;

import android.app.Activity;
import android.app.Application;
import android.graphics.Point;

import com.torritor.sy.sdk.core.listener.RequestOAIDCallback;

import java.util.Map;

/**
 * Device and app facts used by the SDK. BaseMessageFactoryImpl.make returns this interface as a
 * proxy, so methods marked SpCache on the implementation are served from or written to shared
 * preferences.
 */
public interface BaseMessageFactory {

    /**
     * 初始化
     */
    void init(Application application);

    /**
     * 获取 SDK 版本
     */
    String getSdkVersion();

    /**
     * 获取游戏 appkey
     */

    String appKey();

    /**
     * Read from manifest meta-data; an empty string when the entry is absent.
     */
    String appSecret();

    /**
     * 同步获取OAID
     */
    String oaid();

    /**
     * 异步获取OAID
     */
    void syncOAID(RequestOAIDCallback callback);

    /**
     * 返回IMEI
     *
     * @return 成功时为IMEI
     */
    String imei();

    /**
     * 设备关键标识
     * 获取失败时，返回 unknown
     * Android 10 <=> oaid
     * Android 9 <=> 判断权限 <{authorized<imei>}|{unauthorized<oaid>}>
     * Android low <=> 判断权限 <{authorized<imei>}|{unauthorized<oaid>}>
     */
    String deviceId();

    String localUUID();

    String androidId();

    String wlanMac();

    String deviceName();

    String channelId();

    String appName();

    /**
     * 网关SDK 状态码
     */
    int getSdkStatus();

    /**
     * 获得App版本
     *
     * @return App版本
     */
    String getAppVersionName();

    /**
     * 获得App版本Code
     *
     * @return App版本
     */
    int getAppVersionCode();

    /**
     * 是否为平板
     *
     * @return 是否为平板
     */
    boolean isPad();

    /**
     * 屏幕分辨率
     *
     * @param activity 展示的Activity
     * @return 屏幕分辨率
     */
    Point ResolutionRatio(Activity activity);

    /**
     * 返回由 oaid 生成的 uuid
     */
    String oaIdForUUID();

    /**
     * 返回设备的厂商和型号
     */
    String getDeviceName();

    /**
     * getExtraData is the JSON form of the map returned by getExtraDataMap.
     */
    String getExtraData();
    Map<String, String> getExtraDataMap();

}
