package com.unity3d.scar.adapter.v2300.scarads;

import com.renririo.pyramid.solitaire.AnimationState;

/**
 * The pile layout of a game: one AnimationState per pile, by pile index. After the board layout,
 * a state's width and height hold the pixel position of its pile.
 */
public final class c_2 {
    /** Number of piles. */
    public final int b;
    public final AnimationState[] c;

    public c_2(int count) {
        this.b = count;
        this.c = new AnimationState[count];
    }

    /** Registers the state of pile index. */
    public final void e(int index, AnimationState state) {
        c[index] = state;
    }

    public final AnimationState b(int index) {
        return c[index];
    }

    /** Pixel x of pile index. */
    public final int c(int index) {
        return c[index].width;
    }

    /** Pixel y of pile index. */
    public final int d(int index) {
        return c[index].height;
    }
}
