package com.torritor.sy.sdk.core.listener;

import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.http.WebRequestFactory;
import com.torritor.sy.sdk.core.utils.activity.SyActivityUtilFactory;
import com.torritor.sy.sdk.core.utils.app.msg.BaseMessageFactory;
import com.torritor.sy.sdk.core.utils.gson.GsonFactory;
import com.torritor.sy.sdk.core.utils.perm.PermissionFactory;
import com.torritor.sy.sdk.core.utils.sync.AsyncFactory;
import com.torritor.sy.sdk.core.utils.sys.SystemFactory;

/**
 * 内部工具门面：调用按声明接口分发给注册的实现
 */
public interface SyUtil extends
        UtilFactory,
        WebRequestFactory,
        PermissionFactory,
        SyActivityUtilFactory,
        SystemFactory,
        BaseMessageFactory,
        GsonFactory,
        AsyncFactory {
}
