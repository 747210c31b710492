/*
 * Tracks the activity state of the float icon: whether an activity is switched on, the icon URL,
 * and whether the user has clicked it. isChangeIcon returns true only when show is set, the URL is
 * not empty and no click has been recorded. clearStatus lets the icon become eligible again.
 */
package com.torritor.sy.sdk.core.fun.floatball.active;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.torritor.android.util.picture.loader.SyIMG;
import com.torritor.sy.sdk.core.factory.UtilFactory;

public class ActiveConfig {
    public static final String TAG = "sy-float-config-active";

    public static final String SP_NAME = "sy-float-config-active-sp-name";
    public static final String CLICK_ACTIVE = "float-config-active-click-";

    public static final String ICON_URL = "float-icon-url";

    private final UtilFactory utilFactory;
    /**
     * Volatile because these flags may be written and read from different threads.
     */
    private volatile boolean show;// 是否显示活动
    private volatile boolean click = false;// 是否点击

    private String iconUrl; // 浮标icon地址

    public ActiveConfig(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    private SharedPreferences sp() {
        return utilFactory.activity().sp(SP_NAME);
    }

    public void setShow(boolean show) {
        this.show = show;
    }


    // iconUrl
    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;

        // A null or empty URL is stored but not pre-downloaded.
        if(TextUtils.isEmpty(iconUrl))return;

        // 预先缓存起来
        SyIMG.get().downloadCache(iconUrl);
    }

    public void setOnclick() {
        click = true;
    }

    public boolean isClick() {
        return click;
    }

    /**
     * Example: show=true and URL set gives true until setOnclick; after that it gives false until
     * clearStatus.
     */
    public boolean isChangeIcon() {
        if (!show) return false;
        if(TextUtils.isEmpty(iconUrl)) {
            Log.w(TAG, "isChangeIcon: Icon 链接为空");
            return false;
        }

        return !isClick();
    }

    public void clearStatus() {
        click = false;
    }
}
