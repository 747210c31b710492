/*
 * Holds SDK configuration. The logged-in user is kept as JSON in the global SharedPreferences, and
 * web page URLs come from saved values, falling back to a server root plus a default path from
 * ConfigParams. requestSdkConfig and WebUrl.requestInit each build their callback on an init event
 * registered at call time, and push the server results into the app market config, the event hooks
 * and the saved URLs. UserConfig checks the saved user's account status and logs out when it is
 * abnormal. The inner classes share the outer sp() and joinUrl helpers and the current
 * configParams.
 */
package com.torritor.sy.sdk.core.config;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.ConfigParams;
import com.torritor.sy.sdk.core.entity.URLType;
import com.torritor.sy.sdk.core.entity.WebUrlSuffix;
import com.torritor.sy.sdk.core.exception.SyException;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.ReqServer;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.entity.ClientUrlGroup;
import com.torritor.sy.sdk.core.http.entity.SdkConfig;
import com.torritor.sy.sdk.core.http.entity.SyClientUrlConfigReq;
import com.torritor.sy.sdk.core.http.entity.SyUserCheckReq;
import com.torritor.sy.sdk.core.http.entity.UserStatusMessage;
import com.torritor.sy.sdk.core.plugin.AppMarket;
import com.torritor.sy.sdk.core.utils.Utils;
import com.torritor.sy.sdk.core.utils.app.msg.BaseMessageFactory;
import com.torritor.sy.sdk.core.web.login.SyUserInfo;

/**
 * sdk 配置：登录用户、网页地址、应用商店配置等，保存在全局 SP
 */
public class ConfigFactory {

    public static final String TAG = "sy-config";
    private static final String SP_KEY_USER_INFO = "sy_config_user_info";
    private static final String SP_KEY_SELECT_AUTO_LOGIN = "sy_config_select_auto_login";
    private static final String SP_KEY_REGISTER_CACHE_USER_ID = "sy_config_register_cache_user_id";
    private static final String INIT_EVENT_CLIENT_URL = "game_client_url";
    private static final String INIT_EVENT_SDK_CONFIG = "sdk_config";
    /**
     * 非 H5 壳（H5 壳为 2，返回游戏地址）：返回各网页地址
     */
    private static final int IS_NATIVE = 1;

    private final UtilFactory utilFactory;
    /**
     * volatile so that a params object replaced by init is seen by joinUrl on other threads.
     */
    private volatile ConfigParams configParams;
    private final WebUrl webUrl = new WebUrl();
    private final UserConfig userConfig = new UserConfig();
    private AppMarket.Config appMarketConfig;

    /**
     * 在 AbstractSDKFactory 构造中创建，此时工具尚未注册，不要在这里使用它们
     */
    public ConfigFactory(UtilFactory utilFactory, ConfigParams configParams) {
        this.utilFactory = utilFactory;
        this.configParams = configParams;
    }

    public void init(Application application, ConfigParams configParams) {
        // Replaces the params given to the constructor; the application argument is not used.
        this.configParams = configParams;
    }

    /*---------------------------------登录用户---------------------------------*/

    public boolean isLogin() {
        // Login state is just the presence of saved user JSON, so clearUserInfo makes this false.
        return getUserInfo() != null;
    }

    /**
     * @return 登录的用户，未登录时为 null
     */
    public SyUserInfo getUserInfo() {
        String json = sp().getString(SP_KEY_USER_INFO, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Each call reads and parses the stored JSON again, so edits to the returned object
        // persist only through saveUserInfo.
        return utilFactory.gson().from(json, SyUserInfo.class);
    }

    /**
     * @return 登录用户的 id，未登录时为 null
     */
    public Integer getUserId() {
        SyUserInfo userInfo = getUserInfo();
        return userInfo == null ? null : userInfo.getUserId();
    }

    public void saveUserInfo(SyUserInfo userInfo) {
        utilFactory.activity().putSp(SP_KEY_USER_INFO, utilFactory.gson().toJson(userInfo));
    }

    public void clearUserInfo() {
        sp().edit().remove(SP_KEY_USER_INFO).apply();
    }

    public boolean isSelectAutoLogin() {
        // Defaults to true when the user has never chosen.
        return sp().getBoolean(SP_KEY_SELECT_AUTO_LOGIN, true);
    }

    public void setSelectAutoLogin(Boolean selectAutoLogin) {
        utilFactory.activity().putSp(SP_KEY_SELECT_AUTO_LOGIN, selectAutoLogin);
    }

    /**
     * 记录刚注册的用户 id
     */
    public void setRegisterCacheUserId(Integer userId) {
        // A null id removes the key instead of storing a value.
        if (userId == null) {
            sp().edit().remove(SP_KEY_REGISTER_CACHE_USER_ID).apply();
        } else {
            utilFactory.activity().putSp(SP_KEY_REGISTER_CACHE_USER_ID, userId);
        }
    }

    public UserConfig getUserConfig() {
        return userConfig;
    }

    /*---------------------------------其他配置---------------------------------*/

    public WebUrl webUrl() {
        return webUrl;
    }

    public synchronized AppMarket.Config getAppMarketConfig() {
        // Created lazily under the lock, so concurrent first calls share one instance.
        if (appMarketConfig == null) {
            appMarketConfig = new AppMarket.Config(utilFactory);
        }
        return appMarketConfig;
    }

    /**
     * 向服务端获取 sdk 配置（初始化事件）：应用商店状态、盒子类型、悬浮球气泡
     */
    public void requestSdkConfig() {
        // Requested by app key; the callback carries the init event registered under "sdk_config",
        // and the result is applied in the order app market status, box config, then bubble
        // config.
        utilFactory.http().sy().checkThirdSDK(utilFactory.base().appKey())
                .enqueue(new EntityCallback<SyResp<SdkConfig>>(SyGlobalUtils.initEventRegister(INIT_EVENT_SDK_CONFIG)) {
                    @Override
                    public void onResponse(SyResp<SdkConfig> resp) {
                        SdkConfig config = resp.getContent();
                        if (config == null) {
                            // Missing content is reported by throwing SyException with the server
                            // message, and no part of the config is applied.
                            throw new SyException("获取 sdk 配置失败: " + resp.getMsg());
                        }
                        getAppMarketConfig().setStatus(config);
                        SyGlobalUtils.event().boxConfigInit(config);
                        SyGlobalUtils.event().setAirBubblesConfig(config.getAirBubble());
                    }
                });
    }

    private SharedPreferences sp() {
        return utilFactory.activity().globalSP();
    }

    /**
     * 服务根地址 + 网页路径；任一项没有配置时为 null
     */
    private String joinUrl(ReqServer server, WebUrlSuffix suffix) {
        // A URL type without a host server or a default suffix yields null here.
        if (server == null || suffix == null) {
            return null;
        }
        String host = configParams.getServer(server);
        String path = configParams.getWebUrlSuffix(suffix);
        if (host == null || path == null) {
            return null;
        }
        // Keeps a single slash at the join, for example "a/" plus "/b" gives "a/b"; other cases
        // are concatenated as is, so "a" plus "b" gives "ab".
        if (host.endsWith("/") && path.startsWith("/")) {
            return host + path.substring(1);
        }
        return host + path;
    }

    /**
     * 网页地址：优先用保存的地址（服务端下发或登录时传回），否则用 服务根地址 + 默认路径
     */
    public class WebUrl {

        /**
         * @return 网页地址；VOUCHER、ACTIVE_* 等没有默认路径的类型未保存时为 null
         */
        public String get(URLType type) {
            // A saved URL wins; an empty saved string counts as unset.
            String url = sp().getString(type.toSpKey(), null);
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
            return joinUrl(type.getHostServer(), type.getSuffix());
        }

        /**
         * 保存网页地址；为空时删除保存的地址，恢复默认
         */
        public void put(URLType type, String url) {
            // Removing the key on empty input makes get fall back to the server root plus default
            // path.
            if (TextUtils.isEmpty(url)) {
                sp().edit().remove(type.toSpKey()).apply();
            } else {
                utilFactory.activity().putSp(type.toSpKey(), url);
            }
        }

        /**
         * 向服务端获取各网页地址并保存（初始化事件：sdk 初始化完成回调等待它）
         */
        public void requestInit() {
            BaseMessageFactory base = utilFactory.base();
            String appKey = base.appKey();
            String sdkVersion = base.getSdkVersion();
            // The timestamp is in seconds, and the sign is an MD5 of secret, app key, SDK version
            // and timestamp concatenated in that order, so changing the order changes the sign.
            long timeStamp = System.currentTimeMillis() / 1000;
            String sign = Utils.md5(base.appSecret() + appKey + sdkVersion + timeStamp);
            utilFactory.http().sy().gameClientUrl(new SyClientUrlConfigReq()
                            .setAppKey(appKey)
                            .setSdkVersion(sdkVersion)
                            .setTimeStamp(timeStamp)
                            .setIsNative(IS_NATIVE)
                            .setSign(sign))
                    .enqueue(new EntityCallback<SyResp<ClientUrlGroup>>(SyGlobalUtils.initEventRegister(INIT_EVENT_CLIENT_URL)) {
                        @Override
                        public void onResponse(SyResp<ClientUrlGroup> resp) {
                            ClientUrlGroup group = resp.getContent();
                            // Only a ret of exactly 1 with content counts as success; anything
                            // else throws before any URL is saved.
                            if (resp.getRet() == null || resp.getRet() != 1 || group == null) {
                                throw new SyException("获取网页地址失败: " + resp.getMsg());
                            }
                            // Each value goes through put, so a URL the server leaves empty clears
                            // the saved value and restores the default path for that type.
                            put(URLType.LOGIN, group.getLoginUrl());
                            put(URLType.PAY, group.getPaymentUrl());
                            put(URLType.CUSTOMER, group.getCustomerUrl());
                            put(URLType.GIFT, group.getGiftUrl());
                            put(URLType.NEW_GAME, group.getNew_gameUrl());
                            put(URLType.PERSONAL, group.getPersonalUrl());
                            put(URLType.BOX_ONE_KEY_LOGIN, group.getBoxLoginUrl());
                            Log.d(TAG, "requestInit: 网页地址已更新");
                        }
                    });
        }

        /**
         * @return 会员弹框地址
         */
        public String vipWindowUrl() {
            // Never reads saved values; always built from the web server root and the VIP window
            // path.
            return joinUrl(ReqServer.WEB_SERVER, WebUrlSuffix.VIP_WINDOW);
        }
    }

    /**
     * 登录用户的状态检查
     */
    public class UserConfig {

        /**
         * 检查登录用户的账号状态，异常（status 不为 1）时退出登录并提示
         */
        public void checkUserStatus(Activity activity) {
            // Without a logged-in user no request is made.
            Integer userId = getUserId();
            if (userId == null) {
                return;
            }
            utilFactory.http().sy().userCheck(new SyUserCheckReq().setUserId(userId))
                    .enqueue(new EntityCallback<SyResp<UserStatusMessage>>() {
                        @Override
                        public void onResponse(SyResp<UserStatusMessage> resp) {
                            UserStatusMessage status = resp.getContent();
                            if (resp.getRet() == null || resp.getRet() != 1 || status == null) {
                                throw new SyException("获取账号状态失败: " + resp.getMsg());
                            }
                            // A missing status or status 1 counts as normal and leaves the user
                            // logged in.
                            if (status.getStatus() == null || status.getStatus() == 1) {
                                return;
                            }
                            Log.w(TAG, "checkUserStatus: 账号状态异常 " + status.getStatus() + " " + status.getMsg());
                            // The user is logged out before the message is shown; an empty server
                            // message is replaced by a generic one.
                            SyGlobalUtils.event().logout(false, true);
                            String msg = TextUtils.isEmpty(status.getMsg()) ? "账号状态异常，请重新登录" : status.getMsg();
                            Toast.makeText(utilFactory.application(), msg, Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }
}
