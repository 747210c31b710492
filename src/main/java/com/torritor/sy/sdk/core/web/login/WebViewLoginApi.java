package com.torritor.sy.sdk.core.web.login;

import com.torritor.lib.jsbridge.proxy.SyCallHandler;
import com.torritor.lib.jsbridge.proxy.SyWeb;
import com.torritor.sy.sdk.core.web.SyWebInit;

/**
 * 登录页（前端）提供给 SDK 调用的方法
 */
public interface WebViewLoginApi {

    /**
     * 初始化登录页，JS 名与 H5 的 H5WebViewLoginApi.init 相同
     */
    @SyCallHandler("registJSInitial")
    SyWeb.Call init(SyWebInit webInit);

    /**
     * 把第三方（盒子 / 应用市场）登录拿到的账号密码交给登录页登录，JS 名：registThirdPartyLoginsFunction
     */
    @SyCallHandler("registThirdPartyLoginsFunction")
    SyWeb.Call thirdPartyLogins(SyWebThirdLoginMsg loginMsg);
}
