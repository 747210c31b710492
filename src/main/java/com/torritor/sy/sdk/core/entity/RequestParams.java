/*
 * Rewarded-ad request parameters holding only a user id, kept as a String, with a setter that
 * returns this for chaining.
 */
package com.torritor.sy.sdk.core.entity;

/**
 * 激励广告请求参数
 */
public class RequestParams {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public RequestParams setUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
