/*
 * Holds an order's result as the server reports it: the order number plus payStatus and confirm
 * codes, read by Gson, with setters that chain. The codes are boxed Integer, so a missing key
 * leaves null, which throws NullPointerException if unboxed to int.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderResultMessage implements Serializable {

    @SerializedName("order_sn")
    private String orderSn;

    @SerializedName("pay_status")
    private Integer payStatus; // 支付状态

    /**
     * The class stores this code without interpreting it; what each value means is settled by the
     * server and the code that reads it.
     */
    @SerializedName("confirm")
    private Integer confirm;

    public String getOrderSn() {
        return orderSn;
    }

    public OrderResultMessage setOrderSn(String orderSn) {
        this.orderSn = orderSn;
        return this;
    }

    public Integer getPayStatus() {
        return payStatus;
    }

    public OrderResultMessage setPayStatus(Integer payStatus) {
        this.payStatus = payStatus;
        return this;
    }

    public Integer getConfirm() {
        return confirm;
    }

    public OrderResultMessage setConfirm(Integer confirm) {
        this.confirm = confirm;
        return this;
    }
}
