/*
 * Chooses which server-address record the SDK uses: one default record under a default name, plus
 * named records from a map. The chosen name is stored in SharedPreferences. getConfig resolves it,
 * falling back to the default when nothing is stored, the name is unknown, or the application is
 * not set yet, and getHostRecord turns that choice back into its record. getDebugConfigSet lists
 * every name as a sorted Config, and setConfig writes the choice.
 */
package com.torritor.sy.sdk.core.config;

import android.content.SharedPreferences;
import android.util.Log;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.listener.DebugConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 服务地址配置的选择
 * 默认配置名对应默认记录（如 BuildConfig.HOST_CONFIG），其余记录来自 名称 -> 记录 的集合（如 BuildConfig.DEBUG_HOST_CONFIG_MAP）；
 * 选中的配置名保存在 SP（{@link SyGlobalUtils#DEBUG_CONFIG_SP_NAME} / {@link SyGlobalUtils#DEBUG_CONFIG_SP_KEY}），
 * 没有选择、选择的名字不存在或 application 尚未设置时使用默认配置
 */
public class DebugConfigImpl implements DebugConfig {

    public static final String TAG = "sy-debug-config";
    /**
     * 记录中的显示名
     */
    public static final String RECORD_KEY_CONFIG_NAME = "CONFIG_NAME";
    /**
     * 记录中的排序值
     */
    public static final String RECORD_KEY_SORT = "sort";

    private final UtilFactory utilFactory;
    /**
     * If recordMap also holds the default name, this record is used instead, because record checks
     * the default name first.
     */
    private final Map<String, String> defaultRecord;
    private final String defaultName;
    private final Map<String, Map<String, String>> recordMap;

    /**
     * @param utilFactory   用于读写 SP
     * @param defaultRecord 默认配置的服务地址记录
     * @param defaultName   默认配置名
     * @param recordMap     其他配置：配置名 -> 服务地址记录
     */
    public DebugConfigImpl(UtilFactory utilFactory, Map<String, String> defaultRecord, String defaultName,
                           Map<String, Map<String, String>> recordMap) {
        this.utilFactory = utilFactory;
        this.defaultRecord = defaultRecord;
        this.defaultName = defaultName;
        this.recordMap = recordMap;
    }

    @Override
    public Config getConfig() {
        SharedPreferences sp = sp();
        // sp is null while the application is not set, which forces the default name.
        String name = sp == null ? null : sp.getString(SyGlobalUtils.DEBUG_CONFIG_SP_KEY, null);
        // A stored name that is no longer in the records, such as a removed config, also falls
        // back to the default.
        if (name == null || record(name) == null) {
            name = defaultName;
        }
        return getConfig(name);
    }

    @Override
    public Config getConfig(String config) {
        Map<String, String> record = record(config);
        if (record == null) {
            // Unknown names give null rather than a default.
            return null;
        }
        // The display name and sort value come from the record's own keys; missing keys leave them
        // null.
        return new Config()
                .setAliasName(record.get(RECORD_KEY_CONFIG_NAME))
                .setConfig(config)
                .setSort(record.get(RECORD_KEY_SORT));
    }

    @Override
    public List<Config> getDebugConfigSet() {
        // The LinkedHashSet drops a duplicate default name, so with default "prod" and map keys
        // "prod" and "test" the list has two entries, default first before sorting.
        Set<String> names = new LinkedHashSet<>();
        names.add(defaultName);
        names.addAll(recordMap.keySet());
        List<Config> list = new ArrayList<>();
        for (String name : names) {
            list.add(getConfig(name));
        }
        // The final order comes from Config's own ordering, not insertion order.
        Collections.sort(list);
        return list;
    }

    @Override
    public void setConfig(String config) {
        SharedPreferences sp = sp();
        if (sp == null) {
            Log.w(TAG, "setConfig: application 尚未设置，无法保存 " + config);
            return;
        }
        // commit writes synchronously, so the choice is on disk when this method returns.
        sp.edit().putString(SyGlobalUtils.DEBUG_CONFIG_SP_KEY, config).commit();
        Log.d(TAG, "setConfig: " + config);
    }

    /**
     * @return 当前选中配置的服务地址记录（键为 ReqServer 的名字）
     */
    public Map<String, String> getHostRecord() {
        // Resolves the current name through getConfig and then looks its record up again.
        return record(getConfig().getConfig());
    }

    private Map<String, String> record(String name) {
        if (defaultName.equals(name)) {
            return defaultRecord;
        }
        return recordMap.get(name);
    }

    private SharedPreferences sp() {
        // Without an application no preferences can be opened, so callers treat null as "use the
        // default".
        if (utilFactory.application() == null) {
            return null;
        }
        return utilFactory.activity().sp(SyGlobalUtils.DEBUG_CONFIG_SP_NAME);
    }
}
