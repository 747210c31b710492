/*
 * Gives each ReqServer its own Retrofit, built lazily from the current ConfigParams base URL, and
 * caches it in an EnumMap; all of them share one OkHttpClient with a cookie jar and a logging
 * interceptor. It also answers device network questions: local IPv4, connection type, SIM operator
 * and Wi-Fi name. init must run before the methods that read application. It swaps the params and
 * clears the cache under the map's lock, so later create calls rebuild services against the new
 * URLs. outerNetIp asks the IPv6 server for the public address, keeps it in a volatile field and
 * reports it through a callback.
 */
package com.torritor.sy.sdk.core.http;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.torritor.sy.sdk.core.entity.ConfigParams;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.http.api.Ipv6SupportApi;
import com.torritor.sy.sdk.core.http.converter.gson.GsonConverterFactory;
import com.torritor.sy.sdk.core.http.download.DownloadRunnable;
import com.torritor.sy.sdk.core.http.download.DownloadTool;
import com.torritor.sy.sdk.core.http.entity.SyIpV6Resp;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 网络请求工具：每个服务一个 Retrofit，根地址取自 {@link ConfigParams}
 */
public class WebRequestFactoryImpl implements WebRequestFactory {

    public static final String TAG = "sy-http";
    /**
     * Failure and exception paths of outerNetIp post their callback through this UI handler.
     */
    public static final SyHandler MAIN_HANDLER = SyHandler.getUi();

    private final UtilFactory utilFactory;
    /**
     * A single client serves every Retrofit, so cookies kept by SyCookieJar and the debug logging
     * apply to all servers alike.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .cookieJar(new SyCookieJar())
            .addInterceptor(new DebugLogPrintInterceptor())
            .build();
    /**
     * Also serves as the lock for swapping configParams, so a Retrofit is never cached from params
     * that init has already replaced.
     */
    private final Map<ReqServer, Retrofit> retrofitMap = new EnumMap<>(ReqServer.class);
    private volatile ConfigParams configParams;
    private Application application;
    /**
     * Last known public IP. It starts empty and is only overwritten by a non-empty reply, so
     * callers see "" until the first success.
     */
    private volatile String outerNetIp = "";

    /**
     * 在 AbstractSDKFactory 构造中创建，此时 config() 尚不可用
     */
    public WebRequestFactoryImpl(UtilFactory utilFactory, ConfigParams configParams) {
        this.utilFactory = utilFactory;
        this.configParams = configParams;
    }

    @Override
    public void init(Application application, ConfigParams params) {
        this.application = application;
        // create reads configParams and the cache under this same lock. A concurrent create
        // therefore sees either old params with the old cache, or new params with an empty cache.
        synchronized (retrofitMap) {
            this.configParams = params;
            // 参数可能已变化（如调试配置），重新构建请求服务
            retrofitMap.clear();
        }
        // registerNetworkCallback with a NetworkRequest needs API 21; on older devices no network
        // listener is registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager cm = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkRequest request = new NetworkRequest.Builder()
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .build();
            cm.registerNetworkCallback(request, new NetworkChangeCallback());
        }
        // Fetches the public IP right away and only logs it; this also builds and caches the
        // SY_IPV6_SERVER Retrofit.
        outerNetIp(ip -> Log.d(TAG, "init: 外网ip " + ip));
    }

    @Override
    public <T> T create(ReqServer server, Class<T> reqClass) {
        Retrofit retrofit;
        synchronized (retrofitMap) {
            retrofit = retrofitMap.get(server);
            if (retrofit == null) {
                // The base URL is read only when a server's Retrofit is first built after
                // construction or after init; later URL changes need another init.
                String baseUrl = configParams.getServer(server);
                if (baseUrl == null) {
                    // Callers get this unchecked exception; outerNetIp catches it and still
                    // answers with the old value.
                    throw new IllegalStateException("没有配置服务地址: " + server);
                }
                retrofit = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .client(okHttpClient)
                        .addConverterFactory(GsonConverterFactory.create(utilFactory.gson().make()))
                        .build();
                retrofitMap.put(server, retrofit);
            }
        }
        // Runs outside the lock; each call asks the cached Retrofit for a service proxy.
        return retrofit.create(reqClass);
    }

    @Override
    public String outerNetIp() {
        return outerNetIp;
    }

    /**
     * 请求外网ip；无论成功失败都会回调（失败时回调上次的值）
     */
    @Override
    public void outerNetIp(OuterNetIpCallback callback) {
        // The flag makes callback fire at most once, whichever of the response, failure or
        // exception paths reaches it.
        AtomicBoolean called = new AtomicBoolean(false);
        OuterNetIpCallback once = ip -> {
            if (called.compareAndSet(false, true)) {
                callback.gatherIp(ip);
            }
        };
        try {
            create(ReqServer.SY_IPV6_SERVER, Ipv6SupportApi.class)
                    .getIpMsg()
                    .enqueue(new EntityCallback<SyResp<SyIpV6Resp>>() {
                        @Override
                        public void onResponse(SyResp<SyIpV6Resp> resp) {
                            SyIpV6Resp content = resp.getContent();
                            // A null content or an empty ip keeps the previous value, which is
                            // then reported as is.
                            if (content != null && !TextUtils.isEmpty(content.getIp())) {
                                outerNetIp = content.getIp();
                            }
                            once.gatherIp(outerNetIp);
                        }

                        @Override
                        public void onFailure(Call<SyResp<SyIpV6Resp>> call, Throwable t) {
                            super.onFailure(call, t);
                            // After super.onFailure, the last known IP is handed back on the UI
                            // thread.
                            MAIN_HANDLER.post(() -> once.gatherIp(outerNetIp));
                        }
                    });
        } catch (Exception e) {
            Log.e(TAG, "outerNetIp: ", e);
            // Reached when create throws, for example when no address is configured; the caller
            // still gets the old value on the UI thread.
            MAIN_HANDLER.post(() -> once.gatherIp(outerNetIp));
        }
    }

    @Override
    public String ip() {
        try {
            // Returns the first non-loopback IPv4 address in enumeration order and skips IPv6.
            // Returns "" if there is none or if enumeration throws.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "ip: ", e);
        }
        return "";
    }

    @Override
    public String netWorkType() {
        // application is set only in init, so this method, getOperator and getWifiName must follow
        // init.
        ConnectivityManager cm = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "None";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "Wifi";
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "Unknown";
        }
        // Mobile subtypes are grouped by generation, for example EDGE gives "2G", HSPAP "3G", LTE
        // "4G" and NR "5G"; any subtype not listed gives "Unknown".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            // A call over Wi-Fi (IWLAN) reported as a mobile subtype is counted as 4G.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "Unknown";
        }
    }

    @Override
    public String getOperator() {
        TelephonyManager tm = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
        // TelephonyManager gives MCC+MNC digits of the SIM's provider, or empty when unavailable.
        return tm.getSimOperator();
    }

    @Override
    public String getWifiName() {
        // The application context is used to look up WifiManager.
        WifiManager wm = (WifiManager) application.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null) {
            return "";
        }
        // Android reports a UTF-8 SSID wrapped in double quotes; every quote is removed, so
        // "\"home\"" becomes home.
        return ssid.replace("\"", "");
    }

    @Override
    public DownloadTool downloadFile(String url, File file) {
        return new DownloadTool(new DownloadRunnable(this, url, file));
    }
}
