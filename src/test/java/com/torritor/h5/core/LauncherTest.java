/*
 * A single run of the whole app flow. It grants permissions, launches, and passes the splash and
 * protocol screens, then loads the page. It answers the page-init call by reading the callback id
 * from the last evaluated JavaScript. Then it makes the login, role report, order and payment
 * bridge calls and waits until the role-create report reaches the server. Last it opens the exit
 * dialog with back, clicks its negative button and prints all recorded requests. Each screen
 * passed is written as a PNG by shot.
 */
package com.torritor.h5.core;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.torritor.sy.sdk.core.R;
import com.torritor.sy.sdk.core.fun.splash.impl.SplashScreenActivity;
import com.torritor.sy.sdk.plugin.propocol.view.UserProtocolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Start command (mvn -B -Pstart test): runs the app as its host does against the platform stand-in, prints its
 * Logcat, plays the page's side (answers the page init, then logs in, reports the role, makes an order, pays),
 * and writes a PNG of each screen it passes to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land")
public class LauncherTest {
    /**
     * Relative to the working directory of the test run.
     */
    private static final File SCREENS = new File("target/screens");

    @Test
    public void start() throws IOException {
        H5AppDriver driver = new H5AppDriver();
        // a device on which the app's permissions were granted
        shadowOf(driver.app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        driver.launch();
        // The splash must run first; the protocol screen is started only after it closes.
        SplashScreenActivity splash = driver.nextScreen(SplashScreenActivity.class);
        shot("1-splash", splash.getWindow().getDecorView());
        UserProtocolActivity protocol = driver.nextScreen(UserProtocolActivity.class);
        shot("2-protocol", protocol.getWindow().getDecorView());
        protocol.findViewById(R.id.sy_protocol_agree).performClick();
        H5AppDriver.waitUntil(() -> driver.shadowWeb().getLastLoadedUrl() != null, "game page loaded");
        driver.pageLoaded();

        // the page's side
        Matcher init = Pattern.compile("SyBridge._call\\(\"registJSInitial\",.*,\"(\\w+)\"\\)").matcher(driver.lastJs());
        if (init.find()) {
            driver.pageAnswers(init.group(1), "ok");
        }
        driver.pageCalls("registLoginSuccessFunction", "{\"user_id\":\"1001\",\"user_name\":\"player1001\",\"user_passwords\":\"\"}");
        // roleIsNew "1" marks a new role; the wait below expects the create-role endpoint to be
        // posted.
        driver.pageCalls("registRoleReportFunction", "{\"roleId\":\"r1001\",\"roleName\":\"hero\",\"roleLevel\":1,\"serverId\":\"1\",\"roleIsNew\":\"1\"}");
        driver.pageCalls("registMakeOrderFunction", "{\"orderInfo\":{\"yw_order_sn\":\"o1\",\"zfAmount\":600,\"roleId\":\"r1001\",\"roleName\":\"hero\",\"serverId\":\"1\",\"productId\":\"p60\",\"productName\":\"60 gems\"},\"pay_type\":1,\"uid\":\"1001\"}");
        driver.pageCalls("registPaySuccessFunction", "{\"productId\":\"p60\",\"yw_order_sn\":\"o1\",\"zfAmount\":600,\"roleId\":\"r1001\",\"uid\":\"1001\",\"pay_type\":\"1\",\"productName\":\"60 gems\",\"type\":\"1\"}");
        // The report is posted asynchronously, so the test polls the server's count.
        H5AppDriver.waitUntil(() -> H5AppDriver.SERVER.count("/data/role-create-succeed") > 0, "role report posted");
        shot("3-main", driver.main.getWindow().getDecorView());

        driver.main.onBackPressed();
        // The exit dialog is shown after back, possibly later, so the test polls for it.
        H5AppDriver.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, "exit dialog");
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        shot("4-exit-dialog", exit.getWindow().getDecorView());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        System.out.println("Stand-in requests: " + H5AppDriver.SERVER.requests());
    }

    /**
     * Writes a PNG of the view to target/screens/{name}.png
     */
    public static void shot(String name, View view) throws IOException {
        SCREENS.mkdirs();
        // Each side is at least 1, because Bitmap.createBitmap rejects a zero width or height for
        // a view not yet laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(SCREENS, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + file.getPath());
    }
}
