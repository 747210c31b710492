/*
 * Declares the meta-data key names for app key, app secret and SDK status, so an implementation
 * can swap them.
 */
package com.torritor.sy.sdk.core.config.meta;

/**
 * meta-data 的键名
 */
public interface MetaDataNameFactory {
    String appKeyName();

    String appSecretName();

    String sdkStatusName();
}
