package com.renririo.pyramid.solitaire;

/** Loads the card and table skins into applet.skinImages, indexed by skin. */
public final class SkinCache {
    /** Loads skin number skin from the image rs_asset__ plus that number, unless it is loaded. */
    public final void load(int skin) {
        TiledImage[] skins = GS60_Android_Main.applet.skinImages;
        if (skins[skin] == null || !skins[skin].ready) {
            skins[skin] = GameApplet.loadImage(skins[skin], "rs_asset__" + skin + ".jpg");
        }
    }
}
