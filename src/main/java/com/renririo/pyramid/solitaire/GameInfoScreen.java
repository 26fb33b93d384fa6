package com.renririo.pyramid.solitaire;

/**
 * The info screen that command 40 opens from a fully reset state and command 41 reopens with only
 * its timer restarted. compactLayout tells whether the player is signed in to the social side;
 * playerChoiceCard is -1 until the player picks a card. Unreached: nothing sends commands 40 and 41.
 */
public final class GameInfoScreen extends Screen {
    public boolean onGameOver2;
    public int screenStartTime;
    public boolean resetScroll;
    public boolean compactLayout;
    public boolean isEasyMode;
    public boolean equipAnimAlt;
    public int playerChoiceCard;
    public int playerBonusCard;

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
