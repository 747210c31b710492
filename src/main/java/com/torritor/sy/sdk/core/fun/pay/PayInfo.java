/*
 * Carries the parameters of one payment request as a serializable bean. Gson's SerializedName maps
 * each field to its wire key, so the Java names differ from what is sent; for example, orderId
 * goes out as cp_trade_no. The verify annotations mark which fields must be present or
 * non-negative; they only declare rules, and checking them is up to whatever validator reads the
 * object. Every setter returns this, so a request can be built in one chained expression.
 */
package com.torritor.sy.sdk.core.fun.pay;

import com.google.gson.annotations.SerializedName;
import com.torritor.android.lib.util.verify.Min;
import com.torritor.android.lib.util.verify.NotBlank;
import com.torritor.android.lib.util.verify.NotNull;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 支付所需参数
 *
 */
public class PayInfo implements Serializable {

    @NotBlank //必传
    @SerializedName("product")
    private String productName;//商品名称

    @NotBlank //必传
    @SerializedName("product_id")
    private String productId;//商品ID

    /**
     * BigDecimal keeps the fee exact; the annotations require it to be non-null and at least 0, so
     * a zero amount still passes.
     */
    @NotNull //必传
    @Min(0)
    @SerializedName("total_fee")
    private BigDecimal amount;//金额

    @NotBlank
    @SerializedName("cp_trade_no")
    private String orderId;//订单号

    @NotBlank  //必传
    @SerializedName("app_role_id")
    private String roleId;//角色id

    @NotBlank
    @SerializedName("app_role_name")
    private String roleName;//角色名称

    @NotBlank
    @SerializedName("server_id")
    private String serverId;//服务器Id

    @NotBlank  //必传
    @SerializedName("notify_url")
    private String notifyUrl;//服务器回调Url

    /**
     * Boxed, so an unset value is null, which the NotNull rule rejects, while 0 passes Min(0).
     */
    @Min(0)
    @NotNull
    @SerializedName("exchange_rate")
    private Integer rate;//兑换比例

    /**
     * accessToken, payInfo and extra carry no verify annotations, so they may be left unset.
     */
    @SerializedName("access_token")
    private String accessToken;//用户Token

    /**
     * Sent under the key body, not payInfo.
     */
    @SerializedName("body")
    private String payInfo;

    @SerializedName("extra")
    private String extra;//透传字段

    public String getOrderId() {
        return orderId;
    }

    /**
     * Returns this so calls chain, for example new PayInfo().setOrderId(a).setRoleId(b).
     */
    public PayInfo setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public String getRoleId() {
        return roleId;
    }

    public PayInfo setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public String getRoleName() {
        return roleName;
    }

    public PayInfo setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public String getServerId() {
        return serverId;
    }

    public PayInfo setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public String getProductId() {
        return productId;
    }

    public PayInfo setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public String getProductName() {
        return productName;
    }

    public PayInfo setProductName(String productName) {
        this.productName = productName;
        return this;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public PayInfo setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
        return this;
    }

    public Integer getRate() {
        return rate;
    }

    public PayInfo setRate(Integer rate) {
        this.rate = rate;
        return this;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public PayInfo setPayInfo(String payInfo) {
        this.payInfo = payInfo;
        return this;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public PayInfo setAmount(BigDecimal amount) {
        this.amount = amount;
        return this;
    }

    public String getExtra() {
        return extra;
    }

    public PayInfo setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public PayInfo setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }


}
