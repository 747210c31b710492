/*
 * Bridge proxy that sends download progress text to the H5 handler downloadProgress2H5.
 */
package com.torritor.sy.sdk.core.fun.box;

import com.torritor.lib.jsbridge.proxy.SyCallHandler;

public interface BtBoxWebApi {

  @SyCallHandler("downloadProgress2H5")
  void btBoxDownloadProgress(String progress);
}
