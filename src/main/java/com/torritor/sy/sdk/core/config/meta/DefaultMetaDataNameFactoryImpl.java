/*
 * Supplies the default manifest meta-data key names: the app key and secret names reuse
 * BaseMessageFactoryImpl constants, while the SDK status name is a literal defined here.
 */
package com.torritor.sy.sdk.core.config.meta;

import com.torritor.sy.sdk.core.utils.app.msg.BaseMessageFactoryImpl;

/**
 * 默认的 meta-data 键名
 */
public class DefaultMetaDataNameFactoryImpl implements MetaDataNameFactory {
    @Override
    public String appKeyName() {
        return BaseMessageFactoryImpl.META_DATA_KEY_YW_APP_KEY;
    }

    @Override
    public String appSecretName() {
        return BaseMessageFactoryImpl.META_DATA_KEY_APP_SECRET;
    }

    @Override
    public String sdkStatusName() {
        return "sy_sdk_status";
    }
}
