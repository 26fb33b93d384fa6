package com.google.android.exoplayer2.source.chunk;

import com.renririo.pyramid.solitaire.GS60_Android_Main;
import com.renririo.pyramid.solitaire.GS60_Android_SupplierVoid;
import com.renririo.pyramid.solitaire.GameOverlayScreen;

// Ad callbacks of the game, one class for all of them: the code picks what get() does.
public final class b implements GS60_Android_SupplierVoid {

    // Selector fixed at construction; get() switches on it.
    public final int b;

    // No range check is made, so an unexpected value, even a negative one, silently runs the
    // default branch of get() rather than failing.
    public b(final int type) {
        this.b = type;
    }

    // Codes form bands. 0 does nothing, 1 to 6 set M1 to state 0, and 7 to 12 refresh the overlay.
    // Every other code, for example 13 or -1, sets M1 to state 24.
    @Override
    public void get() {
        switch (b) {
            case 0:
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                GS60_Android_Main.applet.M1.setState(0);
                break;
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                // getClass() throws NullPointerException when the game screen (stats) is null, so
                // the static refresh below runs only while one exists. Dropping this call would
                // let refresh run without one.
                GS60_Android_Main.applet.stats.getClass();
                GameOverlayScreen.refresh();
                break;
            default:
                GS60_Android_Main.applet.M1.setState(24);
                break;
        }
    }
}
