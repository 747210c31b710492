/*
 * Drives two ConfigFactory objects over the same storage: the global one saves or edits, and a
 * second one built here from the global UtilFactory reads. The clear also runs the other way, from
 * the new factory to the global one, so sharing is checked in both directions.
 */
package com.torritor.sy.sdk.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.ConfigParams;
import com.torritor.sy.sdk.core.entity.URLType;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.web.login.SyUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * The login user and the web page addresses live in the global SP: a new ConfigFactory reads what another saved
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigFactoryTest {

    @Test
    public void savedUserAndWebUrlsOutliveTheFactory() {
        UtilFactory util = SyGlobalUtils.instance().getUtilFactory();
        ConfigParams params = ConfigParams.make(
                Collections.singletonMap("WEB_SERVER", "https://web.example/"),
                Collections.singletonMap("LOGIN", "/login"));
        ConfigFactory saving = SyGlobalUtils.config();
        saving.saveUserInfo(new SyUserInfo().setUserId(7).setUserName("u7").setAccessToken("t7"));
        // Built with its own ConfigParams, so the web host and login path it resolves come from
        // these params and not from the global factory's setup.
        ConfigFactory reading = new ConfigFactory(util, params);
        assertTrue(reading.isLogin());
        assertEquals(Integer.valueOf(7), reading.getUserId());
        assertEquals("t7", reading.getUserInfo().getAccessToken());
        // Clearing through the new factory must be seen by the global one, so the user cannot be
        // held per instance.
        reading.clearUserInfo();
        assertFalse(saving.isLogin());
        assertNull(saving.getUserId());

        // nothing stored: host + path; stored: the stored address; an empty put restores the default
        assertEquals("https://web.example/login", reading.webUrl().get(URLType.LOGIN));
        saving.webUrl().put(URLType.LOGIN, "https://served.example/l");
        assertEquals("https://served.example/l", reading.webUrl().get(URLType.LOGIN));
        // An empty value counts as a removal, so the read falls back to host plus path.
        saving.webUrl().put(URLType.LOGIN, "");
        assertEquals("https://web.example/login", reading.webUrl().get(URLType.LOGIN));
    }
}
