/*
 * Defines the callbacks a box implementation answers across its life. It receives the SDK config
 * after initialisation, names its BoxType, reacts when an activity resumes, registers its handlers
 * on the web container, runs the one-key login check with a result listener and supplies an
 * authorisation string.
 */
package com.torritor.sy.sdk.core.fun.box.listener;

import android.app.Activity;

import com.torritor.lib.jsbridge.SyWebView;
import com.torritor.sy.sdk.core.fun.SyEventCallback;
import com.torritor.sy.sdk.core.fun.box.BoxType;
import com.torritor.sy.sdk.core.http.entity.SdkConfig;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifeType;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifecycle;
import com.torritor.sy.sdk.core.web.WebFragment;

public interface BoxEvent extends SyEventCallback {
    /**
     * 在SDK初始化完成之后
     */
    void boxConfigInit(SdkConfig config);

    /**
     * 获取盒子类型
     */
    BoxType getBoxType();

    /**
     * 自动登录回调
     */
    @SyLifecycle(SyLifeType.onResume)
    void boxOnResume(Activity activity);

    /**
     * 初始化盒子内的web容器
     */
    void boxInitRegisterWebView(WebFragment webFragment, SyWebView syWebView);

    /**
     * 拉起一键登录
     */
    void boxCheckOneKeyLogin(Activity activity, BoxOneKeyCheckResultListener listener);

    /**
     * 获取开黑盒鉴权字符串
     */
    String boxGetAuthCode();

}
