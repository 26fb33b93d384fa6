package com.renririo.pyramid.solitaire;

/** The screens opened over one another; the theme picker closes the top one when it ends. */
public final class ScreenStack {
    /** The screen shown before the one on top; GameApplet.setScreen keeps it. */
    public Screen below;

    /** Closes the screen on top: the one shown before it comes back. */
    public final void close() {
        GS60_Android_Main.applet.setScreen(below);
    }
}
