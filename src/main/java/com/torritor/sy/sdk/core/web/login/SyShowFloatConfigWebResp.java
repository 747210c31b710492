/*
 * Maps the single JSON key "float" to a nullable Integer read through getIsShowFloat; its setter
 * returns this for chaining.
 */
package com.torritor.sy.sdk.core.web.login;

import com.google.gson.annotations.SerializedName;

/**
 * 说明：是否显示悬浮窗响应实体类
 */
public class SyShowFloatConfigWebResp {

    @SerializedName("float")
    private Integer isShowFloat;

    public Integer getIsShowFloat() {
        return isShowFloat;
    }

    public SyShowFloatConfigWebResp setIsShowFloat(Integer showFloat) {
        isShowFloat = showFloat;
        return this;
    }
}
