/*
 * Base for extension plugins that stores the injected UtilFactory and offers shortcuts to its
 * application, activity and base-message helpers. setUtilFactory must run before any shortcut,
 * because each one dereferences the field.
 */
package com.torritor.sy.sdk.core.plugin;

import android.app.Application;

import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.utils.activity.SyActivityFactory;
import com.torritor.sy.sdk.core.utils.app.msg.BaseMessageFactory;

/**
 * 扩展插件的基类，持有 SDK 工具集
 */
public abstract class AbstractExpendsFactory implements SdkExpendFactory {
    protected UtilFactory utilFactory;

    @Override
    public void setUtilFactory(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    protected Application application() {
        return utilFactory.application();
    }

    protected SyActivityFactory activity() {
        return utilFactory.activity();
    }

    protected BaseMessageFactory base() {
        return utilFactory.base();
    }
}
