/*
 * Tests Auto.proxy with nothing registered. Each method returns its return type's Java default, a
 * default interface method's body is not run, and equals, hashCode and toString work by object
 * identity.
 */
package com.torritor.auto.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AutoTest {

    public interface Kinds {
        boolean z();

        byte b();

        short s();

        char c();

        int i();

        long j();

        float f();

        double d();

        void v();

        String ref();

        default int withDefault() {
            return 42;
        }
    }

    @Test
    public void emptyProxyAnswersJavaDefaultsAndSkipsDefaultBodies() {
        Kinds kinds = Auto.proxy(Kinds.class);
        assertFalse(kinds.z());
        assertEquals(0, kinds.b());
        assertEquals(0, kinds.s());
        assertEquals('\0', kinds.c());
        assertEquals(0, kinds.i());
        assertEquals(0L, kinds.j());
        assertEquals(0F, kinds.f(), 0F);
        assertEquals(0D, kinds.d(), 0D);
        kinds.v();
        assertNull(kinds.ref());
        // 0 rather than 42 shows the default body is bypassed like any other method.
        assertEquals(0, kinds.withDefault());
    }

    @Test
    public void emptyProxyHasIdentityObjectMethods() {
        Kinds kinds = Auto.proxy(Kinds.class);
        Kinds other = Auto.proxy(Kinds.class);
        assertTrue(kinds.equals(kinds));
        assertFalse(kinds.equals(other));
        // hashCode equals the identity hash, matching identity-based equals.
        assertEquals(System.identityHashCode(kinds), kinds.hashCode());
        // Two separate proxies print differently.
        assertNotEquals(kinds.toString(), other.toString());
        assertNotNull(kinds.toString());
    }
}
