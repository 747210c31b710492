package com.torritor.h5.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;

import com.torritor.h5.core.web.H5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final H5AppDriver driver = new H5AppDriver();

    @Test
    public void launchesFullScreenWithTheGameView() {
        MainActivity main = driver.launch().main;
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(driver.webView instanceof H5WebView);
    }

    @Test
    public void agreeingLoadsTheSignedGameUrl() {
        driver.startGame();
        assertEquals(H5AppDriver.SERVER.baseUrl() + "h5/game.html", driver.shadowWeb().getLastLoadedUrl());
    }
}
