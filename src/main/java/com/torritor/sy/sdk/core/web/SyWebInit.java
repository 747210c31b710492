/*
 * Gathers app configuration, device details and environment checks into one object whose JSON keys
 * are fixed by Gson @SerializedName annotations. SyWebInit.make reads everything from the
 * UtilFactory held by the SyGlobalUtils singleton, fills the top-level fields, then calls
 * AttributeReportParamsBean.make and ExtraDataBean.make to build the two nested beans. Each nested
 * make fetches the same factory again on its own, so the three builders share no state besides
 * that global factory and the activity passed in. The factory must already be set up before make
 * runs, because every builder dereferences it at once.
 */
package com.torritor.sy.sdk.core.web;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.fun.box.BoxType;
import com.torritor.sy.sdk.core.plugin.AppMarket;
import com.torritor.sy.sdk.core.plugin.am.AppMarketType;
import com.torritor.sy.sdk.core.utils.emulator.EmulatorCheckUtil;
import com.torritor.sy.sdk.core.utils.emulator.EmulatorUtils;

import java.io.Serializable;

/**
 * Top-level payload. The Boolean wrapper fields stay null unless make or a setter fills them,
 * while the primitive isSelectAutoLogin always holds a value. The nested beans are non-transient
 * fields, so they must also be Serializable for Java serialization of this class to succeed.
 */
public class SyWebInit implements Serializable {

    @SerializedName("game_version")
    private String gameVersion;
    @SerializedName("jh_app_id")
    private String jhAppId;
    @SerializedName("jh_channel")
    private String jhChannel;
    @SerializedName("sdk_version")
    private String sdkVersion;
    /**
     * Integer rather than int, so a bean built without make can leave it null; make always stores
     * exactly 0 or 1.
     */
    @SerializedName("is_ysdk")
    private Integer isYsdk;
    /**
     * Primitive, so it defaults to false and always carries a value, unlike the Boolean wrapper
     * fields around it.
     */
    @SerializedName("isSelectAutoLogin")
    private boolean isSelectAutoLogin;
    @SerializedName("attributeReportParams")
    private AttributeReportParamsBean attributeReportParams;
    @SerializedName("extra_data")
    private ExtraDataBean extraData;
    /**
     * make sets at most one of isBtBoxGame and isWxBoxGame, and only ever to true; the other one
     * stays null.
     */
    @SerializedName("is_box_game")
    private Boolean isBtBoxGame;
    @SerializedName("is_wx_box_game")
    private Boolean isWxBoxGame;
    /**
     * Filled by make from boxGetAuthCode() whatever the box type is, including when neither box
     * flag is set.
     */
    @SerializedName("box_code")
    private String boxCode;

    /**
     * 是否为模拟器
     */
    @SerializedName("isEmulator")
    private Boolean isEmulator;

    /**
     * 是否安装微信
     */
    @SerializedName("isInstallWeChat")
    private Boolean isInstallWeChat;

    /**
     * 是否安装支付宝
     */
    @SerializedName("isInstallAlipay")
    private Boolean isInstallAlipay;

    /**
     * 三方平台状态，不支持三方平台时不传递
     */
    @SerializedName("third_sdk_status")
    private Boolean thirdSdkStatus;


    /**
     * Builds a fully populated instance in one pass: identifiers and versions from factory.base(),
     * platform flags from factory.config(), emulator and package checks against the application,
     * then the two nested beans from the activity, then the box flags and code from
     * SyGlobalUtils.event(). Nothing is cached, so each call queries the factory again and yields
     * a fresh snapshot.
     */
    public static SyWebInit make(Activity activity) {
        SyWebInit init = new SyWebInit();
        // Every value below comes from this single factory, so the global SyGlobalUtils instance
        // must be initialized before make is called.
        UtilFactory utilFactory = SyGlobalUtils.instance().getUtilFactory();
        init.gameVersion = utilFactory.base().getSdkVersion();
        init.jhAppId = utilFactory.base().appKey();
        init.jhChannel = utilFactory.base().channelId();
        init.sdkVersion = utilFactory.base().getSdkVersion();
        AppMarket.Config thirdPlatformConfig = utilFactory.config().getAppMarketConfig();
        // Stores 0 only when a third platform is supported and that platform is AppMarketType.YYB;
        // any other combination stores 1. Example: supported with YYB gives 0, supported with
        // another type gives 1, unsupported gives 1.
        init.isYsdk = (thirdPlatformConfig.isSupportThirdPlatform() && thirdPlatformConfig.getPlatform() == AppMarketType.YYB) ? 0 : 1;
        init.isSelectAutoLogin = utilFactory.config().isSelectAutoLogin();
        // Stores null rather than false in the unsupported case, so the field carries no value;
        // isThirdSdkStatus() later folds that null into false.
        init.thirdSdkStatus = thirdPlatformConfig.isSupportThirdPlatform() ? true : null;
        // The callback passed to readSysProperty is empty, so only its boolean return value is
        // used. Any exception from this check is printed and replaced by the EmulatorUtils result,
        // so isEmulator is always set to some value here.
        try {
            init.isEmulator = EmulatorCheckUtil.getSingleInstance().readSysProperty(utilFactory.application(), emulatorInfo -> {
            });
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback here is given the application context, whereas ExtraDataBean.make
            // passes the activity to the same EmulatorUtils call.
            init.isEmulator = EmulatorUtils.isEmulator(utilFactory.application());
        }
        // Each check receives a package name and the application context; its result goes straight
        // into isInstallAlipay and, on the next line, isInstallWeChat.
        init.isInstallAlipay = utilFactory.system().checkApplicationIsInstall(utilFactory.application(), "com.eg.android.AlipayGphone");
        init.isInstallWeChat = utilFactory.system().checkApplicationIsInstall(utilFactory.application(), "com.tencent.mm");
        // Both nested beans are built from the same activity but query the factory again, so
        // values such as appKey, channelId and the SDK version are read several times within one
        // make call.
        init.attributeReportParams = SyWebInit.AttributeReportParamsBean.make(activity);
        init.extraData = SyWebInit.ExtraDataBean.make(activity);
        BoxType boxType = SyGlobalUtils.event().getBoxType();
        // getBoxType() must not return null, because switching on a null enum throws
        // NullPointerException. Any value other than WX_BOX or BT_BOX leaves both box flags null.
        switch (boxType) {
            case WX_BOX:
                init.isWxBoxGame = true;
                break;
            case BT_BOX:
                init.isBtBoxGame = true;
                break;
            default:
                break;
        }
        // Read after the switch and stored unconditionally, so it may hold a code even when
        // neither box flag was set.
        init.boxCode = SyGlobalUtils.event().boxGetAuthCode();
        return init;

    }


    public AttributeReportParamsBean getAttributeReportParams() {
        return attributeReportParams;
    }

    public void setAttributeReportParams(AttributeReportParamsBean attributeReportParams) {
        this.attributeReportParams = attributeReportParams;
    }

    public ExtraDataBean getExtraData() {
        return extraData;
    }

    public void setExtraData(ExtraDataBean extraData) {
        this.extraData = extraData;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public String getJhAppId() {
        return jhAppId;
    }

    public void setJhAppId(String jhAppId) {
        this.jhAppId = jhAppId;
    }

    public String getJhChannel() {
        return jhChannel;
    }

    public void setJhChannel(String jhChannel) {
        this.jhChannel = jhChannel;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public Integer getIsYsdk() {
        return isYsdk;
    }

    public void setIsYsdk(Integer isYsdk) {
        this.isYsdk = isYsdk;
    }

    public boolean isSelectAutoLogin() {
        return isSelectAutoLogin;
    }

    public void setSelectAutoLogin(boolean selectAutoLogin) {
        isSelectAutoLogin = selectAutoLogin;
    }

    /**
     * Boolean.TRUE.equals returns true only when the field holds TRUE, so both null and false give
     * false; use getThirdSdkStatus() when the null case must be told apart.
     */
    public boolean isThirdSdkStatus() {
        // null when no third platform is supported
        return Boolean.TRUE.equals(thirdSdkStatus);
    }

    public Boolean getEmulator() {
        return isEmulator;
    }

    /**
     * Fluent setter that returns this for chaining; the older setters in this class return void
     * instead.
     */
    public SyWebInit setEmulator(Boolean emulator) {
        isEmulator = emulator;
        return this;
    }

    public Boolean getInstallWeChat() {
        return isInstallWeChat;
    }

    public SyWebInit setInstallWeChat(Boolean installWeChat) {
        isInstallWeChat = installWeChat;
        return this;
    }

    public Boolean getInstallAlipay() {
        return isInstallAlipay;
    }

    public SyWebInit setInstallAlipay(Boolean installAlipay) {
        isInstallAlipay = installAlipay;
        return this;
    }

    /**
     * Returns the raw wrapper, which is null when make found no supported third platform.
     */
    public Boolean getThirdSdkStatus() {
        return thirdSdkStatus;
    }

    /**
     * Primitive overload: a literal true or false resolves here and is autoboxed, so it can never
     * store null. Passing null or a Boolean variable selects the fluent Boolean overload below.
     */
    public void setThirdSdkStatus(boolean thirdSdkStatus) {
        this.thirdSdkStatus = thirdSdkStatus;
    }

    /**
     * Boolean overload, the only way to put null back into thirdSdkStatus; it returns this for
     * chaining.
     */
    public SyWebInit setThirdSdkStatus(Boolean thirdSdkStatus) {
        this.thirdSdkStatus = thirdSdkStatus;
        return this;
    }

    public Boolean getWxBoxGame() {
        return isWxBoxGame;
    }

    public SyWebInit setWxBoxGame(Boolean wxBoxGame) {
        isWxBoxGame = wxBoxGame;
        return this;
    }

    public Boolean getBtBoxGame() {
        return isBtBoxGame;
    }

    public SyWebInit setBtBoxGame(Boolean btBoxGame) {
        isBtBoxGame = btBoxGame;
        return this;
    }

    public String getBoxCode() {
        return boxCode;
    }

    public SyWebInit setBoxCode(String boxCode) {
        this.boxCode = boxCode;
        return this;
    }

    /**
     * Attribution-style parameter bundle nested under the attributeReportParams key; every field
     * is filled by its own make method.
     */
    public static class AttributeReportParamsBean implements Serializable {


        /**
         * Fills all fields from the factory, the activity and android.os.Build, plus several fixed
         * strings. Each call stamps a fresh time, so two beans made in a row differ at least in
         * that field.
         */
        public static AttributeReportParamsBean make(Activity activity) {
            UtilFactory utilFactory = SyGlobalUtils.instance().getUtilFactory();
            AttributeReportParamsBean attributeReportParams = new AttributeReportParamsBean();
            attributeReportParams.appId = utilFactory.base().appKey();
            attributeReportParams.bundleId = activity.getPackageName();
            attributeReportParams.channelId = utilFactory.base().channelId();
            // A four-letter string, not a Java null, so the JSON carries the text and the key is
            // never left out. Its lowercase spelling differs from the "NULL" strings below, and
            // the two values are not interchangeable.
            attributeReportParams.currencyAmount = "null";
            attributeReportParams.deviceId = utilFactory.base().deviceId();
            attributeReportParams.deviceType = Build.MODEL;
            // Fixed string placeholder; idfv, transactionId, who, zfmentType and zfType all
            // receive this same literal.
            attributeReportParams.idfv = "NULL";
            attributeReportParams.inip = utilFactory.http().ip();
            // isPad() is stored in a Boolean wrapper, so the value is autoboxed here.
            attributeReportParams.isTablet = utilFactory.base().isPad();
            attributeReportParams.network = utilFactory.http().netWorkType();
            attributeReportParams.op = utilFactory.http().getOperator();
            attributeReportParams.os = "android";
            attributeReportParams.osVersion = Build.VERSION.RELEASE;
            // ResolutionRatio must return a non-null Point, because its x and y are read on the
            // next line without a check.
            Point point = utilFactory.base().ResolutionRatio(activity);
            // Joins width and height with an asterisk; a Point of x 1080 and y 2340 gives
            // "1080*2340".
            attributeReportParams.resolution = point.x + "*" + point.y;
            attributeReportParams.sdkVersion = utilFactory.base().getSdkVersion();
            // Epoch milliseconds at the moment the bean is built, not when it is serialized or
            // sent.
            attributeReportParams.time = System.currentTimeMillis();
            attributeReportParams.transactionId = "NULL";
            attributeReportParams.uuid = utilFactory.base().oaIdForUUID();
            attributeReportParams.what = "attribute";
            attributeReportParams.who = "NULL";
            attributeReportParams.zfmentType = "NULL";
            attributeReportParams.zfType = "NULL";
            // Stored as the string "1", not a boolean or number, matching the String type of
            // isUploadActive and setUmsWxSdk.
            attributeReportParams.isUploadActive = "1";
            attributeReportParams.wifiName = utilFactory.http().getWifiName();
            attributeReportParams.setUmsWxSdk = "1";
            return attributeReportParams;
        }


        /**
         * The JSON keys come from the annotations, not from the field names, and their casing
         * varies from field to field. Renaming a field leaves the payload unchanged, but editing a
         * key string changes what is produced.
         */
        @SerializedName("appid")
        private String appId;
        @SerializedName("bundleid")
        private String bundleId;
        @SerializedName("channelid")
        private String channelId;
        @SerializedName("currencyamount")
        private String currencyAmount;
        @SerializedName("devicetype")
        private String deviceType;
        @SerializedName("idfv")
        private String idfv;
        @SerializedName("inip")
        private String inip;
        @SerializedName("istablet")
        private Boolean isTablet;
        @SerializedName("network")
        private String network;
        @SerializedName("op")
        private String op;
        @SerializedName("os")
        private String os;
        @SerializedName("osversion")
        private String osVersion;
        @SerializedName("resolution")
        private String resolution;
        /**
         * This key is camelCase inside the bean, while the top-level class writes its SDK version
         * under sdk_version.
         */
        @SerializedName("sdkVersion")
        private String sdkVersion;
        @SerializedName("time")
        private Long time;
        @SerializedName("transactionid")
        private String transactionId;
        @SerializedName("uuid")
        private String uuid;
        @SerializedName("what")
        private String what;
        @SerializedName("who")
        private String who;
        @SerializedName("zfmenttype")
        private String zfmentType;
        @SerializedName("zftype")
        private String zfType;
        /**
         * Listed after the alphabetical block but filled in make from factory.base().deviceId(),
         * the same source ExtraDataBean uses for its own device_id key.
         */
        @SerializedName("device_id")
        private String deviceId;

        /**
         * 是否需要上传归因激活
         */
        @SerializedName("isUploadActive")
        private String isUploadActive;

        /**
         * wifi名字
         */
        @SerializedName("wifiname")
        private String wifiName;

        /**
         * Always "1" when the bean is built by make.
         */
        @SerializedName("set_ums_wx_sdk")
        private String setUmsWxSdk;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getBundleId() {
            return bundleId;
        }

        public void setBundleId(String bundleId) {
            this.bundleId = bundleId;
        }

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public String getCurrencyAmount() {
            return currencyAmount;
        }

        public void setCurrencyAmount(String currencyAmount) {
            this.currencyAmount = currencyAmount;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public String getIdfv() {
            return idfv;
        }

        public void setIdfv(String idfv) {
            this.idfv = idfv;
        }

        public String getInip() {
            return inip;
        }

        public void setInip(String inip) {
            this.inip = inip;
        }

        /**
         * Returns the wrapper, so a bean built without make gives null rather than false.
         */
        public Boolean getTablet() {
            return isTablet;
        }

        public void setTablet(Boolean tablet) {
            isTablet = tablet;
        }

        public String getNetwork() {
            return network;
        }

        public void setNetwork(String network) {
            this.network = network;
        }

        public String getOp() {
            return op;
        }

        public void setOp(String op) {
            this.op = op;
        }

        public String getOs() {
            return os;
        }

        public void setOs(String os) {
            this.os = os;
        }

        public String getOsVersion() {
            return osVersion;
        }

        public void setOsVersion(String osVersion) {
            this.osVersion = osVersion;
        }

        public String getResolution() {
            return resolution;
        }

        public void setResolution(String resolution) {
            this.resolution = resolution;
        }

        public String getSdkVersion() {
            return sdkVersion;
        }

        public void setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
        }

        /**
         * Boxed Long; make sets it from System.currentTimeMillis(), so it is non-null only after
         * make or setTime.
         */
        public Long getTime() {
            return time;
        }

        public void setTime(Long time) {
            this.time = time;
        }

        public String getTransactionId() {
            return transactionId;
        }

        public void setTransactionId(String transactionId) {
            this.transactionId = transactionId;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getWhat() {
            return what;
        }

        public void setWhat(String what) {
            this.what = what;
        }

        public String getWho() {
            return who;
        }

        public void setWho(String who) {
            this.who = who;
        }

        public String getZfmentType() {
            return zfmentType;
        }

        public void setZfmentType(String zfmentType) {
            this.zfmentType = zfmentType;
        }

        public String getZfType() {
            return zfType;
        }

        public void setZfType(String zfType) {
            this.zfType = zfType;
        }

        public String getIsUploadActive() {
            return isUploadActive;
        }

        public void setIsUploadActive(String isUploadActive) {
            this.isUploadActive = isUploadActive;
        }

        public String getWifiName() {
            return wifiName;
        }

        public void setWifiName(String wifiName) {
            this.wifiName = wifiName;
        }

        public String getSetUmsWxSdk() {
            return setUmsWxSdk;
        }

        public void setSetUmsWxSdk(String setUmsWxSdk) {
            this.setUmsWxSdk = setUmsWxSdk;
        }
    }

    /**
     * Device and environment details nested under the extra_data key. Most values come from the
     * factory, and systemProperty encodes the emulator check as an integer.
     */
    public static class ExtraDataBean implements Serializable {


        /**
         * Fills the identifiers, network values and system versions, then computes systemProperty
         * through up to two emulator checks before reading the UUID, android id, app key and outer
         * IP.
         */
        public static ExtraDataBean make(Activity activity) {
            ExtraDataBean extraDataBean = new ExtraDataBean();
            UtilFactory utilFactory = SyGlobalUtils.instance().getUtilFactory();
            // Build.VERSION.SDK_INT is an int, autoboxed into the Integer field.
            extraDataBean.androidSdkLevel = Build.VERSION.SDK_INT;
            extraDataBean.androidVersion = Build.VERSION.RELEASE;
            extraDataBean.deviceId = utilFactory.base().deviceId();
            extraDataBean.deviceName = utilFactory.base().getDeviceName();
            extraDataBean.imei = utilFactory.base().imei();
            extraDataBean.ipAddress = utilFactory.http().ip();
            extraDataBean.os = "android";
            extraDataBean.jhChannel = utilFactory.base().channelId();
            extraDataBean.sdkVersion = utilFactory.base().getSdkVersion();
            extraDataBean.wifiName = utilFactory.http().getWifiName();
            extraDataBean.op = "op";
            extraDataBean.oaid = utilFactory.base().oaid();
            try {
                // Maps the readSysProperty result to 2 when it returns true and to 0 when it
                // returns false. If the call throws, the exception is printed and the
                // EmulatorUtils check on the activity decides instead.
                extraDataBean.systemProperty = EmulatorCheckUtil.getSingleInstance().readSysProperty(utilFactory.application(), emulatorInfo -> {
                }) ? 2 : 0;
            } catch (Exception e) {
                e.printStackTrace();
                extraDataBean.systemProperty = EmulatorUtils.isEmulator(activity) ? 2 : 0;
            }
            // A 0 triggers a second check with EmulatorUtils, so systemProperty stays 0 only when
            // every check run says false. Example: readSysProperty returns false, EmulatorUtils
            // returns true, and the final value is 2.
            if (extraDataBean.systemProperty == 0) {
                extraDataBean.systemProperty = EmulatorUtils.isEmulator(activity) ? 2 : 0;
            }
            // Logs the final 0 or 2 under the tag sy-login-web after both checks have run.
            Log.d("sy-login-web", "是否为模拟器 " + extraDataBean.systemProperty);
            extraDataBean.androidUuid = utilFactory.base().localUUID();
            extraDataBean.androidId = utilFactory.base().androidId();
            extraDataBean.appKey = utilFactory.base().appKey();
            // outerNetIp() is a separate call from ip(), which fills ipAddress above, so client_ip
            // and ip_addr may carry different values.
            extraDataBean.clientIp = utilFactory.http().outerNetIp();
            return extraDataBean;
        }

        @SerializedName("android_sdk_level")
        private Integer androidSdkLevel;
        @SerializedName("android_version")
        private String androidVersion;
        @SerializedName("device_id")
        private String deviceId;
        @SerializedName("device_name")
        private String deviceName;
        @SerializedName("imei")
        private String imei;
        @SerializedName("ip_addr")
        private String ipAddress;
        @SerializedName("os")
        private String os;
        @SerializedName("sdk_version")
        private String sdkVersion;
        @SerializedName("wifiname")
        private String wifiName;
        @SerializedName("op")
        private String op;
        @SerializedName("oaid")
        private String oaid;
        /**
         * The annotation string sets the JSON key, so the field can be renamed without touching
         * the payload, but the key text must stay as it is.
         */
        @SerializedName("system_proprety")
        private int systemProperty;
        @SerializedName("android_uuid")
        private String androidUuid;
        @SerializedName("android_id")
        private String androidId;
        @SerializedName("appkey")
        private String appKey;
        @SerializedName("client_ip")
        private String clientIp;
        @SerializedName("jh_channel")
        private String jhChannel;

        public Integer getAndroidSdkLevel() {
            return androidSdkLevel;
        }

        public void setAndroidSdkLevel(Integer androidSdkLevel) {
            this.androidSdkLevel = androidSdkLevel;
        }

        public String getAndroidVersion() {
            return androidVersion;
        }

        public void setAndroidVersion(String androidVersion) {
            this.androidVersion = androidVersion;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getIpAddress() {
            return ipAddress;
        }

        public void setIpAddress(String ipAddress) {
            this.ipAddress = ipAddress;
        }

        public String getOs() {
            return os;
        }

        public void setOs(String os) {
            this.os = os;
        }

        public String getJhChannel() {
            return jhChannel;
        }

        public void setJhChannel(String jhChannel) {
            this.jhChannel = jhChannel;
        }

        public String getSdkVersion() {
            return sdkVersion;
        }

        public void setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
        }

        public String getWifiName() {
            return wifiName;
        }

        public void setWifiName(String wifiName) {
            this.wifiName = wifiName;
        }

        public String getOp() {
            return op;
        }

        public void setOp(String op) {
            this.op = op;
        }

        public String getOaid() {
            return oaid;
        }

        public void setOaid(String oaid) {
            this.oaid = oaid;
        }

        /**
         * Returns the 0 or 2 computed in make, or 0 for a bean built without it.
         */
        public int getSystemProperty() {
            return systemProperty;
        }

        public void setSystemProperty(int systemProperty) {
            this.systemProperty = systemProperty;
        }

        public String getAndroidUuid() {
            return androidUuid;
        }

        public void setAndroidUuid(String androidUuid) {
            this.androidUuid = androidUuid;
        }

        public String getAndroidId() {
            return androidId;
        }

        public void setAndroidId(String androidId) {
            this.androidId = androidId;
        }

        public String getAppKey() {
            return appKey;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public String getClientIp() {
            return clientIp;
        }

        /**
         * The only fluent setter in ExtraDataBean; it returns this so calls can be chained.
         */
        public ExtraDataBean setClientIp(String clientIp) {
            this.clientIp = clientIp;
            return this;
        }
    }
}
