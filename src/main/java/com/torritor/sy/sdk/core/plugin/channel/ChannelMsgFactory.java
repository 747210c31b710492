/*
 * Builds a channel description string from an SDK parameter that each subclass reads from the app
 * context. channel() passes the subclass's channelTag() to getChannelMsg, which splits that
 * parameter on "_" and joins the parts with "#". setUtilFactory must be called before channel(),
 * since getContext() reads the application from utilFactory.
 */
package com.torritor.sy.sdk.core.plugin.channel;

import android.content.Context;
import android.text.TextUtils;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.listener.ChannelIntercept;

public abstract class ChannelMsgFactory implements ChannelIntercept {
    protected UtilFactory utilFactory;

    @Override
    public void setUtilFactory(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    public Context getContext(){
        return utilFactory.application();
    }


    @Override
    public String channel() {
        return getChannelMsg(channelTag());
    }

    private String getChannelMsg(String channelTag){
        // The literal text "null" is returned when the parameter is empty, has no "_", splits into
        // anything other than two parts, or reading it throws.
        String result = "null";
        try {
            String sdk_params = getChannelSdkParam(getContext());
            if (!TextUtils.isEmpty(sdk_params)&&sdk_params.contains("_")) {
                String[] strings = sdk_params.split("_");
                if (2 == strings.length) {
                    // With parameter "abc_123", tag "abc" gives "abc#123", while tag "xyz" gives
                    // "123#null#abc" with the parts swapped.
                    if (!TextUtils.isEmpty(strings[0]) && strings[0].contains(channelTag)) {
                        result = strings[0] + "#" + strings[1];
                    } else {
                        result = strings[1] +"#"+"null"+"#"+strings[0];
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            SyGlobalUtils.event().throwErr("获取渠道参数异常", e);
        }
        return result;
    }

    protected abstract String channelTag();

    protected abstract String getChannelSdkParam(Context context);
}
