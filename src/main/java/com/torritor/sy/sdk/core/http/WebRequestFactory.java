package com.torritor.sy.sdk.core.http;

import android.app.Application;

import com.torritor.sy.sdk.core.entity.ConfigParams;
import com.torritor.sy.sdk.core.http.api.AdApi;
import com.torritor.sy.sdk.core.http.api.LogApi;
import com.torritor.sy.sdk.core.http.api.SyApi;
import com.torritor.sy.sdk.core.http.download.DownloadTool;

import java.io.File;

/**
 * 网络请求相关工具封装
 **/
public interface WebRequestFactory {
    /**
     * 获取上次获取到的网络ip
     * @return ip
     */
    String outerNetIp();

    /**
     * 获取手机对应的运营商
     *
     * @return 返回运营商对应的id
     */
    String getOperator();

    /**
     * 获取连接的wifi名称
     *
     * @return ssid
     */
    String getWifiName();

    /**
     * 获取手机网络类型
     * 4G / 3G / Wifi
     *
     * @return 网络类型
     */
    String netWorkType();

    /**
     * 获取用户外网ip
     *
     * @param callback 回调
     */
    void outerNetIp(OuterNetIpCallback callback);


    /**
     * 构建SY 服务请求
     *
     * @return 请求服务
     */
    default SyApi sy() {
        // Each shortcut pairs one ReqServer with its API interface. WEB_SERVER and SY_IPV6_SERVER
        // have no shortcut and need create.
        return create(ReqServer.SY_SERVER, SyApi.class);
    }

    /**
     * 构建ad 服务请求
     *
     * @return ad 服务请求
     */
    default AdApi ad() {
        // Same as create(ReqServer.AD_SERVER, AdApi.class).
        return create(ReqServer.AD_SERVER, AdApi.class);
    }

    /**
     * 构建log服务请求
     *
     * @return log服务
     */
    default LogApi log() {
        // Same as create(ReqServer.LOG_SERVER, LogApi.class).
        return create(ReqServer.LOG_SERVER, LogApi.class);
    }

    /**
     * 获取当前设备ip
     *
     * @return ip
     */
    String ip();

    /**
     * 创建对应的请求
     *
     * @param server   请求的服务
     * @param reqClass 请求的类
     * @param <T>      请求泛型
     * @return 请求服务
     */
    <T> T create(ReqServer server, Class<T> reqClass);

    /**
     * 下载文件
     *
     * @param url  构建文件的下载链接
     * @param file 将请求回来的文件写入什么地方
     * @return 下载器
     */
    DownloadTool downloadFile(String url, File file);

    /**
     * 初始化工具
     *
     * @param application 传入app全局上下文
     * @param params      配置参数
     */
    void init(Application application, ConfigParams params);

}
