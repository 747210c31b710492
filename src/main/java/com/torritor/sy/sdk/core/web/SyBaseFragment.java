package com.torritor.sy.sdk.core.web;

import com.torritor.sy.sdk.core.base.BaseFragment;

/**
 * SDK 网页 Fragment 的基类（finish、setResult、add/remove 叠加层都来自 BaseFragment）
 */
public abstract class SyBaseFragment extends BaseFragment {
}
