/*
 * Gson request body for a download request; only the JSON key "url" is read, through a getter.
 */
package com.torritor.sy.sdk.core.fun.apk.update;

import com.google.gson.annotations.SerializedName;

/**
 * 登录页发起的安装包下载请求
 */
public class WebDownloadApiReq {

    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
