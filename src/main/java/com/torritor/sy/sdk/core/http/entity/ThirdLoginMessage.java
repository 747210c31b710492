/*
 * Account pair filled by Gson from a third-party login reply. The JSON key account_id maps to
 * accountId, while password keeps its field name.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 第三方登录映射的账号，密码为 DES 加密后的 Base64
 */
public class ThirdLoginMessage {
    @SerializedName("account_id")
    private String accountId;
    private String password;

    public String getAccountId() {
        return accountId;
    }

    public String getPassword() {
        return password;
    }
}
