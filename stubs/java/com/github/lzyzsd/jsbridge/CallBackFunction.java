// Stand-in for lzyzsd JsBridge's interface com.github.lzyzsd.jsbridge.CallBackFunction (com.github.lzyzsd:jsbridge), which no registry serves.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}
