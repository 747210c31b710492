/*
 * Model that supplies SdkInfo to an SdkInfoCallback.
 */
package com.torritor.sy.sdk.core.fun.init;

import com.torritor.sy.sdk.core.factory.ModelFactory;

/**
 * SDK 信息获取
 */
public interface SdkInfoModel extends ModelFactory {
    void getSDkInfo(SdkInfoCallback callback);
}
