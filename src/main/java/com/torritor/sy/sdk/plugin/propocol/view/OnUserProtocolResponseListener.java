package com.torritor.sy.sdk.plugin.propocol.view;

/**
 * 用户协议 / 隐私协议的选择结果
 */
public interface OnUserProtocolResponseListener {

    /** 同意（或之前已同意） */
    void agree();

    /** 不同意 */
    void unAgree();
}
