/*
 * Hosts the payment web page, passing its own Intent extras to PayFragment unchanged as the
 * fragment's arguments.
 */
package com.torritor.sy.sdk.core.web.pay;

import android.os.Bundle;

import com.torritor.sy.sdk.core.base.ActivityResult;
import com.torritor.sy.sdk.core.base.ContainerActivity;

/**
 * 说明：支付页的 Activity【PayFragment 容器】，intent 的 extras 为 PayInfo
 */
public class PayActivity extends ContainerActivity {

    /** 支付页已下单，回传订单号 */
    public static final ActivityResult<String> PAY_ORDER = new ActivityResult<>(8888, String.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is created only on the first launch; after recreation the fragment manager
        // restores the existing one, and adding another would stack two payment pages.
        if (null == savedInstanceState) {
            PayFragment fragment = new PayFragment();
            fragment.setArguments(getIntent().getExtras());
            replace(fragment);
        }
    }
}
