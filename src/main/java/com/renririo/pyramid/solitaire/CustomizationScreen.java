package com.renririo.pyramid.solitaire;

/**
 * The theme store, where card fronts, card backs and tables are bought. Every caller sets
 * backScreen, the screen that opened it, before showing it. The home screen also sets scrollY to
 * 0 and startSection to 15 when opened from its promo area, else 0; the game's pause menu and HUD
 * set needsClear; the theme store dialog sets dirtyTabBits to 15, all four tabs. Menu actions 1, 2
 * and 5 select currentTab 4, and 1 and 2 call layoutScroller(0) without showing the store.
 * PreGameScreen calls preload with the store index of the applied card back, card front and
 * background (applet.findPileIndex).
 */
public final class CustomizationScreen extends Screen {
    public Screen backScreen;
    public int startSection;
    public int scrollY;
    public int currentTab;
    public boolean needsClear;
    public int dirtyTabBits;

    public final void layoutScroller(int scroll) {
        throw new UnsupportedOperationException();
    }

    /** Loads the images of store item index (its skin), so the store and the game show them at once; -1 loads nothing. */
    public final void preload(int index) {
        if (index >= 0) {
            GS60_Android_Main.applet.skinCache.load(index);
        }
    }

    @Override
    public final void onMessage(int msg) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onFrame() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onTouchUp(int id) {
        throw new UnsupportedOperationException();
    }
}
