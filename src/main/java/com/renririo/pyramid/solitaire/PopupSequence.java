package com.renririo.pyramid.solitaire;

/**
 * The popups shown one after another once the win animation of a round is over. The game screen
 * starts the sequence and shows the next popup on each frame while one is pending: the win
 * celebration (YouWinScreen), which opens the round summary after its first seconds.
 */
public final class PopupSequence {
    public final void start() {
        GS60_Android_Main.applet.youWinScreen.load();
    }

    public final boolean isPending() {
        return GS60_Android_Main.applet.youWinScreen.isPlaying();
    }

    /**
     * Draws the celebration's frame. YouWinScreen measures the screen with screenWidth across and
     * screenHeight down, the other way round from the applet, so it draws with the two swapped.
     */
    public final void showNext() {
        GameApplet applet = GS60_Android_Main.applet;
        // It dims the game in black.
        applet.colorTint = 0;
        int across = applet.screenHeight;
        applet.screenHeight = applet.screenWidth;
        applet.screenWidth = across;
        try {
            applet.youWinScreen.drawFrame();
        } finally {
            applet.screenWidth = applet.screenHeight;
            applet.screenHeight = across;
        }
    }
}
