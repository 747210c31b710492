/*
 * Carries a box download address, an app key and a route path, each mapped to a JSON key through
 * Gson annotations and set with chained setters.
 */
package com.torritor.sy.sdk.core.fun.box.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SyWebBoxEntity implements Serializable {

    /**
     * 盒子下载地址
     */
    @SerializedName("boxUrl")
    private String boxUrl;

    public String getBoxUrl() {
        return boxUrl;
    }

    public SyWebBoxEntity setBoxUrl(String boxUrl) {
        this.boxUrl = boxUrl;
        return this;
    }

    /**
     * The JSON key is all lower case, "appkey", while the field and its accessors use appKey.
     */
    @SerializedName("appkey")
    private String appKey;

    public String getAppKey() {
        return appKey;
    }

    public SyWebBoxEntity setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    /**
     * Gson maps this field to the JSON key "routePath".
     */
    @SerializedName("routePath")
    private String routePath;

    public String getRoutePath() {
        return routePath;
    }

    public SyWebBoxEntity setRoutePath(String routePath) {
        this.routePath = routePath;
        return this;
    }
}
