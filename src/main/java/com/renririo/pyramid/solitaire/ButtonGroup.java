package com.renririo.pyramid.solitaire;

/**
 * The game screen calls resetAll when it is left for another screen, and the leaderboard calls
 * reset when it is opened from the game's HUD (its action 4).
 */
public final class ButtonGroup {

    /** No button shows pressed any more. */
    public static void reset() {
        GS60_Android_Main.applet.pressedId = 0;
    }

    public static void resetAll() {
        reset();
    }
}
