package com.torritor.h5.core.web;

import com.torritor.h5.core.bean.H5WebInit;
import com.torritor.lib.jsbridge.proxy.SyCallHandler;
import com.torritor.lib.jsbridge.proxy.SyWeb;

/**
 * @apiNote 用于H5小游戏内支付的一些过程方法
 */
public interface H5WebViewLoginApi {

  @SyCallHandler("backGameFromliPa")
  void backGameFromAliPay();

  @SyCallHandler("deviceFlip2H5")
  void deviceFlip();

  @SyCallHandler("registJSInitial")
  SyWeb.Call init(H5WebInit webInit);

  @SyCallHandler("closeOrderFrame")
  void closeOrderFrame();

  @SyCallHandler("checkOrderState")
  void checkOrderState();
}
