package com.renririo.pyramid.solitaire;

/**
 * The daily bonus screen. HomeScreen.checkPendingTransition shows it with entryMode 5 once
 * applet.pendingDailyBonus is set, and PostGameScreen with entryMode 25 once dailyBonusEnabled,
 * dailyBonusReady and dailyBonusPending are set. While active is set, command 5 does not replace
 * it with the home screen; visible tells the home screen that leaving home for this screen is no
 * home exit; viewState 21 binds the congrats panel to the game screen. The twelve cards are the
 * sprites in cardStates: AnimationPlayer labels card i with +(streak + 1) * bonusPercents[i]
 * percent and the bonusState sprite with applet.collectedCoins, and pulses the card at
 * selectedIndex while pendingFlag is set and bonusMode is 2 or 3, driven by bonusValue in
 * milliseconds; it reads these under lock. A rewarded ad of reward type 5 (AdController) adds one
 * to rewardCount, which applet.boardWidth2 copies for the win bonus, and starts the reward with
 * rewardActive, rewardFrame and rewardTimer at 0 and rewardValue from card value 48.
 */
public final class DailyBonus extends Screen {
    public int entryMode;
    public boolean active;
    public boolean visible;
    public int viewState;
    public final Object lock = new Object();
    public Animation bonusState;
    public final Animation[] cardStates = new Animation[12];
    public int streak;
    public boolean pendingFlag;
    public int selectedIndex;
    public int bonusMode;
    public int bonusValue;
    public int rewardCount;
    public boolean rewardActive;
    public int rewardFrame;
    public int rewardTimer;
    public int rewardValue;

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

    /** Lets go of the sprites of the cards and of the bonus; the screen makes them again. */
    public final void releaseImages() {
        AnimationPlayer.releaseEffects(bonusState);
        for (int i = 0; i < cardStates.length; i++) {
            AnimationPlayer.releaseEffects(cardStates[i]);
        }
    }
}
