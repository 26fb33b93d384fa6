package com.renririo.pyramid.solitaire;

/**
 * The round clock that the game screen starts with a new round when option 34 is 2, advances
 * while an overlay holds the input and stops when the screen releases its resources.
 */
public final class Chronometer {
    public final void start() {
        throw new UnsupportedOperationException();
    }

    public final void stop() {
        throw new UnsupportedOperationException();
    }

    public final void update() {
        throw new UnsupportedOperationException();
    }
}
