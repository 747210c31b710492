package com.torritor.lib.jsbridge.proxy;

import com.github.lzyzsd.jsbridge.CallBackFunction;

public interface SyWeb {

    /**
     * A call to the page that is sent only when invoked.
     */
    interface Call {

        void invoke();

        /**
         * @param callBack gets the page's answer
         */
        void invoke(CallBackFunction callBack);
    }
}
