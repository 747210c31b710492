/*
 * Tests ProxyBuilder. build returns one cached facade whose calls look up the registered
 * implementation at call time, so registrations made after build still apply. A method with no
 * exact registration uses a registered implementation that is an instance of the declaring
 * interface. An implementation's own exception reaches the caller unwrapped. Unregistered calls
 * are reported to a throw listener and return defaults; without a listener they throw
 * AutoException.
 */
package com.torritor.auto.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ProxyBuilderTest {

    public interface Greeter {
        String greet(String name);
    }

    public interface Counter {
        int count();
    }

    public interface Named {
        String name();
    }

    public interface Person extends Named {
    }

    public interface Facade extends Greeter, Counter, Named {
    }

    @Test
    public void dispatchesAtCallTimeToRegisteredImplementation() {
        ProxyBuilder<Facade> builder = Auto.proxyBuilder(Facade.class);
        Facade facade = builder.build();
        // A second build gives back the same instance.
        assertSame(facade, builder.build());

        // Registered after build, yet the facade below uses it.
        builder.register(Greeter.class, name -> {
            if (name == null) {
                throw new IllegalStateException("no name");
            }
            return "hi " + name;
        });
        // 没有 Named 的精确注册：使用 isInstance(Named) 的实现
        builder.register(Person.class, (Person) () -> "tom");

        assertEquals("hi a", facade.greet("a"));
        assertEquals("tom", facade.name());
        // The implementation's own exception type and message arrive, not wrapped.
        IllegalStateException thrown = assertThrows(IllegalStateException.class, () -> facade.greet(null));
        assertEquals("no name", thrown.getMessage());
    }

    @Test
    public void unregisteredCallTellsListenerOrThrows() {
        List<AutoException> told = new ArrayList<>();
        Facade withListener = Auto.proxyBuilder(Facade.class).registerThrowListener(told::add).build();
        // Unregistered calls return defaults (0 and null) and are each reported; the first report
        // names count.
        assertEquals(0, withListener.count());
        assertNull(withListener.greet("a"));
        assertEquals(2, told.size());
        assertTrue(told.get(0).getMessage().contains("count"));

        Facade withoutListener = Auto.proxyBuilder(Facade.class).build();
        assertThrows(AutoException.class, withoutListener::count);
    }
}
