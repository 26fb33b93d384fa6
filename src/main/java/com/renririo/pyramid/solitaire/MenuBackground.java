package com.renririo.pyramid.solitaire;

/** The background of the menu screens and its overlay; the home screen frees both when left. */
public final class MenuBackground {
    public TiledImage image;
    public TiledImage overlay;
}
