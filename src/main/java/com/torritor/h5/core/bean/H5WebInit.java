package com.torritor.h5.core.bean;

import android.app.Activity;

import com.google.gson.annotations.SerializedName;
import com.torritor.h5.core.web.H5WebView;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.plugin.AppMarket;
import com.torritor.sy.sdk.core.plugin.am.AppMarketType;
import com.torritor.sy.sdk.core.utils.emulator.EmulatorCheckUtil;
import com.torritor.sy.sdk.core.utils.emulator.EmulatorUtils;
import com.torritor.sy.sdk.core.web.SyWebInit;

import java.io.Serializable;

/**
 * 游戏页面初始化（registJSInitial）的信息，与 SDK 登录页的 {@link SyWebInit} 相同
 */
public class H5WebInit implements Serializable {
    @SerializedName("game_version")
    private String gameVersion;
    @SerializedName("jh_app_id")
    private String jhAppId;
    @SerializedName("jh_channel")
    private String jhChannel;
    @SerializedName("sdk_version")
    private String sdkVersion;
    @SerializedName("is_ysdk")
    private Integer isYsdk;
    @SerializedName("isSelectAutoLogin")
    private boolean isSelectAutoLogin;
    @SerializedName("attributeReportParams")
    private SyWebInit.AttributeReportParamsBean attributeReportParams;
    @SerializedName("extra_data")
    private SyWebInit.ExtraDataBean extraData;
    @SerializedName("isEmulator")
    private Boolean isEmulator;
    @SerializedName("isInstallWeChat")
    private Boolean isInstallWeChat;
    @SerializedName("isInstallAlipay")
    private Boolean isInstallAlipay;
    @SerializedName("third_sdk_status")
    private Boolean thirdSdkStatus;

    public static H5WebInit make(Activity activity, H5WebView webView) {
        H5WebInit init = new H5WebInit();
        UtilFactory utilFactory = SyGlobalUtils.instance().getUtilFactory();
        init.gameVersion = utilFactory.base().getSdkVersion();
        init.jhAppId = utilFactory.base().appKey();
        init.jhChannel = utilFactory.base().channelId();
        init.sdkVersion = utilFactory.base().getSdkVersion();
        AppMarket.Config thirdPlatformConfig = utilFactory.config().getAppMarketConfig();
        init.isYsdk = (thirdPlatformConfig.isSupportThirdPlatform() && thirdPlatformConfig.getPlatform() == AppMarketType.YYB) ? 0 : 1;
        init.isSelectAutoLogin = utilFactory.config().isSelectAutoLogin();
        init.thirdSdkStatus = thirdPlatformConfig.isSupportThirdPlatform() ? true : null;
        try {
            init.isEmulator = EmulatorCheckUtil.getSingleInstance().readSysProperty(utilFactory.application(), emulatorInfo -> {
            });
        } catch (Exception e) {
            init.isEmulator = EmulatorUtils.isEmulator(utilFactory.application());
        }
        init.isInstallAlipay = utilFactory.system().checkApplicationIsInstall(utilFactory.application(), "com.eg.android.AlipayGphone");
        init.isInstallWeChat = utilFactory.system().checkApplicationIsInstall(utilFactory.application(), "com.tencent.mm");
        init.attributeReportParams = SyWebInit.AttributeReportParamsBean.make(activity);
        init.extraData = SyWebInit.ExtraDataBean.make(activity);
        return init;
    }
}
