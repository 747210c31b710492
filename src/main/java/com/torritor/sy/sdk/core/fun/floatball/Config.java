/*
 * Holds optional active and force-remind configs, each set by its own setConfig overload. check
 * picks one branch and passes result.iconMake a flag, an icon URL, a second flag and a click
 * listener. Every click opens a web page whose URL is looked up by URLType in the global config.
 */
package com.torritor.sy.sdk.core.fun.floatball;

import android.content.Context;
import android.text.TextUtils;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.URLType;
import com.torritor.sy.sdk.core.fun.floatball.active.ActiveConfig;
import com.torritor.sy.sdk.core.fun.floatball.force.remind.ForceRemindConfig;
import com.torritor.sy.sdk.core.fun.floatball.view.ActionFloatView;
import com.torritor.sy.sdk.core.web.third.LoadConfig;
import com.torritor.sy.sdk.core.web.third.ThirdApplicationContainerActivity;

/**
 * 悬浮球图标配置：决定图标、小红点和点击行为。
 * 优先级：活动图标（点击打开活动页）&gt; 强提醒（提醒图标和小红点）&gt; 默认图标；后两者点击打开悬浮球功能页
 */
public class Config {
    private ActionFloatView floatView;
    private ForceRemindConfig forceRemindConfig;
    private ActiveConfig activeConfig;

    public void setFloatView(ActionFloatView floatView) {
        this.floatView = floatView;
    }

    public void setConfig(ForceRemindConfig forceRemindConfig) {
        this.forceRemindConfig = forceRemindConfig;
    }

    public void setConfig(ActiveConfig activeConfig) {
        this.activeConfig = activeConfig;
    }

    /**
     * Branches are tried in order and the first match wins. A null config skips its branch, so
     * with neither config set the default branch runs.
     */
    public void check(Context context, ActionFloatView.ConfigCheckResult result) {
        if (activeConfig != null && activeConfig.isChangeIcon()) {
            // Passes true and the active icon URL. The click marks the config as clicked, opens
            // the active page, and asks for a new status check so the icon can be rebuilt.
            result.iconMake(true, activeConfig.getIconUrl(), false, v -> {
                activeConfig.setOnclick();
                open(context, URLType.ACTIVE_LINK_SUMMARY);
                SyGlobalUtils.event().notifyFloatStatusCheck();
            });
        } else if (forceRemindConfig != null && forceRemindConfig.isRemind()) {
            String icon = forceRemindConfig.getRemindIcon();
            // The first flag is true only when the remind icon is non-empty. This is the only
            // branch that passes true as the third argument.
            result.iconMake(!TextUtils.isEmpty(icon), icon, true, v -> open(context, URLType.FLOAT_BALL_FUN_URL));
        } else {
            // Default branch: no icon URL and both flags false.
            result.iconMake(false, null, false, v -> open(context, URLType.FLOAT_BALL_FUN_URL));
        }
    }

    private static void open(Context context, URLType type) {
        // Looks up the URL for the given type in the global web-URL map and loads it in
        // ThirdApplicationContainerActivity.
        ThirdApplicationContainerActivity.load(context, new LoadConfig(SyGlobalUtils.config().webUrl().get(type)));
    }
}
