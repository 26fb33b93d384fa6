/*
 * Tests AdPoint.next, which walks its values up to the -1 end mark and then starts again, after
 * the first 99 when there is one or else at index 0; the 99 itself is skipped.
 */
package com.renririo.pyramid.solitaire;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AdPointTest {
    @Test
    public void loopsBackToTheEntryAfterTheFirst99() {
        AdPoint p = new AdPoint();
        int[] seq = {1, 99, 2, 0, -1};
        System.arraycopy(seq, 0, p.values, 0, seq.length);
        int[] got = new int[6];
        for (int i = 0; i < got.length; i++) got[i] = p.next();
        // Trace: 1, then 99 is passed over, 2, 0, then -1 sends it back to the entry after 99, so
        // 2, 0, 2.
        assertEquals("[1, 2, 0, 2, 0, 2]", java.util.Arrays.toString(got));
    }

    @Test
    public void restartsAtTheStartWithout99() {
        AdPoint p = new AdPoint();
        p.values[0] = 1;
        p.values[1] = 2;
        p.values[2] = -1;
        assertEquals(1, p.next());
        assertEquals(2, p.next());
        assertEquals(1, p.next());
    }
}
