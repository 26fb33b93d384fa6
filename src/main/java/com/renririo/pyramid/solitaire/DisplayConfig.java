package com.renririo.pyramid.solitaire;

/** How the game view is shown: whether it covers the full screen and whether it is enabled. */
public final class DisplayConfig {
    public boolean fullscreen;
    public boolean enabled;
}
