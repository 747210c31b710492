/*
 * Groups the URLs the server sends for the client's pages: customer, gift, login, new game,
 * payment, personal and box, each mapped by Gson from its snake_case key. Every setter returns
 * void, so unlike most entities in this package these calls cannot be chained.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

public class ClientUrlGroup {
    @SerializedName("customer_url")
    private String customerUrl;

    @SerializedName("gift_url")
    private String giftUrl;

    @SerializedName("login_url")
    private String loginUrl;

    /**
     * The field and its accessors keep the mixed underscore spelling, so callers must use
     * getNew_gameUrl exactly; the JSON key is new_game_url.
     */
    @SerializedName("new_game_url")
    private String new_gameUrl;

    @SerializedName("payment_url")
    private String paymentUrl;

    @SerializedName("personal_url")
    private String personalUrl;

    /**
     * The JSON key is box_url, while the field and its accessors are named boxLoginUrl.
     */
    @SerializedName("box_url")
    private String boxLoginUrl;

    public String getCustomerUrl() {
        return customerUrl;
    }

    public void setCustomerUrl(String customerUrl) {
        this.customerUrl = customerUrl;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public String getNew_gameUrl() {
        return new_gameUrl;
    }

    public void setNew_gameUrl(String new_gameUrl) {
        this.new_gameUrl = new_gameUrl;
    }

    public String getPaymentUrl() {
        return paymentUrl;
    }

    public void setPaymentUrl(String paymentUrl) {
        this.paymentUrl = paymentUrl;
    }

    public String getPersonalUrl() {
        return personalUrl;
    }

    public void setPersonalUrl(String personalUrl) {
        this.personalUrl = personalUrl;
    }

    public String getBoxLoginUrl() {
        return boxLoginUrl;
    }

    public void setBoxLoginUrl(String boxLoginUrl) {
        this.boxLoginUrl = boxLoginUrl;
    }
}
