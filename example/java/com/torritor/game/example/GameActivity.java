/*
 * The example game's single screen builds its layout in code and wires the shared SDK proxy's
 * callbacks. It then starts the SDK, and the init-finished callback starts login. Results from
 * login, pay, logout, switch account and exit all go to one status text, and each message replaces
 * the one before it.
 */
package com.torritor.game.example;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torritor.sy.sdk.core.entity.Report;
import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.entity.SyInitConfig;
import com.torritor.sy.sdk.core.factory.SdkFactory;
import com.torritor.sy.sdk.core.fun.auth.Result;
import com.torritor.sy.sdk.core.fun.pay.PayInfo;

import java.math.BigDecimal;

/**
 * The example game's one screen: it starts the SDK (splash, protocol, permission, init) and logs in; its buttons
 * report the role, pay, switch account, log out; back asks whether to exit.
 */
public class GameActivity extends FragmentActivity {
    /**
     * Read when the activity is constructed; GameApplication.onCreate assigns it, and an
     * Application's onCreate runs before any of its activities is created.
     */
    private final SdkFactory sdk = GameApplication.sdk;
    public TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        status = new TextView(this);
        status.setTextColor(Color.WHITE);
        layout.addView(status);
        button(layout, "Enter game", v -> sdk.reportedData(Report.ENTER_GAME, role()));
        // The order id is "cp" followed by the current time in milliseconds, so two taps in the
        // same millisecond would produce the same id.
        button(layout, "Buy 60 gems", v -> sdk.pay(this, new PayInfo().setProductName("60 gems").setProductId("gem60")
                        .setAmount(new BigDecimal("6.00")).setOrderId("cp" + System.currentTimeMillis()).setRoleId("r1")
                        .setRoleName("hero").setServerId("1").setNotifyUrl("https://game.example/pay/notify").setRate(10),
                (result, orderSn, message) -> show("pay: " + result + " " + orderSn + " " + message)));
        button(layout, "Switch account", v -> sdk.switchAccount(this));
        button(layout, "Log out", v -> sdk.logout(false, true));
        setContentView(layout);

        sdk.registerActivityLifecycle(this);
        // Callbacks are set before init because the init-finished callback below calls login,
        // whose result comes back through this login callback.
        sdk.setLoginCallback((result, info, message, restartLogin) -> {
            show("login: " + result + (message == null ? "" : " " + message));
            if (result == Result.SUCCESS) {
                // Only a SUCCESS result hands the session to the SDK, with the numeric user id
                // passed as its decimal string.
                sdk.initUserInfo(info.getAccessToken(), String.valueOf(info.getUserId()), info.getUserName());
            }
        });
        sdk.setLogoutCallback(() -> show("logged out"));
        sdk.setSwitchAccountCallback(() -> show("switch account"));
        sdk.init(this, new SyInitConfig(), () -> {
            show("init finished");
            sdk.login(this);
        });
    }

    @Override
    public void onBackPressed() {
        // The exit result is only shown; this method does not finish the activity itself.
        sdk.exitAppForResult(this, event -> show("exit: " + event));
    }

    /**
     * One fixed role, with the same role id, name and server as the pay order above.
     */
    private static RoleMessage role() {
        return new RoleMessage().setRoleId("r1").setRoleName("hero").setServerId("1").setServerName("s1").setLevel(1);
    }

    private void button(LinearLayout layout, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        layout.addView(button);
    }

    private void show(String text) {
        status.setText(text);
    }
}
