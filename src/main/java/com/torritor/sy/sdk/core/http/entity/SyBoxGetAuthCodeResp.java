/*
 * Receives the authorize code from a response; Gson fills authorizeCode from the JSON key
 * authorize_code and leaves it null when that key is absent.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

public class SyBoxGetAuthCodeResp {
   @SerializedName("authorize_code")
    private String authorizeCode;

    public String getAuthorizeCode() {
        return authorizeCode;
    }

    public SyBoxGetAuthCodeResp setAuthorizeCode(String authorizeCode) {
        this.authorizeCode = authorizeCode;
        return this;
    }
}
