/*
 * JSON request that the web page sends to the skipWXBox2Sdk handler: which event to run, the box
 * download address, an optional route and an optional app key.
 */
package com.torritor.sy.sdk.core.fun.box.wx;

import com.google.gson.annotations.SerializedName;

public class WxBoxWebApiReq {

    /**
     * Matched against boxMainPage, boxGameDetail, boxAnyPage, boxMoreGift and boxLoginFail.
     */
    private String event;

    /**
     * Becomes the BoxConfig download address.
     */
    private String boxUrl;

    /**
     * Read only for the boxAnyPage event.
     */
    private String routePath;

    /**
     * The JSON key is "syAppkey"; when it is empty, the SDK's own app key is used instead.
     */
    @SerializedName("syAppkey")
    private String syAppKey;

    public String getEvent() {
        return event;
    }

    public WxBoxWebApiReq setEvent(String event) {
        this.event = event;
        return this;
    }

    public String getBoxUrl() {
        return boxUrl;
    }

    public WxBoxWebApiReq setBoxUrl(String boxUrl) {
        this.boxUrl = boxUrl;
        return this;
    }

    public String getRoutePath() {
        return routePath;
    }

    public WxBoxWebApiReq setRoutePath(String routePath) {
        this.routePath = routePath;
        return this;
    }

    public String getSyAppKey() {
        return syAppKey;
    }

    public WxBoxWebApiReq setSyAppKey(String syAppKey) {
        this.syAppKey = syAppKey;
        return this;
    }
}
