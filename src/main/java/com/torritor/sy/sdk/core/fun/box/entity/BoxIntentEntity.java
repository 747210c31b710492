/*
 * Describes a request to open a box app: the target URL, the box's BoxConfig and the app key to
 * pass along. isHttp and isBox let a caller choose how to handle the request from which fields are
 * filled.
 */
package com.torritor.sy.sdk.core.fun.box.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BoxIntentEntity implements Serializable {

    /**
     * Has no SerializedName, so Gson uses the field name "url" as the JSON key; the same holds for
     * appKey.
     */
    private String url;

    @SerializedName("boxConfig")
    private BoxConfig boxConfig;

    private String appKey;

    public boolean isHttp() {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * Only checks that a config object is present; it does not call isFullConfig, so a config with
     * empty fields still counts.
     */
    public boolean isBox() {
        return !TextUtils.isEmpty(url) && boxConfig != null;
    }

    public String getUrl() {
        return url;
    }

    public BoxIntentEntity setUrl(String url) {
        this.url = url;
        return this;
    }

    public BoxConfig getBoxConfig() {
        return boxConfig;
    }

    public BoxIntentEntity setBoxConfig(BoxConfig boxConfig) {
        this.boxConfig = boxConfig;
        return this;
    }

    public String getAppKey() {
        return appKey;
    }

    public BoxIntentEntity setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }
}
