/*
 * Receives the floating-ball reminder settings from a JSON response: whether to remind, an icon,
 * an article id, a list of message article ids, a reminder type and a menu id. Gson fills the
 * fields by their @SerializedName keys; every field is a boxed type, so a missing key leaves null
 * rather than 0. The class implements Serializable, so Java serialization can write it out as long
 * as the list it holds is serializable too.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SyFloatRemindResp implements Serializable {

    @SerializedName("remind")
    private Integer remind;
    @SerializedName("remind_icon")
    private String remindIcon;
    @SerializedName("remind_article_id")
    private Integer remindArticleId;
    /**
     * When Gson deserializes this field, it builds an ArrayList of Integer; an empty JSON array
     * gives an empty list, and a missing key leaves the field null.
     */
    @SerializedName("message_article_list")
    private List<Integer> messageArticleList;
    @SerializedName("remind_type")
    private Integer remindType;
    @SerializedName("remind_menu_id")
    private Integer remindMenuId;

    public Integer getRemind() {
        return remind;
    }

    public SyFloatRemindResp setRemind(Integer remind) {
        this.remind = remind;
        return this;
    }

    public String getRemindIcon() {
        return remindIcon;
    }

    public SyFloatRemindResp setRemindIcon(String remindIcon) {
        this.remindIcon = remindIcon;
        return this;
    }

    public Integer getRemindArticleId() {
        return remindArticleId;
    }

    public SyFloatRemindResp setRemindArticleId(Integer remindArticleId) {
        this.remindArticleId = remindArticleId;
        return this;
    }

    public List<Integer> getMessageArticleList() {
        return messageArticleList;
    }

    public SyFloatRemindResp setMessageArticleList(List<Integer> messageArticleList) {
        this.messageArticleList = messageArticleList;
        return this;
    }

    public Integer getRemindType() {
        return remindType;
    }

    public SyFloatRemindResp setRemindType(Integer remindType) {
        this.remindType = remindType;
        return this;
    }

    public Integer getRemindMenuId() {
        return remindMenuId;
    }

    public SyFloatRemindResp setRemindMenuId(Integer remindMenuId) {
        this.remindMenuId = remindMenuId;
        return this;
    }

}
