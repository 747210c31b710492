/*
 * Receives the outcome of getSDkInfo: a success flag, the SdkInfo and a message.
 */
package com.torritor.sy.sdk.core.fun.init;

public interface SdkInfoCallback {
    void loadMsg(boolean success, SdkInfo info, String msg);
}
