/*
 * Outcome codes; PayImpl here also uses NONE for an order still awaiting payment.
 */
package com.torritor.sy.sdk.core.fun.auth;

/**
 * 登录结果
 */
public enum Result {
    SUCCESS,
    FAILURE,
    CANCEL,
    NONE
}
