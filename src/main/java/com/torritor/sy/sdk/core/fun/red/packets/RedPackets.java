/*
 * A role report enters checkRedPacketRule, which needs a logged-in user, then either uses the
 * rules cached in memory or fetches them asynchronously and checks once they arrive. check turns
 * each rule's condition into a role value with value, compares it with meets, and hands rules that
 * pass and are not yet recorded to report. The record of sent reports lives in SharedPreferences
 * as a string set of keys; check reads it, and report's success callback adds to it.
 */
package com.torritor.sy.sdk.core.fun.red.packets;

import android.content.SharedPreferences;
import android.util.Log;

import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.entity.RPRule;
import com.torritor.sy.sdk.core.http.entity.SyPacketRuleReq;
import com.torritor.sy.sdk.core.http.entity.SyRedPacketThresholdReq;
import com.torritor.sy.sdk.core.utils.Utils;
import com.torritor.sy.sdk.core.web.login.SyUserInfo;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.ResponseBody;

/**
 * 红包：角色上报时取红包规则（每个用户取一次），角色达到规则阈值时上报，每个角色每条规则只报一次（上报成功才记下，失败的下次角色上报时再报）。
 * 条件类型 condition_type：1 等级、2 战力、3 累计充值；relationship 为比较符（&gt; &gt;= = &lt;= &lt;，其他按 &gt;=）。
 * 签名与获取网页地址相同：md5(appSecret + 请求的其余字段按声明顺序相连)。
 */
public class RedPackets implements RedPacketEvent {

    public static final String TAG = "sy-red-packets";
    private static final String SP_NAME = "sy-red-packets";
    private static final String SP_KEY_REPORTED = "reported";

    private final UtilFactory utilFactory;
    /**
     * Owner of the cached rules; a different logged-in user forces a fresh fetch.
     */
    private Integer rulesUserId;
    private List<RPRule> rules;

    public RedPackets(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    @Override
    public void checkRedPacketRule(RoleMessage message) {
        // Without a logged-in user nothing is fetched or reported.
        SyUserInfo user = utilFactory.config().getUserInfo();
        if (user == null) {
            return;
        }
        if (rules != null && user.getUserId().equals(rulesUserId)) {
            check(message, user);
            return;
        }
        String appKey = utilFactory.base().appKey();
        // The callback checks the message that triggered this fetch; role reports made while it is
        // pending each start their own fetch, since rules is still null.
        utilFactory.http().sy().redPacketRule(new SyPacketRuleReq()
                        .setAppKey(appKey)
                        .setAccessToken(user.getAccessToken())
                        .setUserId(user.getUserId())
                        .setSign(Utils.md5(utilFactory.base().appSecret() + appKey + user.getAccessToken() + user.getUserId())))
                .enqueue(new EntityCallback<SyResp<List<RPRule>>>() {
                    @Override
                    public void onResponse(SyResp<List<RPRule>> resp) {
                        // A null content leaves rules null, so check returns and the next role
                        // report fetches again.
                        rules = resp.getContent();
                        rulesUserId = user.getUserId();
                        check(message, user);
                    }
                });
    }

    private void check(RoleMessage message, SyUserInfo user) {
        if (rules == null) {
            return;
        }
        SharedPreferences sp = utilFactory.activity().sp(SP_NAME);
        // Copied because the set returned by getStringSet must not be modified in place.
        Set<String> reported = new HashSet<>(sp.getStringSet(SP_KEY_REPORTED, new HashSet<>()));
        for (RPRule rule : rules) {
            // E.g. user 42, server s1, role r9, type 2, threshold 5000 gives "42/s1/r9/2/5000";
            // the relationship is not part of the key.
            String key = user.getUserId() + "/" + message.getServerId() + "/" + message.getRoleId() + "/"
                    + rule.getConditionType() + "/" + rule.getThreshold();
            // A null threshold is skipped first, because meets and report unbox it to a long.
            if (rule.getThreshold() == null || reported.contains(key) || !meets(value(message, rule.getConditionType()), rule)) {
                continue;
            }
            report(message, user, rule, key);
        }
    }

    /**
     * Unknown condition types, missing fields and text that is not a number all give null, which
     * meets treats as not met.
     */
    private static BigDecimal value(RoleMessage message, Integer conditionType) {
        String value = null;
        if (Integer.valueOf(1).equals(conditionType)) {
            value = message.getLevel() == null ? null : String.valueOf(message.getLevel());
        } else if (Integer.valueOf(2).equals(conditionType)) {
            value = message.getBattlePower();
        } else if (Integer.valueOf(3).equals(conditionType)) {
            value = message.getTotalRecharge();
        }
        try {
            return value == null ? null : new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            Log.w(TAG, "value: 不是数字 " + value);
            return null;
        }
    }

    static boolean meets(BigDecimal value, RPRule rule) {
        if (value == null) {
            return false;
        }
        // compareTo ignores scale, so "100.0" equals a threshold of 100.
        int c = value.compareTo(BigDecimal.valueOf(rule.getThreshold()));
        String relationship = Utils.notNull(rule.getRelationship(), "").trim();
        // With value 100 and threshold 100, ">" and "<" give false while "=", "<=" and ">=" give
        // true; a null, blank or unknown relationship falls to ">=".
        switch (relationship) {
            case ">":
                return c > 0;
            case "=":
                return c == 0;
            case "<":
                return c < 0;
            case "<=":
                return c <= 0;
            default:
                return c >= 0;
        }
    }

    private void report(RoleMessage message, SyUserInfo user, RPRule rule, String key) {
        String appKey = utilFactory.base().appKey();
        long threshold = rule.getThreshold();
        Log.d(TAG, String.format("report: 角色 %s 达到条件 %s %s %d", message.getRoleId(), rule.getConditionType(), rule.getRelationship(), threshold));
        // The signature joins appSecret with six request fields in the order written below,
        // leaving out role and server names; a null field becomes the text "null" in it.
        utilFactory.http().sy().thresholdReport(new SyRedPacketThresholdReq()
                        .setAppKey(appKey)
                        .setServerNum(message.getServerId())
                        .setRoleId(message.getRoleId())
                        .setConditionType(rule.getConditionType())
                        .setThreshold(threshold)
                        .setUserId(user.getUserId())
                        .setRoleName(message.getRoleName())
                        .setServerName(message.getServerName())
                        .setSign(Utils.md5(utilFactory.base().appSecret() + appKey + message.getServerId() + message.getRoleId()
                                + rule.getConditionType() + threshold + user.getUserId())))
                .enqueue(new EntityCallback<ResponseBody>() {
                    @Override
                    public void onResponse(ResponseBody body) {
                        Log.d(TAG, "report: 红包阈值已上报");
                        SharedPreferences sp = utilFactory.activity().sp(SP_NAME);
                        // Prefs are read again here, not taken from check, so keys stored by other
                        // reports since then are kept; the copy is again needed before adding.
                        Set<String> reported = new HashSet<>(sp.getStringSet(SP_KEY_REPORTED, new HashSet<>()));
                        reported.add(key);
                        sp.edit().putStringSet(SP_KEY_REPORTED, reported).apply();
                    }
                });
    }
}
