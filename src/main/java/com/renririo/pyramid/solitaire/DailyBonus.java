package com.renririo.pyramid.solitaire;

/**
 * The daily bonus screen. HomeScreen.checkPendingTransition shows it with entryMode 5 once
 * applet.pendingDailyBonus is set, and PostGameScreen with entryMode 25 once dailyBonusEnabled,
 * dailyBonusReady and dailyBonusPending are set (GameApplet.checkDailyBonus sets them on a new day).
 * Its twelve cards lie face down until one is picked: card i gives +(streak + 1) *
 * bonusPercents[i] percent more coins on every win of the day (applet.dailyReturnPct, in force
 * while dailyBonusDisabled is set), and the others are turned up. While active is set, command 5
 * does not replace it with the home screen; visible tells the home screen that leaving home for
 * this screen is no home exit; viewState 21 binds the congrats panel to the game screen. A
 * rewarded ad of reward type 5 (AdController) adds one to rewardCount, which applet.boardWidth2
 * copies to multiply the win bonus, and starts the reward with rewardActive, rewardFrame and
 * rewardTimer at 0 and rewardValue from card value 48. AnimationPlayer labels the sprites in
 * cardStates and bonusState, which nothing makes yet, with the same percentages and
 * applet.collectedCoins, reading selectedIndex, pendingFlag, bonusMode and bonusValue under lock.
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

    /** Command of card i; Collect and the rewarded ad's boost follow them. */
    public static final int CARD_COMMAND = 17700;
    public static final int COLLECT_COMMAND = 17712;
    public static final int BOOST_COMMAND = 17713;

    /** Entering (1): the day's cards lie face down, and the screen counts as opened for the day. */
    @Override
    public final void onMessage(int msg) {
        markActive();
        if (msg == 1) {
            GameApplet applet = GS60_Android_Main.applet;
            applet.pendingDailyBonus = false;
            applet.dailyBonusPending = false;
            active = true;
            synchronized (lock) {
                selectedIndex = -1;
                bonusMode = 1;
            }
        }
    }

    @Override
    public final void onFrame() {
        GameApplet applet = GS60_Android_Main.applet;
        int width = applet.screenHeight;
        int height = applet.screenWidth;
        // A rewarded ad's boost (AdController) is kept with the settings.
        if (rewardActive) {
            rewardActive = false;
            applet.saveSettings();
        }
        applet.setColor(0x1E5A32);
        applet.fillRect(0, 0, width, height);
        applet.labelFont.setColor(0, 0xFFFFFF);
        applet.drawText(0, height * 5 / 100, width, height * 7 / 100, "Daily Bonus", 1);
        String line = selectedIndex < 0 ? "Day " + (streak + 1) + ": pick a card for more coins on every win today"
                : "+" + (applet.boardWidth2 + 1) * applet.dailyReturnPct + "% coins on every win today";
        applet.drawText(width / 20, height * 13 / 100, width * 9 / 10, height * 4 / 100, line, 1);
        int columns = width > height ? 6 : 3;
        int rows = 12 / columns;
        int cellWidth = width * 9 / 10 / columns;
        int cellHeight = height * 55 / 100 / rows;
        int cardWidth = Math.min(cellWidth * 85 / 100, cellHeight * 85 / 100 * 2 / 3);
        int cardHeight = cardWidth * 3 / 2;
        for (int i = 0; i < 12; i++) {
            int x = width / 20 + i % columns * cellWidth + (cellWidth - cardWidth) / 2;
            int y = height * 20 / 100 + i / columns * cellHeight + (cellHeight - cardHeight) / 2;
            // Face down in blue until one is picked, then face up: the picked card in gold.
            int color = selectedIndex < 0 ? 0x2850A0 : i == selectedIndex ? 0xFFC83C : 0xF0E6C8;
            String label = selectedIndex < 0 ? "?" : "+" + (streak + 1) * applet.bonusPercents[i] + "%";
            applet.labelFont.setColor(0, selectedIndex < 0 ? 0xFFFFFF : 0x3C2814);
            applet.drawActionButton(label, selectedIndex < 0 ? CARD_COMMAND + i : 0, 1, x, y, cardWidth, cardHeight,
                    cardWidth * 8 / 10, cardHeight / 5, 0, false, color);
        }
        if (selectedIndex >= 0) {
            int buttonWidth = Math.min(width * 7 / 10, height * 45 / 100);
            int buttonHeight = height * 7 / 100;
            applet.labelFont.setColor(0, 0xFFFFFF);
            applet.drawActionButton("Collect", COLLECT_COMMAND, 1, (width - buttonWidth) / 2, height * 78 / 100,
                    buttonWidth, buttonHeight, 0, 0, 0);
            // One boost a day: a rewarded ad doubles the bonus.
            if (rewardCount == 0) {
                applet.drawActionButton("Watch Ad: x2", BOOST_COMMAND, 1, (width - buttonWidth) / 2,
                        height * 87 / 100, buttonWidth, buttonHeight, 0, 0, 0);
            }
        }
    }

    @Override
    public final void onTouchUp(int id) {
        GameApplet applet = GS60_Android_Main.applet;
        if (id >= CARD_COMMAND && id < CARD_COMMAND + 12 && selectedIndex < 0) {
            synchronized (lock) {
                selectedIndex = id - CARD_COMMAND;
                bonusMode = 2;
            }
            applet.dailyReturnPct = (streak + 1) * applet.bonusPercents[selectedIndex];
            applet.dailyBonusDisabled = true;
            applet.dailyBonusReady = false;
            applet.saveSettings();
        } else if (id == BOOST_COMMAND && rewardCount == 0) {
            applet.pushHistory(0, 5, "rewarded_coins");
        } else if (id == COLLECT_COMMAND || id == 2) {
            // Back before a card is picked leaves it for the next start.
            active = false;
            visible = false;
            applet.reset(5, 300, 1);
            applet.setScreen(entryMode == 25 ? applet.gameScreen : applet.adManager2);
        }
    }

    /** Lets go of the sprites of the cards and of the bonus; the screen makes them again. */
    public final void releaseImages() {
        AnimationPlayer.releaseEffects(bonusState);
        for (int i = 0; i < cardStates.length; i++) {
            AnimationPlayer.releaseEffects(cardStates[i]);
        }
    }
}
