/*
 * Asks the server for the user's vouchers. When at least one is usable, it opens the web page
 * configured for URLType.VOUCHER in a third-party container activity. init runs on the
 * initActivity lifecycle event and stores the activity that later launches the page, so it must
 * come before checkVoucher. checkVoucher builds the request from the current user id, app key, SDK
 * version and access token, and handles the reply asynchronously. hasUsable treats a voucher as
 * usable when valid is 1 and its freeze status is anything other than 1.
 */
package com.torritor.sy.sdk.core.fun.voucher;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.torritor.sy.sdk.core.entity.URLType;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.entity.SyVoucherShowListReq;
import com.torritor.sy.sdk.core.http.entity.VoucherMessage;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifeType;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifecycle;
import com.torritor.sy.sdk.core.web.third.LoadConfig;
import com.torritor.sy.sdk.core.web.third.ThirdApplicationContainerActivity;

import java.util.List;

/**
 * 代金券：用户信息初始化后查询，有可用（有效且未冻结）的代金券时打开登录时保存的代金券页
 */
public class VoucherImpl implements VoucherEvent {

    public static final String TAG = "sy-voucher";
    private final UtilFactory utilFactory;
    /**
     * Set by init on the initActivity lifecycle event and used as the launch context for the
     * voucher page.
     */
    private Activity activity;

    public VoucherImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    @SyLifecycle(SyLifeType.initActivity)
    public void init(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void checkVoucher() {
        // getUserInfo() is dereferenced for the access token, so this expects a user whose info is
        // already loaded.
        utilFactory.http().sy().checkVoucher(new SyVoucherShowListReq()
                        .setUserId(utilFactory.config().getUserId())
                        .setAppKey(utilFactory.base().appKey())
                        .setSdkVersion(utilFactory.base().getSdkVersion())
                        .setAccessToken(utilFactory.config().getUserInfo().getAccessToken()))
                .enqueue(new EntityCallback<SyResp<List<VoucherMessage>>>() {
                    @Override
                    public void onResponse(SyResp<List<VoucherMessage>> resp) {
                        // A null or empty content list counts as no usable voucher, and nothing is
                        // opened.
                        if (!hasUsable(resp.getContent())) {
                            Log.d(TAG, "checkVoucher: 没有可用的代金券");
                            return;
                        }
                        String url = utilFactory.config().webUrl().get(URLType.VOUCHER);
                        // A missing or empty page address only logs a warning, and the page is not
                        // opened.
                        if (TextUtils.isEmpty(url)) {
                            Log.w(TAG, "checkVoucher: 有可用的代金券，但没有代金券页地址");
                            return;
                        }
                        ThirdApplicationContainerActivity.load(activity, new LoadConfig(url));
                    }
                });
    }

    private static boolean hasUsable(List<VoucherMessage> vouchers) {
        if (vouchers == null) {
            return false;
        }
        for (VoucherMessage voucher : vouchers) {
            // Comparing through Integer.valueOf(1).equals avoids unboxing, so a null valid counts
            // as invalid and a null freeze status as not frozen. Example: valid 1 with
            // freezeStatus 0 is usable, and valid 1 with freezeStatus 1 is skipped.
            if (Integer.valueOf(1).equals(voucher.getValid()) && !Integer.valueOf(1).equals(voucher.getFreezeStatus())) {
                return true;
            }
        }
        return false;
    }
}
