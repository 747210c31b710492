/*
 * Checks ListUtil's chunking, with and without a per-chunk function, and its array filter, on
 * small integer inputs, including empty and null input.
 */
package com.torritor.sy.sdk.core.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListUtilTest {
    @Test
    public void splitKeepsOrderAndLastShortChunk() {
        final List<Integer> all = Arrays.asList(1, 2, 3, 4, 5);
        // Five items in chunks of 2 give sizes 2, 2 and 1; the short tail is kept as its own
        // chunk.
        assertEquals(Arrays.asList(Arrays.asList(1, 2), Arrays.asList(3, 4), Collections.singletonList(5)),
                ListUtil.split(all, 2));
        // The function runs once per chunk, in order: 1+2=3, 3+4=7, then 5.
        assertEquals(Arrays.asList(3, 7, 5), ListUtil.split(all, 2, chunk -> {
            int sum = 0;
            for (Integer i : chunk) sum += i;
            return sum;
        }));
        assertEquals(Collections.emptyList(), ListUtil.split(Collections.<Integer>emptyList(), 2));
    }

    @Test
    public void filterKeepsWhatPasses() {
        assertEquals(Arrays.asList(2, 4), ListUtil.filter(new Integer[]{1, 2, 3, 4}, i -> i % 2 == 0));
        // A null array gives an empty list, not null.
        assertEquals(Collections.emptyList(), ListUtil.filter((Integer[]) null, i -> true));
    }
}
