/*
 * Checks InitRegister's countdown: each register call returns a handle, and finish marks that name
 * done. invokeCallback runs its callback once every handle has finished, or at once if all already
 * have.
 */
package com.torritor.sy.sdk.core.config;

import static org.junit.Assert.assertEquals;

import com.torritor.auto.service.Auto;
import com.torritor.sy.sdk.core.factory.UtilFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class InitRegisterTest {

    private final AtomicInteger called = new AtomicInteger();

    @Test
    public void callbackRunsAtOnceWhenNothingIsPending() {
        InitRegister register = new InitRegister(Auto.proxy(UtilFactory.class));
        register.register("done early").finish();
        register.invokeCallback(called::incrementAndGet);
        assertEquals(1, called.get());
    }

    @Test
    public void callbackRunsOnceAfterTheLastFinish() {
        InitRegister register = new InitRegister(Auto.proxy(UtilFactory.class));
        InitRegister.RegisterEventFinish config = register.register("config");
        InitRegister.RegisterEventFinish user = register.register("user");
        register.invokeCallback(called::incrementAndGet);
        assertEquals(0, called.get());

        // A second finish on the same handle must not count twice, or one of two registrations
        // could fire the callback alone.
        config.finish();
        config.finish();
        assertEquals(0, called.get());

        user.finish();
        // Finishing again after the callback has run must not run it a second time.
        user.finish();
        assertEquals(1, called.get());
    }
}
