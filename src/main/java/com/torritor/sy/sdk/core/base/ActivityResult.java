/*
 * Immutable pair of a result code and the Serializable type of the result entity;
 * BaseFragment.setResult takes it together with an entity of that same type, checked at compile
 * time.
 */
package com.torritor.sy.sdk.core.base;

import java.io.Serializable;

/**
 * 页面返回结果：结果码 + 回传实体的类型
 */
public class ActivityResult<T extends Serializable> {

    private final int resultCode;
    private final Class<T> resultClass;

    public ActivityResult(int resultCode, Class<T> resultClass) {
        this.resultCode = resultCode;
        this.resultClass = resultClass;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Class<T> getResultClass() {
        return resultClass;
    }
}
