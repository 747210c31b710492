/*
 * Gathers app, device and network identifiers from the shared util factory into one SdkInfo and
 * hands it to the callback on the calling thread, before getSDkInfo returns.
 */
package com.torritor.sy.sdk.core.fun.init;

import android.os.Build;
import android.util.Log;

import com.torritor.sy.sdk.core.factory.UtilFactory;

public class SdkInfoModelImpl implements SdkInfoModel {

    private final UtilFactory utilFactory;


    public SdkInfoModelImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }


    @Override
    public void getSDkInfo(SdkInfoCallback callback) {
        Log.d("sy-SdkInfoModelImpl", "getSDkInfo: start");

        // The OAID is read once into a local, and nothing here waits for it, so whatever value the
        // factory holds at this moment is what gets reported.
        final String oaid = utilFactory.base().oaid();

        SdkInfo sdkInfo = new SdkInfo()
                .setAppKey(utilFactory.base().appKey())
                .setChannel(utilFactory.base().channelId())
                .setInIp(utilFactory.http().ip())
                .setDeviceType(Build.MODEL)
                .setNetwork(utilFactory.http().netWorkType())
                .setOp(utilFactory.http().getOperator())
                .setOs("android")
                .setOsVersion(Build.VERSION.RELEASE)
                .setGameVersion(utilFactory.base().getAppVersionName())
                .setSdkVersion(utilFactory.base().getSdkVersion())
                .setIdfv("null")
                .setAndroidId(utilFactory.base().androidId())
                .setImei(utilFactory.base().imei())
                .setIdfa("null")
                .setOaid(oaid);
        Log.i("sy-SdkInfoModelImpl", "getSDkInfo: " + sdkInfo.toString());
        // There is no failure branch, so the callback is always told success; an exception thrown
        // by any getter above propagates to the caller instead of reaching the callback.
        callback.loadMsg(true, sdkInfo, "success");
    }
}
