package com.renririo.pyramid.solitaire;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AnimationStateTest {
    @Test
    public void sizesInThousandthsBecomeFixedPoint() {
        AnimationState s = new AnimationState(0, 500, 732805818);
        assertEquals(8192, s.width);
        assertEquals(732805818, s.height);
    }

    @Test
    public void bit64WinsOverBit128ForDirection() {
        assertEquals(-1, new AnimationState(128, 0, 0).direction);
        assertEquals(1, new AnimationState(192, 0, 0).direction);
    }
}
