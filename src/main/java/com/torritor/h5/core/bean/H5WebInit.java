/*
 * Collects the values the game page is initialized with. They come from the global UtilFactory,
 * the app-market config, emulator checks and installed-app checks, and are set on a new instance
 * in one static call.
 */
package com.torritor.h5.core.bean;

import android.app.Activity;

import com.torritor.h5.core.web.H5WebView;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.plugin.AppMarket;
import com.torritor.sy.sdk.core.plugin.am.AppMarketType;
import com.torritor.sy.sdk.core.utils.emulator.EmulatorCheckUtil;
import com.torritor.sy.sdk.core.utils.emulator.EmulatorUtils;
import com.torritor.sy.sdk.core.web.SyWebInit;

/**
 * 游戏页面初始化（registJSInitial）的信息：与 SDK 登录页的 {@link SyWebInit} 相同，H5 壳没有盒子信息
 */
public class H5WebInit extends SyWebInit {

    public static H5WebInit make(Activity activity, H5WebView webView) {
        H5WebInit init = new H5WebInit();
        UtilFactory utilFactory = SyGlobalUtils.instance().getUtilFactory();
        init.setGameVersion(utilFactory.base().getSdkVersion());
        init.setJhAppId(utilFactory.base().appKey());
        init.setJhChannel(utilFactory.base().channelId());
        init.setSdkVersion(utilFactory.base().getSdkVersion());
        AppMarket.Config thirdPlatformConfig = utilFactory.config().getAppMarketConfig();
        // isYsdk is 0 only when the third platform is supported and is AppMarketType.YYB; for
        // example, a supported platform of any other type gives 1, and so does no support.
        init.setIsYsdk((thirdPlatformConfig.isSupportThirdPlatform() && thirdPlatformConfig.getPlatform() == AppMarketType.YYB) ? 0 : 1);
        init.setSelectAutoLogin(utilFactory.config().isSelectAutoLogin());
        // TRUE when the third platform is supported, otherwise null rather than FALSE.
        init.setThirdSdkStatus(thirdPlatformConfig.isSupportThirdPlatform() ? Boolean.TRUE : null);
        try {
            // The property-reading check is tried first with a callback that does nothing, and any
            // exception falls back to EmulatorUtils.isEmulator.
            init.setEmulator(EmulatorCheckUtil.getSingleInstance().readSysProperty(utilFactory.application(), emulatorInfo -> {
            }));
        } catch (Exception e) {
            init.setEmulator(EmulatorUtils.isEmulator(utilFactory.application()));
        }
        // Each installed-app flag comes from checking one fixed package name.
        init.setInstallAlipay(utilFactory.system().checkApplicationIsInstall(utilFactory.application(), "com.eg.android.AlipayGphone"));
        init.setInstallWeChat(utilFactory.system().checkApplicationIsInstall(utilFactory.application(), "com.tencent.mm"));
        init.setAttributeReportParams(SyWebInit.AttributeReportParamsBean.make(activity));
        init.setExtraData(SyWebInit.ExtraDataBean.make(activity));
        return init;
    }
}
