/*
 * Holds the account text, explanation and image sent for an exit notice, each read by Gson from
 * its exit_ key. Serializable lets an instance pass through Java object serialization, and setters
 * return this for chaining.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExitNoticeMessage implements Serializable {
    /**
     * A key absent from the JSON leaves its field null, and the getters return it as is.
     */
    @SerializedName("exit_account")
    private String exitAccount;

    @SerializedName("exit_explain")
    private String exitExplain;

    /**
     * 弹窗图片
     */
    @SerializedName("exit_image")
    private String exitImage;

    public String getExitAccount() {
        return exitAccount;
    }

    public ExitNoticeMessage setExitAccount(String exitAccount) {
        this.exitAccount = exitAccount;
        return this;
    }

    public String getExitExplain() {
        return exitExplain;
    }

    public ExitNoticeMessage setExitExplain(String exitExplain) {
        this.exitExplain = exitExplain;
        return this;
    }

    public String getExitImage() {
        return exitImage;
    }

    public ExitNoticeMessage setExitImage(String exitImage) {
        this.exitImage = exitImage;
        return this;
    }
}
