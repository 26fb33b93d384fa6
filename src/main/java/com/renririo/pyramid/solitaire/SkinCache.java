package com.renririo.pyramid.solitaire;

/** Loads the card and table skins into applet.skinImages, indexed by skin. */
public final class SkinCache {
    public final void load(int skin) {
        throw new UnsupportedOperationException();
    }
}
