package com.renririo.pyramid.solitaire;

/**
 * The popups shown one after another once the win animation of a round is over. The game screen
 * starts the sequence and shows the next popup on each frame while one is pending: the win
 * celebration (YouWinScreen), whose lead-out opens the round summary.
 */
public final class PopupSequence {
    public final void start() {
        GS60_Android_Main.applet.youWinScreen.load();
    }

    public final boolean isPending() {
        return GS60_Android_Main.applet.youWinScreen.isPlaying();
    }

    public final void showNext() {
        GS60_Android_Main.applet.youWinScreen.drawFrame();
    }
}
