/*
 * Keeps the server's remind response in a volatile field and the set of read article ids in
 * SharedPreferences. check fetches the response and notifyRemindReadArticleId records a read id.
 * Both then call notifyFloatStatusCheck so the float ball re-reads isRemind and getRemindIcon.
 * isRemind compares the two stores on every call, and the read set persists across restarts.
 */
package com.torritor.sy.sdk.core.fun.floatball.force.remind;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.entity.SyFloatRemindResp;

import java.util.HashSet;
import java.util.Set;

/**
 * 悬浮球强提醒：服务端开启提醒且提醒文章未读时，悬浮球显示提醒图标和小红点；文章读过后取消
 */
public class ForceRemindConfig {

    public static final String TAG = "sy-float-config-remind";
    public static final String SP_NAME = "sy-float-config-remind-sp-name";
    public static final String READ_ARTICLE_IDS = "read-article-ids";

    private final UtilFactory utilFactory;
    private volatile SyFloatRemindResp remind;

    public ForceRemindConfig(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    private SharedPreferences sp() {
        return utilFactory.activity().sp(SP_NAME);
    }

    /**
     * 获取提醒配置，完成后重新检查悬浮球图标
     */
    public void check() {
        // The request uses only the app key. A response replaces remind, and null content turns
        // reminding off.
        utilFactory.http().sy().floatRemind(utilFactory.base().appKey())
                .enqueue(new EntityCallback<SyResp<SyFloatRemindResp>>() {
                    @Override
                    public void onResponse(SyResp<SyFloatRemindResp> resp) {
                        remind = resp.getContent();
                        Log.d(TAG, "check: 强提醒 " + isRemind());
                        SyGlobalUtils.event().notifyFloatStatusCheck();
                    }
                });
    }

    /**
     * 前端通知文章已读
     */
    public void notifyRemindReadArticleId(String articleId) {
        // A null or empty id is ignored and triggers no status check.
        if (TextUtils.isEmpty(articleId)) {
            return;
        }
        // The stored set is copied because Android forbids modifying the instance getStringSet
        // returns. Adding an id that is already present leaves the set unchanged.
        Set<String> ids = new HashSet<>(sp().getStringSet(READ_ARTICLE_IDS, new HashSet<>()));
        ids.add(articleId);
        sp().edit().putStringSet(READ_ARTICLE_IDS, ids).apply();
        SyGlobalUtils.event().notifyFloatStatusCheck();
    }

    /**
     * @return 是否强提醒：服务端开启提醒，且提醒文章尚未读过
     */
    public boolean isRemind() {
        // A local copy keeps the checks below on one response even if check replaces it
        // concurrently. Example: remind 1 with article id 42 and stored ids {"42"} gives false;
        // remind 1 with a null article id gives true; remind null or 0 gives false.
        SyFloatRemindResp resp = remind;
        if (resp == null || !Integer.valueOf(1).equals(resp.getRemind())) {
            return false;
        }
        // Article ids are compared as strings through String.valueOf.
        return resp.getRemindArticleId() == null
                || !sp().getStringSet(READ_ARTICLE_IDS, new HashSet<>()).contains(String.valueOf(resp.getRemindArticleId()));
    }

    /**
     * @return 提醒图标地址，没有时为 null
     */
    public String getRemindIcon() {
        SyFloatRemindResp resp = remind;
        return resp == null ? null : resp.getRemindIcon();
    }
}
