/*
 * Opens any SDK web page inside a container Activity. load() stores the LoadConfig in a static map
 * under a new id and puts only that id in the Intent; onCreate looks it up, sizes the panel and
 * adds a ThirdWebFragment for the URL. onBackPressed goes back in web history first, then calls
 * the optional listener and closes the page if the config allows. onDestroy drops the config once
 * the Activity is finishing.
 */
package com.torritor.sy.sdk.core.web.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.base.ContainerActivity;
import com.torritor.sy.sdk.core.web.SDKWebView;
import com.torritor.sy.sdk.core.web.WebFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 说明：打开 SDK 的任意网页（VIP、活动闪页、防沉迷 ...），按 LoadConfig 设置面板大小和返回键行为。
 * 返回键：网页能后退则后退；否则回调 LoadConfig 的返回监听，并按 LoadConfig 决定是否关闭页面
 */
public class ThirdApplicationContainerActivity extends ContainerActivity {

    public static final String TAG = "sy-third-container";
    private static final String KEY_CONFIG_ID = "load_config_id";
    /** LoadConfig 带有监听对象，不能放进 Intent，按 id 保存在这里 */
    private static final Map<Integer, LoadConfig> CONFIGS = new HashMap<>();
    /**
     * Guarded by CONFIGS, like the map itself. Ids start at 1, so the default 0 read from an
     * Intent without the extra never matches a stored config.
     */
    private static int lastConfigId;

    private int configId;
    private LoadConfig config;

    /**
     * 打开网页，context 可以是 Application（为空时使用 SDK 的 Application）
     */
    public static void load(Context context, LoadConfig config) {
        if (context == null) {
            // Without a caller context, the SDK's Application context is used.
            context = SyGlobalUtils.instance().getUtilFactory().application();
        }
        int id;
        synchronized (CONFIGS) {
            id = ++lastConfigId;
            CONFIGS.put(id, config);
        }
        Intent intent = new Intent(context, ThirdApplicationContainerActivity.class);
        intent.putExtra(KEY_CONFIG_ID, id);
        if (!(context instanceof Activity)) {
            // Starting an Activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configId = getIntent().getIntExtra(KEY_CONFIG_ID, 0);
        synchronized (CONFIGS) {
            config = CONFIGS.get(configId);
        }
        // The config is also missing after the process restarts, since the static map starts empty
        // again; the page then closes instead of showing nothing.
        if (config == null) {
            Log.w(TAG, "没有找到页面配置，关闭页面");
            finish();
            return;
        }
        // Posting waits until the container view has been laid out before resizing it; FULL needs
        // no change.
        getContainer().post(() -> {
            if (config.getSizeType() == LoadConfig.SizeType.SMALL) {
                smallContainer();
            } else if (config.getSizeType() == LoadConfig.SizeType.MEDIUM_SMALL) {
                mediumSmallContainer();
            }
            // As in other containers, the fragment is added only on the first launch; after
            // recreation the restored one is kept.
            if (null == savedInstanceState) {
                replace(ThirdWebFragment.create(config.getUrl()));
            }
        });
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(getContainerId());
        if (fragment instanceof ThirdWebFragment && ((ThirdWebFragment) fragment).goBack()) {
            return;
        }
        // The listener is called before the finish decision, so it runs even when Back is set not
        // to close the page.
        if (config.getOnBackPressedListener() != null) {
            config.getOnBackPressedListener().onBackPressed();
        }
        if (config.isCanBackToFinishActivity()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // On a rotation-style recreation the config stays in the map for the new instance; it is
        // removed only when the page really closes.
        if (isFinishing()) {
            synchronized (CONFIGS) {
                CONFIGS.remove(configId);
            }
        }
    }

    /**
     * 加载 LoadConfig 链接的网页
     */
    public static class ThirdWebFragment extends WebFragment {

        private static final String KEY_URL = "url";

        static ThirdWebFragment create(String url) {
            ThirdWebFragment fragment = new ThirdWebFragment();
            Bundle bundle = new Bundle();
            bundle.putString(KEY_URL, url);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        protected String webUrl() {
            return getArguments().getString(KEY_URL);
        }

        @Override
        protected void loadBefore(SDKWebView webView, CallApi callApi) {
        }

        /**
         * 网页能后退则后退
         */
        boolean goBack() {
            // webView may still be null before the page is created, and then Back falls through to
            // the Activity.
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            return false;
        }
    }
}
