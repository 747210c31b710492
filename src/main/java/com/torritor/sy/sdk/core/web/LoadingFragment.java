/*
 * Fragment that only inflates the loading layout into its container.
 */
package com.torritor.sy.sdk.core.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torritor.sy.sdk.core.R;
import com.torritor.sy.sdk.core.base.BaseFragment;

/**
 * 网页加载中的遮罩，盖住整个网页直到页面加载完成
 */
public class LoadingFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.sy_fragment_loading, container, false);
    }
}
