package com.renririo.pyramid.solitaire;

/**
 * The popups shown one after another once the win animation of a round is over. The game screen
 * starts the sequence and shows the next popup on each frame while one is pending.
 */
public final class PopupSequence {
    public final void start() {
        throw new UnsupportedOperationException();
    }

    public final boolean isPending() {
        throw new UnsupportedOperationException();
    }

    public final void showNext() {
        throw new UnsupportedOperationException();
    }
}
