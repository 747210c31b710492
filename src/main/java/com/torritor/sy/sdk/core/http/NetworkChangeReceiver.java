/*
 * A BroadcastReceiver whose onReceive does nothing with the intent it receives. TAG gives it a log
 * tag.
 */
package com.torritor.sy.sdk.core.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkChangeReceiver extends BroadcastReceiver {
    public static final String TAG = "sy-receiver-network";
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
