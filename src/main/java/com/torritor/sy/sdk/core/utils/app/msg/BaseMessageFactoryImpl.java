/*
 * Collects device, app and channel details for an SDK (OAID, IMEI, Android ID, a Wi‑Fi MAC, app
 * label and version, channel, emulator status) and bundles them into a map or JSON string. Callers
 * get a dynamic proxy of the interface from make, not the class itself; the proxy sends methods
 * annotated with SpCache through a shared-preference cache and passes every other call straight to
 * the one real instance. OAID and IMEI keep their own cache keys in the same global preferences.
 * OAID is filled in asynchronously, so calls made before that lookup finishes return the "null"
 * placeholder. Several readers return that placeholder when AppMarket reports that system
 * parameter reads are intercepted.
 */
package com.torritor.sy.sdk.core.utils.app.msg;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.ads.identifier.AdvertisingIdClient;
import com.torritor.auto.service.Auto;
import com.torritor.sy.sdk.core.BuildConfig;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.listener.RequestOAIDCallback;
import com.torritor.sy.sdk.core.plugin.AppMarket;
import com.torritor.sy.sdk.core.plugin.channel.ChannelMessage;
import com.torritor.sy.sdk.core.utils.MapUtil;
import com.torritor.sy.sdk.core.utils.emulator.EmulatorCheckUtil;
import com.torritor.sy.sdk.core.utils.emulator.EmulatorUtils;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifeType;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifecycle;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;
import com.meituan.android.walle.WalleChannelReader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import site.leojay.yw.utils.mdid.Device;
import site.leojay.yw.utils.mdid.MdidWorker;

public class BaseMessageFactoryImpl implements BaseMessageFactory {

    public static final String APP_NAME = "app_name";
    public static final String CHANNEL_ID_CACHE_KEY = "channel_id";
    public static final String LOCAL_UUID = "local_uuid";
    /**
     * Returned by getSdkVersion, which puts it into the extra data map under two keys.
     */
    public static final String SDK_VERSION = "4.4.0";
    public static final String META_DATA_KEY_APP_SECRET = "sy_app_secret";
    public static final String META_DATA_KEY_YW_APP_KEY = "sy_app_key";

    public static final String TAG = "sy-base";
    private final UtilFactory utilFactory;

    /**
     * Matches ids made only of zeros, hyphens and underscores, such as an all-zero UUID string;
     * syncOAID treats such a result the same as an empty one.
     */
    private static final Pattern OAID_PATTERN = Pattern.compile("[0\\-_]+");

    public static final String SP_CACHE_IMEI_KEY = "cache_imei";
    public static final String SP_CACHE_OAID_KEY = "cache_oaid";
    /**
     * The placeholder is the four-letter string "null", not a null reference. Checks against it
     * use equals, and deviceId also tests the same literal.
     */
    public static final String DEFAULT_EMPTY = "null";

    /**
     * Private, so make is the only way to get an instance, and callers always receive the caching
     * proxy around it.
     */
    private BaseMessageFactoryImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    /**
     * The raw instance, not the proxy, goes to registerLifecycle; initForActivity is the method
     * here that carries a SyLifecycle annotation.
     */
    public static BaseMessageFactory make(UtilFactory utilFactory) {
        BaseMessageFactoryImpl impl = new BaseMessageFactoryImpl(utilFactory);
        SyGlobalUtils
                .instance()
                .registerLifecycle(impl);
        return Auto
                .proxy(BaseMessageFactory.class, (proxy, method, args) -> {
                    Object object = null;
                    // Annotations sit on the implementation's methods, not the interface's, so the
                    // handler looks up the same name and parameter types on the concrete class.
                    // getMethod finds only public methods, and every interface method is public.
                    Method implMethod = impl.getClass().getMethod(method.getName(), method.getParameterTypes());
                    if (implMethod.isAnnotationPresent(SpCache.class)) {
                        SpCache spCache = implMethod.getAnnotation(SpCache.class);
                        String emptyDefault = spCache.emptyDefault();
                        // Reads the cached string under the annotation's key. If nothing is
                        // stored, the annotation's emptyDefault comes back.
                        object = utilFactory
                                .activity()
                                .globalSP()
                                .getString(spCache.value(), emptyDefault);
                        switch (spCache.type()) {
                            // Cache-first: the real method runs only when the cached value is
                            // empty or equals emptyDefault, and its result is then stored. Any
                            // later call returns the stored value without invoking the method.
                            case FIRST_CACHE:
                                if (TextUtils.isEmpty((String) object) || emptyDefault.equals(object)) {
                                    object = Auto.methodInvoke(impl, method, args);
                                    // The casts to String mean only String-returning methods can
                                    // carry SpCache.
                                    utilFactory.activity().putSp(spCache.value(), (String) object);
                                }
                                break;
                            // Invoke-first: the real method always runs and its result is
                            // returned. Example: with "a" cached and "b" computed, "b" is written
                            // and returned. With nothing cached, String.valueOf stores the result,
                            // so a null result is stored as "null".
                            case FIRST_INVOKE:
                                Object newObj = Auto.methodInvoke(impl, method, args);
                                if (!TextUtils.isEmpty((String) object) && !emptyDefault.equals(object)) {
                                    if (object != null && !object.equals(String.valueOf(newObj))) {
                                        utilFactory
                                                .activity()
                                                .putSp(spCache.value(), String.valueOf(newObj));
                                    }
                                    object = newObj;
                                } else {
                                    utilFactory.activity().putSp(spCache.value(), String.valueOf(newObj));
                                    object = newObj;
                                }
                                break;
                            // Any other cache type returns null and never invokes the method.
                            default:
                                object = null;
                                break;
                        }
                    } else {
                        // Methods without SpCache skip the cache entirely.
                        object = Auto.methodInvoke(impl, method, args);
                    }

                    return object;
                });
    }


    @Override
    public void init(Application application) {
        // Goes through utilFactory.base() rather than this; a direct this.localUUID() would skip
        // the SpCache handling, because that logic lives only in the proxy handler.
        utilFactory.base().localUUID();
    }

    @SyLifecycle(SyLifeType.initActivity)
    public void initForActivity(Activity activity) {
        Log.d(TAG, "base-initForActivity: ");
        // MDID setup failures are only logged, so the oaid() call below still runs.
        try {
            Device.mdidInit(activity);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            Log.e(TAG, "init: MDID 初始化异常", e);
        }

        // Starts the asynchronous OAID lookup when nothing is cached yet; the returned value is
        // discarded.
        oaid();
    }

    /**
     * 获取游戏 appkey
     */

    @Override
    public String appKey() {
        // The meta-data key name comes from metaDataName(); an empty string is returned when the
        // entry is absent.
        return utilFactory.activity().getMetaData(utilFactory.metaDataName().appKeyName(), "");
    }

    @Override
    public String appSecret() {
        return utilFactory.activity().getMetaData(utilFactory.metaDataName().appSecretName(), "");
    }


    @Override
    public String oaid() {
        // Returns whatever is cached now. On a miss it starts syncOAID with a no-op callback and
        // relies on syncOAID writing the result into the cache, so this call still returns the
        // placeholder and a later call gets the real value.
        String oaid = utilFactory.activity().globalSP().getString(SP_CACHE_OAID_KEY, DEFAULT_EMPTY);
        if (TextUtils.isEmpty(oaid) || DEFAULT_EMPTY.equals(oaid)) {

            syncOAID(oaidValue -> {
                // do nothing
            });
        }

        Log.d(TAG, "oaid: " + oaid);
        // Logs the caller's stack only when the stack-printing meta-data flag is exactly "true".
        if ("true".equals(SyGlobalUtils
                .syUtil()
                .getMetaData(SyHandler.SyHandlerRunnableProxy.META_DATA_PRINT_HANDLER_STACK, "false"))) {
            Log.d(TAG, "获取oaid请求路径: \n" + SyHandler.makeStackTraceMessage(Thread.currentThread()
                    .getStackTrace()));
        }
        return oaid;
    }

    @Override
    public void syncOAID(RequestOAIDCallback callback) {
        Log.d(TAG, "syncOAID: ");
        try {
            // The result listener only logs. Outcomes reach the caller solely through the
            // callback, which may run on the MDID worker's thread or on the helper thread below.
            Device.worker().setMdidResultListener(new MdidWorker.ReqMdidResultListener() {
                @Override
                public void requestFinish(int code, String msg) {
                    Log.d(TAG, "requestFinish: " + code + " msg:" + msg);
                }

                @Override
                public void error(Exception e) {

                }
            }).asyncOAID(utilFactory.application(), oaidValue -> {
                // An empty id, or one made only of zeros and separators, counts as unavailable and
                // is not cached.
                if (TextUtils.isEmpty(oaidValue) || OAID_PATTERN.matcher(oaidValue).matches()) {
                    String brand = Build.BRAND;
                    Log.w(TAG, "syncOAID 当前厂商为：" + brand);
                    // On HUAWEI or HONOR brands, falls back to the HMS advertising-id client on a
                    // new thread. The comparison is exact and case-sensitive.
                    if (brand.equals("HUAWEI") || brand.equals("HONOR")) {
                        new Thread() {
                            @Override
                            public void run() {
                                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(utilFactory.application());
                                // The HMS id is cached and reported only when limit-ad-tracking is
                                // off. Otherwise the placeholder is reported and nothing is
                                // cached, so the next oaid() call tries again.
                                if (info != null && !info.isLimitAdTrackingEnabled()) {
                                    Log.i(TAG, "HWOaid =" + info.getId() +
                                            "\n HWOaidSwitchIsClose：" + info.isLimitAdTrackingEnabled());
                                    utilFactory
                                            .activity().putSp(SP_CACHE_OAID_KEY, info.getId());
                                    callback.invoke(info.getId());
                                } else {
                                    callback.invoke(DEFAULT_EMPTY);
                                }
                            }

                        } .start();
                    } else {
                        callback.invoke(DEFAULT_EMPTY);
                    }
                } else {
                    // A usable MDID value is stored under SP_CACHE_OAID_KEY, which is the key
                    // oaid() reads.
                    utilFactory
                            .activity().putSp(SP_CACHE_OAID_KEY, oaidValue);
                    callback.invoke(oaidValue);
                }

            });
        } catch (Exception e) {
            // Any exception thrown while starting the request reports the placeholder and forwards
            // the error to the event channel.
            callback.invoke(DEFAULT_EMPTY);
            SyGlobalUtils.event().throwErr(e);
        }

    }

    @Override
    public String imei() {
        // Uses the IMEI cache key. On a miss the value is computed and stored, even when it is the
        // placeholder; since the placeholder counts as a miss, the next call computes it again.
        String imei = utilFactory.activity().globalSP().getString(SP_CACHE_IMEI_KEY, DEFAULT_EMPTY);
        if (TextUtils.isEmpty(imei) || DEFAULT_EMPTY.equals(imei)) {
            // Above API 28 this returns the placeholder at once, without calling getIMEIImpl or
            // writing the cache.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                return DEFAULT_EMPTY;
            }
            imei = getIMEIImpl();
            utilFactory.activity().putSp(SP_CACHE_IMEI_KEY, imei);
            Log.d(TAG, "getIMEI: 初始化 imei ：" + imei);
        }
        return imei;
    }

    @Override
    public String deviceId() {
        // Chooses the identifier by API level and phone-state permission. Example: on API 28 with
        // permission granted and IMEI "null", it falls back to OAID; if OAID is not cached yet,
        // that is also "null", so the result becomes "unknown". Android 10 and above always use
        // OAID.
        Application application = utilFactory
                .application();
        int androidVersion = android.os.Build.VERSION.SDK_INT;
        String deviceId = "unknown";
        if (androidVersion < android.os.Build.VERSION_CODES.Q) {
            if (ActivityCompat.checkSelfPermission(application, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                deviceId = this.oaid();
            } else {
                deviceId = this.imei();
                if (TextUtils.isEmpty(deviceId) || "unknown".equals(deviceId) || "null".equals(deviceId)) {
                    deviceId = utilFactory.base().oaid();
                }
            }
        } else {
            // Android 10 及以上，返回oaid
            deviceId = utilFactory.base().oaid();
        }
        // Normalises both an empty value and the placeholder to "unknown", so this method never
        // returns "null".
        if (TextUtils.isEmpty(deviceId) || "null".equals(deviceId)) {
            deviceId = "unknown";
        }
        return deviceId;
    }

    /**
     * Returns a raw IMEI or the placeholder. Note that imei() already stops above API 28 before
     * reaching here.
     */
    private String getIMEIImpl() {
        if (AppMarket.isReadSystemParamsIntercept()) {
            return DEFAULT_EMPTY;
        }

        Application application = utilFactory.application();
        String imei = DEFAULT_EMPTY;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            int phoneType = 1;
            try {
                phoneType = getPhoneType(application);
                // Below API 23 it reads the system property "ril.gsm.imei" by reflection as a
                // comma-separated list. Example: "A,B,C" yields "C" for phone type 2 and "B" for
                // type 1. A list with no element at that index ("A") is returned whole.
                Class<?> sysClass = Class.forName("android.os.SystemProperties");
                Method getMethod = sysClass.getMethod("get", String.class, String.class);
                imei = (String) getMethod.invoke(null, "ril.gsm.imei", "");

                if (!TextUtils.isEmpty(imei)) {
                    String[] imeiArr = imei.split(",");
                    if (imeiArr.length > phoneType)
                        return imeiArr[phoneType];
                }
            } catch (NoSuchMethodException
                    | IllegalAccessException
                    | InvocationTargetException
                    | ClassNotFoundException e) {
                e.printStackTrace();
                Log.w(TAG, "getIMEI error : " + e.getMessage());

            }
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (application != null && ActivityCompat.checkSelfPermission(application, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                try {
                    TelephonyManager tm = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
                    String imeiTemp = tm.getDeviceId();
                    // A null result, or a 14-character one (the length of a MEID), triggers a
                    // second query through the int overload, passing
                    // TelephonyManager.PHONE_TYPE_GSM.
                    if (imeiTemp == null || imeiTemp.length() == 14) {
                        imeiTemp = tm.getDeviceId(TelephonyManager.PHONE_TYPE_GSM);
                    }
                    if (imeiTemp != null && !imeiTemp.isEmpty()) {
                        Log.d(TAG, "getIMEIImpl: 获取到的imei" + imeiTemp);
                        return imeiTemp;
                    }

                } catch (Exception e) {
                    Log.e(TAG, "getIMEIImpl: 获取异常", e);
                }
            } else {
                Log.d(TAG, "getIMEIImpl: 无权限");
            }
        } else {
            imei = DEFAULT_EMPTY;
            Log.d(TAG, "getIMEIImpl: Android 10 return OAID");
        }
        return imei;
    }

    /**
     * Picks the index into the IMEI list from the SIM's operator code: any of the five listed
     * codes gives 2, and any other operator or no SIM gives 1.
     */
    private int getPhoneType(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephonyManager.getSimOperator();
        if ("46003".equals(operator)
                || "46005".equals(operator)
                || "46011".equals(operator)
                || "45502".equals(operator)
                || "45507".equals(operator)) {
            // 电信卡
            return 2;
        } else {
            // 其他运营商或者无卡
            return 1;
        }
    }

    /**
     * Each direct call creates a new random UUID. A stable id depends on the proxy's SpCache
     * storing it under "local_uuid".
     */
    @Override
    @SpCache(LOCAL_UUID)
    public String localUUID() {
        return UUID.randomUUID().toString();
    }


    @Override
    public String androidId() {
        // Returns the placeholder without reading settings when AppMarket intercepts system
        // parameter reads.
        if (AppMarket.isReadSystemParamsIntercept()) {
            return DEFAULT_EMPTY;
        }
        return Settings.System.getString(utilFactory.application().getContentResolver(), Settings.Secure.ANDROID_ID);

    }


    /*
     * 获取设备的MAC地址
     */
    @Override
    public String wlanMac() {
        if (AppMarket.isReadSystemParamsIntercept()) {
            return DEFAULT_EMPTY;
        }
        // Scans every network interface for one named wlan0 (case-insensitive).
        String interfaceName = "wlan0";
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (!intf.getName().equalsIgnoreCase(interfaceName)) {
                    continue;
                }
                byte[] mac_bytes = intf.getHardwareAddress();
                // Returns an empty string when the interface exposes no hardware address. When the
                // interface is missing or an error occurs, it returns the all-zero form at the end
                // instead.
                if (mac_bytes == null) {
                    return "";
                }
                StringBuilder buf = new StringBuilder();
                for (byte mac_byte : mac_bytes) {
                    // Formats each byte as two uppercase hex digits followed by a colon. A
                    // negative byte such as -1 prints as "FF" because the formatter treats it as
                    // unsigned. The trailing colon is then removed.
                    buf.append(String.format("%02X:", mac_byte));
                }
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                return buf.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "00:00:00:00:00:00";
    }

    /**
     * Returns the consumer friendly device name
     */
    @Override
    public String deviceName() {
        // Avoids repeating the brand when the model already starts with it (case-sensitive).
        // Example: manufacturer "samsung" and model "SM-G9600" give "Samsung SM-G9600".
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Upper-cases only the first character; null or empty input becomes "".
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    @Override
    @SpCache(value = CHANNEL_ID_CACHE_KEY, type = SpCache.CacheType.FIRST_INVOKE,emptyDefault = DEFAULT_EMPTY)
    public String channelId() {
        // Order of precedence: a channel from a live third-party AppMarket, then the
        // ChannelMessage override, then the Walle channel written into the APK, then the
        // placeholder. The proxy's invoke-first cache keeps the stored copy equal to the latest
        // result.
        if (AppMarket.isLive()) {
            boolean thirdPlatform = AppMarket.config().isThirdPlatform();
            if (thirdPlatform) {
                String channel = AppMarket.singleInstance().channelIntercept();
                return TextUtils.isEmpty(channel) ? DEFAULT_EMPTY : channel;
            }
        }
        if (ChannelMessage.isIntercept()) {
            return ChannelMessage.instance().channel();
        }
        String channel = DEFAULT_EMPTY;
        try {
            channel = WalleChannelReader.getChannel(utilFactory.application(), DEFAULT_EMPTY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TextUtils.isEmpty(channel) ? DEFAULT_EMPTY : channel;
    }


    /**
     * 返回app的名称
     */
    @SpCache(APP_NAME)
    @Override
    public String appName() {
        // Prefers the localized label resource. If it cannot be found, it uses nonLocalizedLabel,
        // which String.valueOf turns into "null" when that label is absent too.
        Application application = utilFactory.application();
        ApplicationInfo applicationInfo = application.getApplicationInfo();
        String appName;
        try {
            Resources resources = application.getResources();
            appName = resources.getString(applicationInfo.labelRes);
        } catch (Resources.NotFoundException e) {
            appName = String.valueOf(applicationInfo.nonLocalizedLabel);
        }
        return appName;
    }

    /**
     * 网关SDK 状态码
     */
    @Override
    public int getSdkStatus() {
        // Defaults to 1 both when the meta-data entry is missing and when it does not parse as an
        // integer.
        String sdkStatus = utilFactory.activity()
                .getMetaData(utilFactory.metaDataName().sdkStatusName(), "1");
        try {
            return Integer.parseInt(sdkStatus);
        } catch (NumberFormatException e) {
            Log.e(TAG, "getSdkStatus: 异常渠道参数 >>" + sdkStatus, e);
            return 1;
        }
    }

    /**
     * 获得App版本
     *
     * @return App版本
     */
    @Override
    public String getAppVersionName() {
        // Falls back to "0.0.0" if the package lookup fails.
        try {
            Application application = utilFactory
                    .application();
            PackageInfo packageInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getAppVersion: 获取App版本异常", e);
        }
        return "0.0.0";
    }

    /**
     * 获得App版本Code
     *
     * @return App版本
     */
    @Override
    public int getAppVersionCode() {
        // Uses the int versionCode field and falls back to 0 if the package lookup fails.
        try {
            Application application = utilFactory.application();
            PackageInfo packageInfo = application
                    .getPackageManager()
                    .getPackageInfo(application.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getAppVersion: 获取App版本异常", e);
        }
        return 0;
    }

    /**
     * 获取当前设备是否为平板，true是平板；false不是平板
     *
     * @return boolean  true:平板     false:不是平板
     */
    @Override
    public boolean isPad() {
        // Keeps only the screen-size bits of screenLayout. Both large and xlarge count as a
        // tablet, because xlarge has the higher constant.
        int size = utilFactory
                .application()
                .getResources()
                .getConfiguration()
                .screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


    /**
     * 通过 Display#getRealSize 获取屏幕真实分辨率
     *
     * @param activity 展示的Activity
     * @return 屏幕分辨率
     */
    @Override
    public Point ResolutionRatio(Activity activity) {
        // getRealSize fills the full display size in pixels without subtracting system bars, and
        // the result follows the current orientation.
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(size);
        return size;
    }

    @Override
    public String oaIdForUUID() {
        // The int hash is widened to long and used for both halves of the UUID. Example: a hash of
        // 1 gives "00000000-0000-0001-0000-000000000001".
        int oaidHash = this.oaid().hashCode();
        return new UUID(oaidHash, oaidHash).toString();
    }

    /**
     * Returns the consumer friendly device name
     */
    @Override
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Returns true if either detector reports an emulator. EmulatorUtils is the fallback when the
     * property check throws, and it is also asked again whenever that check says no. The property
     * check's callback is ignored.
     */
    public boolean isEmulator() {
        boolean emu = false;
        try {
            emu = EmulatorCheckUtil.getSingleInstance().readSysProperty(utilFactory
                    .application(), result -> {
            });
        } catch (Exception e) {
            e.printStackTrace();
            emu = EmulatorUtils.isEmulator(utilFactory
                    .application());
        }
        if (!emu) {
            emu = EmulatorUtils.isEmulator(utilFactory
                    .application());
        }
        return emu;
    }

    @Override
    public String getExtraData() {
        // Serialises the same map that getExtraDataMap returns, using the shared Gson instance.
        return utilFactory
                .gson()
                .toJson(getExtraDataMap());
    }

    @Override
    public Map<String, String> getExtraDataMap() {
        // The Android ID is read once and reused for the device_id_second and android_id entries.
        String androidId = this.androidId();
        boolean emulator = isEmulator();
        MapUtil.Builder builder = MapUtil.builder();
        RoleMessage roleMessage = SyGlobalUtils
                .event()
                .getRoleMessage();
        // Role fields are added only after the event layer holds a role message; numeric fields
        // are stored as strings.
        if (roleMessage != null) {
            builder
                    .put("role_id", roleMessage.getRoleId())
                    .put("role_name", roleMessage.getRoleName())
                    .put("level", String.valueOf(roleMessage.getLevel()))
                    .put("guild", roleMessage.getGuild())
                    .put("battle_power", String.valueOf(roleMessage.getBattlePower()))
                    .put("total_recharge", String.valueOf(roleMessage.getTotalRecharge()))
                    .put("access_token", roleMessage.getAccessToken())
                    .put("vip_level", String.valueOf(roleMessage.getVipLevel()));
        }
        // Calls made on this skip the proxy, so channelId and appName here run without SpCache;
        // only android_uuid goes through utilFactory.base(). Emulator status is written as "2" or
        // "0" under two key spellings. Several values appear under two keys each, and the two
        // timestamps come from separate clock reads.
        return builder
                .put("android_sdk_level", this.getSdkVersion())
                .put("android_version", Build.VERSION.RELEASE)
                .put("device_name", Build.MODEL)
                .put("wifiname", utilFactory.http().getWifiName())
                .put("system_proprety", String.valueOf(emulator ? 2 : 0))
                .put("system_property", String.valueOf(emulator ? 2 : 0))
                .put("device_id", this.deviceId())
                .put("device_id_second", androidId)
                .put("device_type", Build.MODEL)
                .put("network", utilFactory.http().netWorkType())
                .put("op", utilFactory.http().getOperator())
                .put("os", "android")
                .put("os_version", Build.VERSION.RELEASE)
                .put("device_time", String.valueOf(System.currentTimeMillis()))
                .put("time", String.valueOf(System.currentTimeMillis()))
                .put("app_id", this.appKey())
                .put("game_version", this.getAppVersionName())
                .put("sdk_version", this.getSdkVersion())
                .put("apk_maven_version", BuildConfig.MAVEN_AAR_VERSION)
                .put("android_uuid", utilFactory.base().localUUID())
                .put("oaid", this.oaid())
                .put("imei", this.imei())
                .put("jh_channel", this.channelId())
                .put("channel_id", this.channelId())
                .put("android_id", TextUtils.isEmpty(androidId) ? "" : androidId)
                .put("appkey", this.appKey())
                .put("ip_addr", utilFactory.http().ip())
                .put("client_ip", utilFactory.http().outerNetIp())
                .build();
    }

    @Override
    public String getSdkVersion() {
        // Returns the fixed SDK_VERSION constant.
        return SDK_VERSION;
    }
}
