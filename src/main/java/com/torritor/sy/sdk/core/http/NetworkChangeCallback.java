/*
 * Reacts to a network becoming available by asking the SDK utilities for the outer IP twice. The
 * first request runs right away on an async executor and the second 2000 ms later through the main
 * UI handler. Both use callbacks that ignore the result. checkHost resolves a host name and logs
 * every address it gets.
 */
package com.torritor.sy.sdk.core.http;

import android.net.ConnectivityManager;
import android.net.Network;
import android.util.Log;

import com.torritor.sy.sdk.core.SyGlobalUtils;

import java.net.InetAddress;

public class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {

    @Override
    public void onAvailable(Network network) {
        super.onAvailable(network);
        SyGlobalUtils.syUtil().async().submit(() -> {
            SyGlobalUtils.syUtil().outerNetIp(s -> {});
            SyGlobalUtils.syUtil().mainUiHandler().postDelayed(()->{
                SyGlobalUtils.syUtil().outerNetIp(s -> {});
            },2000L);

        });
    }

    /**
     * getAllByName does a blocking DNS lookup, so call this off the main thread. Lookup errors are
     * logged, not thrown.
     */
    void checkHost(String host) {
        try {
            InetAddress[] addresses =
                    InetAddress.getAllByName(host);
            for (InetAddress address : addresses) {
                Log.d("sy-http", "initFun " + host + ": \n" +
                        address.getClass().getName() + "==>getHostAddress: " + address.getHostAddress() + "\n" +
                        address.getClass().getName() + "==>getHostName: " + address.getHostName() + "\n" +
                        address.getClass().getName() + "==>getCanonicalHostName: " + address.getCanonicalHostName()
                );

            }
        } catch (Exception e) {
            Log.e("sy-http", "onAvailable: " + host + " ", e);
        }
    }

}
