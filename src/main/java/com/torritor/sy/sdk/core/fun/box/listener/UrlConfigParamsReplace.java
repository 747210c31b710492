/*
 * Produces one URL parameter value from the SDK's UtilFactory.
 */
package com.torritor.sy.sdk.core.fun.box.listener;

import com.torritor.sy.sdk.core.factory.UtilFactory;

public interface UrlConfigParamsReplace {
    String getParam(UtilFactory utilFactory);
}
