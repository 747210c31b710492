/*
 * Wraps one user id for a user check; Gson sends it as user_id, and a null id gives an empty
 * object {} under a default Gson.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

public class SyUserCheckReq {

    @SerializedName("user_id")
    private Integer userId;

    public Integer getUserId() {
        return userId;
    }

    public SyUserCheckReq setUserId(Integer userId) {
        this.userId = userId;
        return this;
    }
}
