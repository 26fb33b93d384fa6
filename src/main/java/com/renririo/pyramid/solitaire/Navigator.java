package com.renririo.pyramid.solitaire;

/**
 * Key navigation between the items on screen. The game screen limits it to item 11 while the
 * summary screen is current.
 */
public final class Navigator {
    public final void setRange(int first, int last, int mode) {
        throw new UnsupportedOperationException();
    }

    public final void select(int first, int last, int x, int y) {
        throw new UnsupportedOperationException();
    }
}
