package com.torritor.game.example;

import static com.torritor.game.example.GameDriver.SERVER;
import static com.torritor.game.example.GameDriver.settle;
import static com.torritor.game.example.GameDriver.webView;
import static com.torritor.h5.core.H5AppDriver.pageCalls;
import static com.torritor.h5.core.H5AppDriver.run;
import static com.torritor.h5.core.H5AppDriver.started;
import static com.torritor.h5.core.H5AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.torritor.auto.service.Auto;
import com.torritor.lib.jsbridge.SyWebView;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.fun.pay.PayInfo;
import com.torritor.sy.sdk.core.fun.pay.PayResultListener;
import com.torritor.sy.sdk.core.plugin.AppMarketFactory;
import com.torritor.sy.sdk.core.plugin.am.AbstractAppMarketFactory;
import com.torritor.sy.sdk.core.utils.activity.ActUtil;
import com.torritor.sy.sdk.core.web.pay.PayActivity;
import com.torritor.sy.sdk.core.web.pay.PayFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * The game's pay: the pay page opened with the order, its outcome, and the settled order found by polling
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestGameApplication.class)
public class PayTest {
    private final GameDriver driver = new GameDriver();

    /** Logged in, the game's "Buy" button; the pay page it opened with the order */
    private PayActivity buy() {
        // Buying needs a logged-in user: the access token checked below comes from the driver's
        // login data.
        driver.login();
        List<PayInfo> opened = new ArrayList<>();
        // Records the PayInfo that the SDK hands the game when it opens the pay page, to compare
        // with the one in the started intent.
        driver.sdk().setOpenGamePayPageListener(opened::add);
        driver.press("Buy 60 gems");
        Intent intent = started(PayActivity.class);
        // The PayInfo travels as a serializable extra; its order id must match the one the
        // listener got.
        PayInfo info = ActUtil.getSerializable(PayInfo.class, intent.getExtras());
        assertEquals("token1001", info.getAccessToken());
        assertEquals(info.getOrderId(), opened.get(0).getOrderId());
        return run(PayActivity.class, intent);
    }

    @Test
    public void paysOnThePayPageAndReportsTheSettledOrderOnce() {
        PayActivity page = buy();
        Uri url = Uri.parse(shadowOf(webView(page)).getLastLoadedUrl());
        assertEquals(SERVER.baseUrl() + "h5sdk/charge", url.buildUpon().clearQuery().build().toString());
        assertEquals(new HashSet<>(Arrays.asList("product", "product_id", "total_fee", "cp_trade_no", "app_role_id",
                "app_role_name", "server_id", "notify_url", "exchange_rate", "access_token")), url.getQueryParameterNames());
        assertEquals("60 gems", url.getQueryParameter("product"));
        assertEquals("token1001", url.getQueryParameter("access_token"));

        // The page creates order sn1 and then reports that paying finished, before any settlement.
        pageCalls(webView(page), "registCreateOrderFunction", "{\"orderInfo\":{\"yw_order_sn\":\"sn1\",\"product_id\":\"gem60\","
                + "\"product\":\"60 gems\",\"server_id\":\"1\",\"app_role_id\":\"r1\",\"app_role_name\":\"hero\",\"total_fee\":6}}");
        pageCalls(webView(page), "registPayFinishFunction", "{}");
        driver.returnResult(page);
        // NONE with the order number: the pay page finished, but the order is not yet settled.
        assertEquals("pay: NONE sn1 等待支付结果", driver.status());
        // Even once every HTTP call is answered, the unpaid order leaves the status unchanged.
        settle();
        assertEquals("pay: NONE sn1 等待支付结果", driver.status());

        SERVER.markPaid("sn1");
        SyGlobalUtils.event().payStartPolling();
        waitUntil(() -> driver.status().startsWith("pay: SUCCESS sn1"), "paid order reported");
        // Clearing the status shows whether a second poll reports the same settled order again;
        // the status stays empty, so the order is reported only once.
        driver.game.status.setText("");
        SyGlobalUtils.event().payStartPolling();
        settle();
        assertEquals("", driver.status());
    }

    /**
     * An app market's in-app purchase from the pay page logs its order number, not the player's token
     */
    @Test
    public void marketPurchaseLogsNoToken() {
        PayActivity page = buy();
        // The first fragment of the pay screen is the pay fragment; the market bridge observer is
        // registered on the page's web view so that the page's in-app purchase call reaches it.
        PayFragment pay = (PayFragment) page.getSupportFragmentManager().getFragments().get(0);
        ((SyWebView) webView(page)).register(new AbstractAppMarketFactory.AppMarketPayWebBridgeObserver(pay, Auto.proxy(AppMarketFactory.class), pay));
        pageCalls(webView(page), "registInnerPurchaseFunction", "{\"access_token\":\"token1001\",\"cp_trade_no\":\"cp1\"}");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(AbstractAppMarketFactory.TAG);
        // Only the latest line under the market factory's tag is checked: it names the order cp1.
        assertEquals("thirdPay: cp1", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void closingThePayPageWithoutAnOrderCancels() {
        PayActivity page = buy();
        // Back is pressed before the page created any order, so the result is CANCEL with a null
        // order number.
        page.onBackPressed();
        driver.returnResult(page);
        assertEquals("pay: CANCEL null 取消支付", driver.status());
    }

    @Test
    public void payIsRefusedWithABadFieldOrLoggedOut() {
        driver.login();
        List<String> results = new ArrayList<>();
        PayResultListener listener = (result, orderSn, message) -> results.add(result + " " + orderSn + " " + message);
        // A blank role name (one space) is refused, and so is a negative rate.
        PayInfo info = new PayInfo().setProductName("60 gems").setProductId("gem60").setAmount(new BigDecimal("6.00"))
                .setOrderId("cp1").setRoleId("r1").setRoleName(" ").setServerId("1").setNotifyUrl("https://game.example/n").setRate(10);
        driver.sdk().pay(driver.game, info, listener);
        driver.sdk().pay(driver.game, info.setRoleName("hero").setRate(-1), listener);
        // After logout, the same order with the rate back at 10 is refused because no one is
        // logged in.
        driver.sdk().logout(false, false);
        driver.sdk().pay(driver.game, info.setRate(10), listener);
        // No call made an order, so each answer carries a null order number, listed in the order
        // of the calls.
        assertEquals(Arrays.asList("FAILURE null roleName 不能为空", "FAILURE null rate 不能小于 0", "FAILURE null 尚未登录"), results);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
