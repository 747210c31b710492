/*
 * Describes a floating bubble read from JSON: its text and colours, a show window between two
 * dates, and the timing numbers for one showing, a count and an interval. toMD5 folds every field
 * into one string and hashes it, so callers can compare a single fingerprint instead of each
 * field. getLoopSection turns the single showing time plus the interval into one cycle length.
 * Setters return this for chaining, and toString formats the two dates through Utils.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;
import com.torritor.sy.sdk.core.utils.Utils;

import java.util.Date;

public class AirBubble {

    @SerializedName("text")
    private String text;

    @SerializedName("text_color")
    private String textColor;

    @SerializedName("bg_color")
    private String backgroundColor;

    /**
     * Gson fills the two Date fields by parsing the JSON text with whatever date format the Gson
     * instance doing the parsing is set up with.
     */
    @SerializedName("show_begin")
    private Date showBegin;

    @SerializedName("show_end")
    private Date showEnd;

    /**
     * 单次展示时长
     */
    @SerializedName("single_time")
    private Integer singleShowTime;

    /**
     * 显示次数
     */
    @SerializedName("count")
    private Integer showCount;
    /**
     * 间隔时长
     */
    @SerializedName("interval_time")
    private Integer intervalTime;

    @SerializedName("updated_at")
    private String updatedAt;

    /**
     * Joins all nine fields with ", " in a fixed order and hashes the result, so a change in any
     * field changes the input; a null field becomes the text null, and the dates enter through
     * Date.toString, which depends on the default time zone.
     */
    public String toMD5() {
        return Utils.md5(text + ", " + textColor + ", " + backgroundColor + ", " + showBegin + ", " + showEnd + ", " + singleShowTime + ", " + showCount + ", " + updatedAt + ", " + intervalTime);
    }

    /**
     * Adds the two Integer fields, then multiplies by 1000L, e.g. 5 and 10 give 15000; the
     * addition happens in int before the long multiply widens it, and a null in either field
     * throws NullPointerException on unboxing.
     */
    public long getLoopSection() {
        return (singleShowTime + intervalTime) * 1000L;
    }

    public String getText() {
        return text;
    }

    public AirBubble setText(String text) {
        this.text = text;
        return this;
    }

    public String getTextColor() {
        return textColor;
    }

    public AirBubble setTextColor(String textColor) {
        this.textColor = textColor;
        return this;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public AirBubble setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public Date getShowBegin() {
        return showBegin;
    }

    public AirBubble setShowBegin(Date showBegin) {
        this.showBegin = showBegin;
        return this;
    }

    public Date getShowEnd() {
        return showEnd;
    }

    public AirBubble setShowEnd(Date showEnd) {
        this.showEnd = showEnd;
        return this;
    }

    public Integer getSingleShowTime() {
        return singleShowTime;
    }

    public AirBubble setSingleShowTime(Integer singleShowTime) {
        this.singleShowTime = singleShowTime;
        return this;
    }

    public Integer getShowCount() {
        return showCount;
    }

    public AirBubble setShowCount(Integer showCount) {
        this.showCount = showCount;
        return this;
    }

    public Integer getIntervalTime() {
        return intervalTime;
    }

    public AirBubble setIntervalTime(Integer intervalTime) {
        this.intervalTime = intervalTime;
        return this;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public AirBubble setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
        return this;
    }

    @Override
    public String toString() {
        return "AirBubble{" +
                "text='" + text + '\'' +
                ", textColor='" + textColor + '\'' +
                ", backgroundColor='" + backgroundColor + '\'' +
                ", showBegin=" + Utils.date(showBegin).format() +
                ", showEnd=" + Utils.date(showEnd).format() +
                ", singleShowTime=" + singleShowTime +
                ", showCount=" + showCount +
                ", intervalTime=" + intervalTime +
                ", updatedAt='" + updatedAt + '\'' +
                '}';
    }
}
