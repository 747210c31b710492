/*
 * Gson-mapped voucher record read from server JSON, holding an id, name, type, discount or
 * threshold amounts, validity period strings and status codes. It implements Serializable, and
 * every field type (Integer, String, BigDecimal) is serializable as well. Setters return this for
 * chaining.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

public class VoucherMessage implements Serializable {

    /**
     * 优惠券id
     */
    @SerializedName("id")
    private Integer id;

    /**
     * 优惠券名称
     */
    @SerializedName("name")
    private String name;

    /**
     * 优惠券类型： 1-满减券，2-折扣券
     */
    @SerializedName("type")
    private Integer type;

    /**
     * 折扣（仅type=2时返回）(用百分比表示)
     */
    @SerializedName("percent")
    private BigDecimal percent;

    /**
     * 满减条件金额（仅type=1时返回）
     */
    @SerializedName("condition_money")
    private Integer conditionMoney;

    /**
     * 减免金额（仅type=1时返回）
     */
    @SerializedName("off_money")
    private Integer offMoney;

    /**
     * 优惠券生效时间
     */
    @SerializedName("effective_time")
    private String effectiveTime;

    /**
     * 优惠券失效时间
     */
    @SerializedName("invalid_time")
    private String invalidTime;

    /**
     * 优惠券有效性  1有效  2已使用 3已失效
     */
    @SerializedName("valid")
    private Integer valid;

    /**
     * 冻结状态 0：未冻结 1：冻结状态
     */
    @SerializedName("freeze_status")
    private Integer freezeStatus;

    public Integer getId() {
        return id;
    }

    public VoucherMessage setId(Integer id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public VoucherMessage setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * The type decides whether the server fills percent or conditionMoney/offMoney; this class
     * does not enforce that link.
     */
    public Integer getType() {
        return type;
    }

    /**
     * No validation: any integer from the JSON is stored as it is.
     */
    public VoucherMessage setType(Integer type) {
        this.type = type;
        return this;
    }

    /**
     * BigDecimal equals also compares scale (50 and 50.0 differ), so use compareTo when checking a
     * discount value.
     */
    public BigDecimal getPercent() {
        return percent;
    }

    public VoucherMessage setPercent(BigDecimal percent) {
        this.percent = percent;
        return this;
    }

    /**
     * Integer, so a type-2 voucher without this key yields null, and unboxing it to int would
     * throw NullPointerException.
     */
    public Integer getConditionMoney() {
        return conditionMoney;
    }

    public VoucherMessage setConditionMoney(Integer conditionMoney) {
        this.conditionMoney = conditionMoney;
        return this;
    }

    public Integer getOffMoney() {
        return offMoney;
    }

    public VoucherMessage setOffMoney(Integer offMoney) {
        this.offMoney = offMoney;
        return this;
    }

    /**
     * Both time fields stay raw strings; nothing here parses them or checks their format.
     */
    public String getEffectiveTime() {
        return effectiveTime;
    }

    public VoucherMessage setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
        return this;
    }

    public String getInvalidTime() {
        return invalidTime;
    }

    public VoucherMessage setInvalidTime(String invalidTime) {
        this.invalidTime = invalidTime;
        return this;
    }

    /**
     * Raw Integer code with no enum or range check, so unknown values from the server pass through
     * unchanged.
     */
    public Integer getValid() {
        return valid;
    }

    public VoucherMessage setValid(Integer valid) {
        this.valid = valid;
        return this;
    }

    public Integer getFreezeStatus() {
        return freezeStatus;
    }

    public VoucherMessage setFreezeStatus(Integer freezeStatus) {
        this.freezeStatus = freezeStatus;
        return this;
    }
}
