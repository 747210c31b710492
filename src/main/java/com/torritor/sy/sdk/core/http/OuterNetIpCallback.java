/*
 * Receives the outer IP as a string through gatherIp.
 */
package com.torritor.sy.sdk.core.http;

/**
 * 用于获取用户外网请求ip
 **/
public interface OuterNetIpCallback {
    void gatherIp(String outerIP);
}
