package com.renririo.pyramid.solitaire;

/**
 * The A/B test the home screen starts when it is shown and the test is not active yet. Leaving
 * home, showing the pause menu and answering the tutorial offer are reported to it.
 */
public final class AbTestManager {
    public boolean active;

    public final boolean isActive() {
        return active;
    }

    public final void start() {
        active = true;
    }

    public final boolean isEnabled() {
        throw new UnsupportedOperationException();
    }

    public final void logEvent() {
        throw new UnsupportedOperationException();
    }

    public final void onHomeExit() {
        throw new UnsupportedOperationException();
    }

    public final void onOverlayShown() {
        throw new UnsupportedOperationException();
    }
}
