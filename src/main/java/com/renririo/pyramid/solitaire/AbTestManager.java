package com.renririo.pyramid.solitaire;

/**
 * The A/B test the home screen starts when it is shown and the test is not active yet. Leaving
 * home, showing the pause menu and answering the tutorial offer are reported to it; they are the
 * moments the terms and privacy agreement (applet.chronoClock, GdprSave) is brought up at: a
 * pending agreement shows its alert when home is left or the pause menu comes up, and a new player
 * gets the terms notice under the first tutorial offer instead, which answering the offer accepts.
 */
public final class AbTestManager {
    public boolean active;

    public final boolean isActive() {
        return active;
    }

    public final void start() {
        active = true;
    }

    /** Whether the terms notice goes under the tutorial offer; true once, while the agreement waits. */
    public final boolean isEnabled() {
        return GS60_Android_Main.applet.chronoClock.ConsumePending();
    }

    /** The tutorial offer shown with the terms notice was answered: the agreement is accepted. */
    public final void logEvent() {
        GS60_Android_Main.applet.chronoClock.Commit();
    }

    public final void onHomeExit() {
        GS60_Android_Main.applet.chronoClock.ShowAgreement();
    }

    public final void onOverlayShown() {
        GS60_Android_Main.applet.chronoClock.ShowAgreement();
    }
}
