/*
 * Contrasts Reflect.invokeThrow and Reflect.invoke on an interface method whose implementation
 * throws on a null argument. Both return the result on normal input; invokeThrow passes the
 * method's own exception out, while invoke returns null.
 */
package com.torritor.sy.sdk.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.torritor.sy.sdk.core.exception.SyFunctionException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class ReflectTest {

    public interface Gate {
        String pass(String name);
    }

    /**
     * A lambda of the public interface, so the Method taken from Gate can be invoked on it.
     */
    private final Gate gate = name -> {
        if (name == null) {
            throw new SyFunctionException("blocked");
        }
        return "ok " + name;
    };

    @Test
    public void invokeThrowRethrowsTheMethodsOwnExceptionAndInvokeSwallowsIt() throws Throwable {
        Method pass = Gate.class.getMethod("pass", String.class);
        assertEquals("ok a", Reflect.invokeThrow(pass, new Object[]{"a"}, gate));
        assertEquals("ok a", Reflect.invoke(pass, new Object[]{"a"}, gate));

        SyFunctionException thrown = assertThrows(SyFunctionException.class,
                () -> Reflect.invokeThrow(pass, new Object[]{null}, gate));
        // The same message shows the caller gets the exception the method threw, not a reflection
        // wrapper.
        assertEquals("blocked", thrown.getMessage());
        assertNull(Reflect.invoke(pass, new Object[]{null}, gate));
    }
}
