package com.renririo.pyramid.solitaire;

/** The screens opened over one another; the theme picker closes the top one when it ends. */
public final class ScreenStack {
    public final void close() {
        throw new UnsupportedOperationException();
    }
}
