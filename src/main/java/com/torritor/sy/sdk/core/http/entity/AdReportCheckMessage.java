/*
 * Holds the reply to an ad report check, filled by Gson from the canReport and price keys; each
 * setter returns this so calls can be chained.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class AdReportCheckMessage {

    /**
     * 是否上报
     */
    @SerializedName("canReport")
    private Integer canReport;

    /**
     * BigDecimal keeps the price as the exact decimal given in the JSON, with no binary
     * floating-point rounding.
     */
    @SerializedName("price")
    private BigDecimal price;

    public Integer getCanReport() {
        return canReport;
    }

    public AdReportCheckMessage setCanReport(Integer canReport) {
        this.canReport = canReport;
        return this;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public AdReportCheckMessage setPrice(BigDecimal price) {
        this.price = price;
        return this;
    }
}
