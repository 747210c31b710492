package com.torritor.game.example;

import android.app.Application;

import com.torritor.auto.service.Auto;
import com.torritor.sy.sdk.core.AbstractSySDKFactory;
import com.torritor.sy.sdk.core.config.DebugConfigImpl;
import com.torritor.sy.sdk.core.entity.ConfigParams;
import com.torritor.sy.sdk.core.factory.SdkFactory;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.fun.splash.config.PictureSplashConfig;
import com.torritor.sy.sdk.core.fun.splash.config.SplashConfig;
import com.torritor.sy.sdk.core.http.ReqServer;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * An example native game's Application: it starts the SDK and holds the SDK proxy that the game calls.
 */
public class GameApplication extends Application {
    /** The platform's hosts on a device (example values) */
    public static final Map<String, String> HOSTS = new HashMap<>();
    /** Other host records by name; the one selected under SyGlobalUtils.DEBUG_CONFIG_SP_NAME/KEY is used */
    public static final Map<String, Map<String, String>> DEBUG_HOSTS = new HashMap<>();

    static {
        for (ReqServer server : ReqServer.values()) {
            HOSTS.put(server.name(), "https://" + server.name().toLowerCase(Locale.ROOT).replace('_', '-') + ".platform.example/");
        }
    }

    /** The SDK: each call goes through the SDK's dispatch to its modules */
    public static SdkFactory sdk;

    @Override
    public void onCreate() {
        super.onCreate();
        sdk = Auto.proxy(SdkFactory.class, new GameSdk());
        sdk.init(this);
    }

    /** The game's part of the SDK: its hosts and its splash */
    public static class GameSdk extends AbstractSySDKFactory {
        @Override
        protected ConfigParams configParams() {
            return new ConfigParams(ReqServer.makeReqServerMap(getDebugConfig(this).getHostRecord()), makeWebUrlMap());
        }

        @Override
        protected SplashConfig getSplashConfig() {
            return new PictureSplashConfig();
        }

        @Override
        protected DebugConfigImpl getDebugConfig(UtilFactory utilFactory) {
            return new DebugConfigImpl(utilFactory, HOSTS, "release", DEBUG_HOSTS);
        }
    }
}
