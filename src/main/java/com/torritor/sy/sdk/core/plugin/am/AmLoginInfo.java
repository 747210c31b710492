/*
 * Serializable result of a channel login. A success carries the user id that is unique within the
 * channel, and a failure carries a null id plus an error message.
 */
package com.torritor.sy.sdk.core.plugin.am;

import java.io.Serializable;

public class AmLoginInfo implements Serializable {
    /**
     * 渠道内维度唯一用户id
     */
    private final String thirdLoginUniqueId;

    /**
     * 错误msg
     */
    private String errorMsg;

    public AmLoginInfo(String thirdLoginUniqueId) {
        this.thirdLoginUniqueId = thirdLoginUniqueId;
    }


    public static AmLoginInfo success(String uniqueId) {
        return new AmLoginInfo(uniqueId);
    }

    /**
     * Failure is marked by a null id; setErrorMsg returns the same object so the message can be
     * chained.
     */
    public static AmLoginInfo err(String msg) {
        return new AmLoginInfo(null).setErrorMsg(msg);
    }

    public String getThirdLoginUniqueId() {
        return thirdLoginUniqueId;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public AmLoginInfo setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }
}
