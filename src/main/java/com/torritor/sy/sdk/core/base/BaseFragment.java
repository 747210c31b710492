/*
 * Base for SDK fragments that acts on its host activity and on overlays added as child fragments
 * over its own root view. While the fragment is detached, each method does nothing, except
 * requireContext, which throws.
 */
package com.torritor.sy.sdk.core.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.torritor.sy.sdk.core.utils.activity.ActUtil;

import java.io.Serializable;

/**
 * SDK 页面 Fragment 基类：关闭所在页面、回传结果、在页面上叠加子 Fragment（加载中、注册提示）
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 关闭所在的页面
     */
    public void finish() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 设置所在页面的返回结果
     */
    public <T extends Serializable> void setResult(ActivityResult<T> result, T entity) {
        Activity activity = getActivity();
        if (activity != null) {
            // The result Intent is built by ActUtil.makeIntent from the entity.
            activity.setResult(result.getResultCode(), ActUtil.makeIntent(entity));
        }
    }

    /**
     * 在本页面上叠加一个 Fragment（盖在页面的根布局上）
     */
    public void add(BaseFragment fragment) {
        View root = getView();
        if (fragment == null || fragment.isAdded() || !isAdded() || root == null) {
            return;
        }
        // A fragment container needs a view id, so a root without one gets a generated id.
        if (root.getId() == View.NO_ID) {
            root.setId(View.generateViewId());
        }
        // Commits synchronously so the overlay is attached when this returns, and allows
        // committing after state was saved, in which case the change can be lost on restore.
        getChildFragmentManager().beginTransaction().add(root.getId(), fragment).commitNowAllowingStateLoss();
    }

    /**
     * 移除叠加的 Fragment，没有叠加时不做任何事
     */
    public void remove(BaseFragment fragment) {
        // Only a child of this fragment is removed, since the transaction goes through this
        // fragment's child manager.
        if (fragment == null || !fragment.isAdded() || !isAdded() || fragment.getParentFragment() != this) {
            return;
        }
        getChildFragmentManager().beginTransaction().remove(fragment).commitNowAllowingStateLoss();
    }

    /**
     * support 27.0.2 没有 requireContext()
     */
    public final Context requireContext() {
        // getContext is null while detached, which is turned into an IllegalStateException naming
        // this fragment.
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return context;
    }
}
