package com.torritor.game.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torritor.sy.sdk.core.SyGlobalUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestGameApplication.class)
public class GameStartTest {
    private final GameDriver driver = new GameDriver();

    @Test
    public void logsIn() {
        driver.login();
        assertEquals("login: SUCCESS", driver.game.status.getText().toString());
        assertTrue(SyGlobalUtils.config().isLogin());
    }
}
