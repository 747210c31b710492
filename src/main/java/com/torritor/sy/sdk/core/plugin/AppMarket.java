/*
 * Finds an optional app-market extension at runtime and exposes it, together with platform status
 * checks and a server-side third-party login. singleInstance loads
 * com.torritor.sy.am.AppMarketExpend by reflection, calls its static getInstance, wraps the result
 * in a logging proxy and caches both, or returns a fallback proxy when the lookup fails.
 * thirdLogin signs a request with the app key and secret, sends it through the SDK's HTTP client,
 * and decrypts the returned password before handing credentials to the callback. Config combines
 * the SDK status with a cached shared-preference flag.
 */
package com.torritor.sy.sdk.core.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.torritor.auto.service.Auto;
import com.torritor.lib.jsbridge.SyWebView;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.entity.SdkConfig;
import com.torritor.sy.sdk.core.http.entity.SyThirdLoginReq;
import com.torritor.sy.sdk.core.http.entity.ThirdLoginMessage;
import com.torritor.sy.sdk.core.listener.SyUtil;
import com.torritor.sy.sdk.core.plugin.am.AmLoginInfo;
import com.torritor.sy.sdk.core.plugin.am.AppMarketType;
import com.torritor.sy.sdk.core.utils.Utils;
import com.torritor.sy.sdk.core.utils.app.msg.BaseMessageFactory;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;
import com.torritor.sy.sdk.core.web.login.SyWebThirdLoginMsg;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.crypto.spec.IvParameterSpec;

import retrofit2.Call;

public class AppMarket {

    public static final String TAG = "sy-app-market";
    private static final AppMarketFactory EMPTY_FACTORY = Auto.proxy(AppMarketFactory.class);
    public static final String SP_CACHE_IS_THIRD_SDK_STATUS = "third_sdk_status";

    private static volatile AppMarketFactory appMarketInstance;
    private static volatile AppMarketFactory appMarketLogProxy;
    /**
     * Makes sure only the first lookup, whether it succeeds or fails, is logged.
     */
    private static volatile boolean showLog = true;

    /**
     * Double-checked locking on the volatile proxy: the second check inside the lock stops two
     * threads from loading and wrapping the extension twice.
     */
    public static AppMarketFactory singleInstance() {
        if (appMarketLogProxy != null) {
            return appMarketLogProxy;
        }
        synchronized (AppMarketFactory.class) {
            if (appMarketLogProxy != null) {
                return appMarketLogProxy;
            }

            try {
                Class<?> extend = Class.forName("com.torritor.sy.am.AppMarketExpend");
                Method getInstance = extend.getMethod("getInstance");
                appMarketInstance = (AppMarketFactory) getInstance.invoke(null);
                if (showLog) {
                    Log.v(TAG, "getSDKInterface: 找到注册类：" + appMarketInstance.getClass().getSimpleName());
                    showLog = false;
                }
                appMarketLogProxy = Utils.logProxy(AppMarketFactory.class, appMarketInstance, TAG);
                return appMarketLogProxy;
            } catch (ClassNotFoundException
                    | NoSuchMethodException
                    | IllegalAccessException
                    | InvocationTargetException ignore) {
                if (showLog) {
                    Log.e(TAG, "getSDKInterface:没有找到注册的AppMarket类，使用默认");
                    showLog = false;
                }
                // The fallback is not cached, so while the class is missing every call takes the
                // lock and repeats the reflective lookup.
                return EMPTY_FACTORY;
            }
        }
    }

    /**
     * Registers the unwrapped implementation rather than the logging proxy. appMarketInstance is
     * assigned only after singleInstance has found the extension.
     */
    public static void invokeRegisterWebView(SyWebView view) {
        view.register(appMarketInstance);
    }

    /**
     * Repeats the reflective lookup, including the getInstance call, every time and caches
     * nothing; the instance is discarded.
     */
    public static boolean isLive() {
        boolean isLive = false;
        try {
            Class<?> extend = Class.forName("com.torritor.sy.am.AppMarketExpend");
            Method getInstance = extend.getMethod("getInstance");
            AppMarketFactory factory = (AppMarketFactory) getInstance.invoke(null);
            isLive = true;
        } catch (ClassNotFoundException
                | NoSuchMethodException
                | IllegalAccessException
                | InvocationTargetException ignore) {
        }
        return isLive;
    }

    public static void thirdLogin(Context context, AmLoginInfo info, SyThirdLoginCallback callback) {
        SyUtil syUtil = SyGlobalUtils.syUtil();
        BaseMessageFactory base = syUtil.base();
        int sdkStatus = base.getSdkStatus();
        String uniqueId = info.getThirdLoginUniqueId();
        long time = System.currentTimeMillis();
        String salt = base.appKey();
        // Example: uniqueId "u1", status 2, time 1700 and app key "k" give signStart "u121700k".
        // The sign is then md5(signStart + md5(signStart + secret) + secret).
        String signStart = uniqueId + sdkStatus + time + salt;
        String appSecret = base.appSecret();
        String sign = Utils.md5(signStart + Utils.md5(signStart + appSecret) + appSecret);
        String thirdAppId = singleInstance().thirdAppId(context);
        String channel = Utils.notNull(base.channelId(), "null");
        Map<String, String> extraDataMap = SyGlobalUtils.syUtil().getExtraDataMap();
        syUtil.sy().thirdLogin(new SyThirdLoginReq()
                .setUniqueId(uniqueId)
                .setSdkId(sdkStatus)
                .setTime(time)
                .setAppKey(salt)
                .setSign(sign)
                .setChannel(channel)
                .setThirdAppId(thirdAppId)
                .setExtraData(syUtil.toJson(extraDataMap)))
                .enqueue(new EntityCallback<SyResp<ThirdLoginMessage>>() {
                    @Override
                    public void onResponse(SyResp<ThirdLoginMessage> resp) throws Exception {
                        ThirdLoginMessage content = resp.getContent();
                        String account = content.getAccountId();
                        String password = content.getPassword();
                        String userPassword;
                        String appSecret = syUtil.base().appSecret();
                        IvParameterSpec ivParameterSpec = new IvParameterSpec(new byte[]{0, 0, 0, 0, 0, 0, 0, 0});
                        // The decryption key is the first eight characters of the app secret, so
                        // the secret must be at least eight characters long or substring throws.
                        String desKey = appSecret.substring(0, 8);
                        userPassword = new String(Utils.Desc.decrypt(Utils.Base64.decode(password), desKey.getBytes(StandardCharsets.UTF_8), ivParameterSpec), StandardCharsets.UTF_8);

                        // The callback gets the decrypted password as origncv and md5(plain +
                        // md5(plain)) as the password.
                        String newPassword = Utils.md5(userPassword + Utils.md5(userPassword));
                        callback.loginSuccess(new SyWebThirdLoginMsg()
                                .setUserName(account)
                                .setPassword(newPassword)
                                .setOrigncv(userPassword)
                        );
                    }

                    @Override
                    public void onFailure(Call<SyResp<ThirdLoginMessage>> call, Throwable t) {
                        // The base callback handles the failure first, and then the throwable is
                        // passed on to the caller.
                        super.onFailure(call, t);
                        callback.loginFailure(t);
                    }
                });
    }

    public static Config config() {
        return SyGlobalUtils.syUtil().config().getAppMarketConfig();
    }

    /**
     * True only when the extension is present and the meta-data value is exactly "false". A
     * missing value, any other text, or an exception while reading (printed and ignored) gives
     * false.
     */
    public static boolean isReadSystemParamsIntercept() {
        //父盒是否 intercept 读取系统传参
        String am_system_params_get = null;
        try {
            am_system_params_get = SyGlobalUtils.syUtil().getMetaData("SY_AM_SYSTEM_PARAMS_GET");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isLive() && "false".equals(am_system_params_get);
    }

    public static class Config {

        private final UtilFactory utilFactory;
        private final AppMarketFactory appMarketFactory;

        public Config(UtilFactory utilFactory) {
            this.utilFactory = utilFactory;
            // Captured once, so a Config built while the extension is absent keeps the fallback.
            this.appMarketFactory = singleInstance();
        }

        public void setStatus(SdkConfig sdkConfig) {
            // Posts the write through SyHandler.getUi(). The day status decides when
            // getUseYSdkDayStatus() is true, otherwise the general status does, and 0 means
            // third-party. Example: day flag true with day status 0 stores true; flag false with
            // status 3 stores false.
            SyHandler.getUi().post(() -> {
                boolean isThirdPlatform = sdkConfig.getUseYSdkDayStatus() ? sdkConfig.getySdkDayStatus() == 0 : sdkConfig.getySdkStatus() == 0;
                utilFactory.activity().putSp(SP_CACHE_IS_THIRD_SDK_STATUS, isThirdPlatform);
            });
        }

        /**
         * Status 1 always means unsupported. Any other status reads the cached flag, which stays
         * true until setStatus stores a value.
         */
        public boolean isSupportThirdPlatform() {
            if (1 == utilFactory.base().getSdkStatus()) {
                return false;
            }
            return utilFactory.activity().globalSP().getBoolean(SP_CACHE_IS_THIRD_SDK_STATUS, true);
        }

        public boolean isThirdPlatform() {
            // Ignores the cached flag: any status other than 1 counts.
            return 1 != utilFactory.base().getSdkStatus();
        }

        /**
         * A non-empty value from the extension wins; null or empty falls back to the AppMarketType
         * for the SDK status.
         */
        public String suffixParams() {
            String defaultUrlParam = appMarketFactory.getDefaultUrlParam();
            if (TextUtils.isEmpty(defaultUrlParam)) {
                defaultUrlParam = AppMarketType.select(utilFactory.base().getSdkStatus()).getUrlParam();
            }
            return defaultUrlParam;
        }

        public AppMarketType getPlatform() {
            return AppMarketType.select(utilFactory.base().getSdkStatus());
        }
    }
}
