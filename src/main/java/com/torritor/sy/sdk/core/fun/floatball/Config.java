package com.torritor.sy.sdk.core.fun.floatball;

import android.content.Context;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.URLType;
import com.torritor.sy.sdk.core.fun.floatball.view.ActionFloatView;
import com.torritor.sy.sdk.core.web.third.LoadConfig;
import com.torritor.sy.sdk.core.web.third.ThirdApplicationContainerActivity;

/**
 * 悬浮球图标配置：决定图标、小红点和点击行为
 */
public class Config {
    private ActionFloatView floatView;

    public void setFloatView(ActionFloatView floatView) {
        this.floatView = floatView;
    }

    /**
     * 默认图标，点击打开悬浮球功能页
     */
    public void check(Context context, ActionFloatView.ConfigCheckResult result) {
        result.iconMake(false, null, false, v -> ThirdApplicationContainerActivity.load(context,
                new LoadConfig(SyGlobalUtils.config().webUrl().get(URLType.FLOAT_BALL_FUN_URL))));
    }
}
