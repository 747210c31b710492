/*
 * Receives an age-rating reply: a status code, a suitable age and text content, filled by Gson
 * from status, suit_age and content. The fields are boxed types, so absent keys stay null;
 * Serializable allows Java serialization of the whole object.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SySuitAgeResp implements Serializable {

    @SerializedName("status")
    private Integer status;
    @SerializedName("suit_age")
    private Integer suitAge;
    @SerializedName("content")
    private String content;

    public Integer getStatus() {
        return status;
    }

    public SySuitAgeResp setStatus(Integer status) {
        this.status = status;
        return this;
    }

    public Integer getSuitAge() {
        return suitAge;
    }

    public SySuitAgeResp setSuitAge(Integer suitAge) {
        this.suitAge = suitAge;
        return this;
    }

    public String getContent() {
        return content;
    }

    public SySuitAgeResp setContent(String content) {
        this.content = content;
        return this;
    }
}
