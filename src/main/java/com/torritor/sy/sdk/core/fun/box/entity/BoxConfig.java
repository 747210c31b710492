/*
 * Holds the settings for one companion box app: its package name, display name and download
 * address. The three values are set by chained setters or read from JSON by Gson under the keys
 * given in the annotations. isFullConfig reports whether all three are present.
 */
package com.torritor.sy.sdk.core.fun.box.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BoxConfig implements Serializable {

    /**
     * Gson reads and writes this field under the JSON key "packageName", not under the field name.
     */
    @SerializedName("packageName")
    private String packagePath;
    @SerializedName("boxName")
    private String boxName;
    @SerializedName("boxDownloadUrl")
    private String boxDownloadUrl;


    /**
     * True only when all three fields are non-empty; TextUtils.isEmpty counts both null and "" as
     * empty, so one missing value makes the whole config incomplete.
     */
    public boolean isFullConfig() {
        return !TextUtils.isEmpty(packagePath) && !TextUtils.isEmpty(boxName) && !TextUtils.isEmpty(boxDownloadUrl);
    }

    /**
     * 组件库包名
     */
    public String getPackagePath() {
        return packagePath;
    }

    /**
     * 组件库包名
     */
    public BoxConfig setPackagePath(String packagePath) {
        this.packagePath = packagePath;
        return this;
    }

    /**
     * 组件库名称
     */
    public String getBoxName() {
        return boxName;
    }

    /**
     * 组件库名称
     */
    public BoxConfig setBoxName(String boxName) {
        this.boxName = boxName;
        return this;
    }

    /**
     * 组件库下载地址
     */
    public String getBoxDownloadUrl() {
        return boxDownloadUrl;
    }

    /**
     * 组件库下载地址
     */
    public BoxConfig setBoxDownloadUrl(String boxDownloadUrl) {
        this.boxDownloadUrl = boxDownloadUrl;
        return this;
    }
}
