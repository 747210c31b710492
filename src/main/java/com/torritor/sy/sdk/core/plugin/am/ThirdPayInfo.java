/*
 * Data object that Gson fills from the pay JSON sent by the web pay page, with each field bound to
 * its JSON key through @SerializedName. It reaches the factory's pay method through the pay bridge
 * observer. Every field is a reference type, so a key missing from the JSON leaves that field
 * null. Every setter returns this, so an instance can also be built by chaining.
 */
package com.torritor.sy.sdk.core.plugin.am;

import com.google.gson.annotations.SerializedName;

/**
 * Plain holder with no validation; callers must handle null fields and the string forms of amounts
 * and rates themselves.
 */
public class ThirdPayInfo {

    /**
     * 授权access_token
     */
    @SerializedName("access_token")
    private String accessToken;

    /**
     * 金额，单位：分
     */
    @SerializedName("total_fee")
    private Long totalFee;

    /**
     * 额外参数
     */
    @SerializedName("extra")
    private String extra;

    /**
     * new Notify Url
     */
    @SerializedName("notify_url")
    private String notifyUrl;

    /**
     * 未处理的 Notify Url
     */
    @SerializedName("notifyUrl")
    private String syNotifyUrl;

    /**
     * Cp的订单号
     */
    @SerializedName("cp_trade_no")
    private String cpTradeNo;

    /**
     * 商品名称
     */
    @SerializedName("body")
    private String body;

    /**
     * 商品Id
     */
    @SerializedName("product_id")
    private String productId;

    /**
     * 商品
     */
    @SerializedName("product")
    private String product;

    /**
     * 汇率
     */
    @SerializedName("exchange_rate")
    private String exchangeRate;

    /**
     * 玩家自身角色id
     */
    @SerializedName("app_role_id")
    private String appRoleId;

    /**
     * 玩家自身角色名
     */
    @SerializedName("app_role_name")
    private String appRoleName;

    /**
     * 角色所在服务器
     */
    @SerializedName("server_id")
    private String serverId;

    /**
     * 本次要支付的金额
     */
    @SerializedName("zfAmount")
    private String zfAmount;

    /**
     * 用户的incr_uid
     */
    @SerializedName("uid")
    private String uid;

    /**
     * 用户名(纯文本，无编码才有)
     */
    @SerializedName("username")
    private String username;

    /**
     * 新订单号
     */
    @SerializedName("order_sn")
    private String orderSn;

    public String getAccessToken() {
        return accessToken;
    }

    public ThirdPayInfo setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    /**
     * Boxed Long, so it is null, not 0, when total_fee is absent; unboxing it without a check
     * throws.
     */
    public Long getTotalFee() {
        return totalFee;
    }

    public ThirdPayInfo setTotalFee(Long totalFee) {
        this.totalFee = totalFee;
        return this;
    }

    public String getExtra() {
        return extra;
    }

    public ThirdPayInfo setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    /**
     * Value of the JSON key "notify_url". The separate camel-case key "notifyUrl" fills
     * syNotifyUrl instead.
     */
    public String getNotifyUrl() {
        return notifyUrl;
    }

    public ThirdPayInfo setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
        return this;
    }

    /**
     * Also logged by the pay bridge observer when a pay request arrives.
     */
    public String getCpTradeNo() {
        return cpTradeNo;
    }

    public ThirdPayInfo setCpTradeNo(String cpTradeNo) {
        this.cpTradeNo = cpTradeNo;
        return this;
    }

    public String getBody() {
        return body;
    }

    public ThirdPayInfo setBody(String body) {
        this.body = body;
        return this;
    }

    public String getProductId() {
        return productId;
    }

    public ThirdPayInfo setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public String getProduct() {
        return product;
    }

    public ThirdPayInfo setProduct(String product) {
        this.product = product;
        return this;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public ThirdPayInfo setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
        return this;
    }

    public String getAppRoleId() {
        return appRoleId;
    }

    public ThirdPayInfo setAppRoleId(String appRoleId) {
        this.appRoleId = appRoleId;
        return this;
    }

    public String getAppRoleName() {
        return appRoleName;
    }

    public ThirdPayInfo setAppRoleName(String appRoleName) {
        this.appRoleName = appRoleName;
        return this;
    }

    public String getServerId() {
        return serverId;
    }

    public ThirdPayInfo setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    /**
     * Kept as a string, unlike totalFee, so no numeric parsing happens at the Gson step.
     */
    public String getZfAmount() {
        return zfAmount;
    }

    public ThirdPayInfo setZfAmount(String zfAmount) {
        this.zfAmount = zfAmount;
        return this;
    }

    public String getUid() {
        return uid;
    }

    public ThirdPayInfo setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public String getUsername() {
        return username;
    }

    public ThirdPayInfo setUsername(String username) {
        this.username = username;
        return this;
    }

    /**
     * Separate from cpTradeNo: it is mapped from "order_sn", while the CP's own number comes from
     * "cp_trade_no".
     */
    public String getOrderSn() {
        return orderSn;
    }

    public ThirdPayInfo setOrderSn(String orderSn) {
        this.orderSn = orderSn;
        return this;
    }

    /**
     * Value of the JSON key "notifyUrl", stored apart from getNotifyUrl's "notify_url" so that
     * both can be present at once.
     */
    public String getSyNotifyUrl() {
        return syNotifyUrl;
    }

    public ThirdPayInfo setSyNotifyUrl(String syNotifyUrl) {
        this.syNotifyUrl = syNotifyUrl;
        return this;
    }
}
