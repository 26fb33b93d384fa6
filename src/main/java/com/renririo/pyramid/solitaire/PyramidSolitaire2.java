/*
 * One class holds three card-game rule sets and picks one with the variant field, which every
 * override switches on. The int constructor lays out slot positions as AnimationState entries,
 * takes the deal from buildLayout and passes both to setupGame; onRefresh later rewrites those
 * positions. computeLayout sets scoring and, in variant 0, rewrites card suits. Moves go through
 * tryStackMove, tryPileMove and tryFlipMove, which check a move, perform it with moveCard or
 * dealToPile and return an int code. In variants 0 and 1, bonusForCascade clears finished 13-card
 * runs to pile 0, and madeProgress is state that several methods share.
 */
package com.renririo.pyramid.solitaire;

import androidx.compose.foundation.gestures.a_2;
import com.unity3d.scar.adapter.v2300.scarads.c_2;
import app.table.Position;

/**
 * Pile numbers per variant: in variants 0 and 1, pile 0 collects finished runs, pile 1 is the
 * stock and piles 2..11 (variant 0) or 2..8 (variant 1) are the tableau. In the third game, piles
 * 0..3 are foundations started by an ace, piles 4..10 are the tableau and slot 11 is excluded from
 * moves.
 */
public class PyramidSolitaire2 extends SolitaireGameBase {
    /**
     * In variants 0 and 1, bonusForCascade sets this after removing a run and computeLayout clears
     * it; variant 1 also clears it on any bonusForCascade call that removes no run. In the third
     * game the constructor sets it true, and it then switches tryStackMove between opposite-colour
     * and same-suit building. It also changes that method's foundation return value and
     * computeLayout's scoring.
     */
    public boolean madeProgress;
    /**
     * Variants 0 and 1 have explicit cases in each method, and every other value takes the default
     * branch. The int constructor differs: its case 2 builds the third game and its default builds
     * variant 0, so a value other than 0, 1 or 2 would get variant 0's slots with the third game's
     * rules.
     */
    public final int variant;

    /**
     * Sets only the variant, which sends every method switch to its default branch. None of the
     * slot, deal or setupGame work of the int constructor runs here.
     */
    public PyramidSolitaire2() {
        this.variant = 2;
    }

    // Finds the tableau pile whose face-up run of the same suit continues the dragged sequence best.
    @Override
    public final int findStackTarget(Position position) {
        // Stays -1 unless some pile offers at least one matching card, because a pile is chosen
        // only when its run beats the best length, which starts at 0.
        int target = -1;
        switch (this.variant) {
            // Tableau piles are 2..11 here; a position on pile 0 or 1 returns -1 at once.
            case 0: {
                int pile = position.pile;
                if (pile >= 2 && pile <= 11) {
                    byte rank = cardAt(pile, position.index).rank;
                    byte suit = cardAt(position.pile, position.index).suit;
                    // The cards above index must fall by one per step in the dragged card's suit:
                    // the card d places above index needs rank minus d. For a dragged 9, the next
                    // two cards must be 8 and 7.
                    boolean inSequence = true;
                    for (int i = position.index + 1; i < pileSize(position.pile); i++) {
                        if (cardAt(position.pile, i).suit != suit) {
                            inSequence = false;
                        }
                        if (cardAt(position.pile, i).rank != rank - i + position.index) {
                            inSequence = false;
                        }
                    }
                    // A broken run makes the whole drag ineligible, so target stays -1.
                    if (inSequence) {
                        int bestLength = 0;
                        // For each tableau pile, length counts face-up cards from the top down
                        // that match the suit and climb from rank+1: the top card must be rank+1,
                        // the next rank+2, and so on. With a dragged 6 and a pile topped by 7, 8,
                        // 9 of that suit, length is 3. Ties keep the lower pile number, because
                        // only a strictly longer run replaces the best.
                        for (int p = 2; p <= 11; p++) {
                            int size = pileSize(p);
                            int length = 0;
                            for (int j = size - 1; j >= 0 && cardAt(p, j).faceUp && cardAt(p, j).suit == suit
                                    && cardAt(p, j).rank == rank + size - j; j--) {
                                length++;
                            }
                            if (length > bestLength) {
                                target = p;
                                bestLength = length;
                            }
                        }
                    }
                }
                return target;
            }
            // Same search as variant 0, limited to the seven tableau piles 2..8.
            case 1: {
                int pile = position.pile;
                if (pile >= 2 && pile <= 8) {
                    byte rank = cardAt(pile, position.index).rank;
                    byte suit = cardAt(position.pile, position.index).suit;
                    boolean inSequence = true;
                    for (int i = position.index + 1; i < pileSize(position.pile); i++) {
                        if (cardAt(position.pile, i).suit != suit) {
                            inSequence = false;
                        }
                        if (cardAt(position.pile, i).rank != rank - i + position.index) {
                            inSequence = false;
                        }
                    }
                    if (inSequence) {
                        int bestLength = 0;
                        for (int p = 2; p <= 8; p++) {
                            int size = pileSize(p);
                            int length = 0;
                            for (int j = size - 1; j >= 0 && cardAt(p, j).faceUp && cardAt(p, j).suit == suit
                                    && cardAt(p, j).rank == rank + size - j; j--) {
                                length++;
                            }
                            if (length > bestLength) {
                                target = p;
                                bestLength = length;
                            }
                        }
                    }
                }
                return target;
            }
            // The third game offers no automatic stack target.
            default:
                return -1;
        }
    }

    /**
     * No variant reacts to a rejected move.
     */
    @Override
    public final void onMoveRejected() {
    }

    /**
     * In variant 0, each call passes every card of skipPile (the stock, pile 1, set by the
     * constructor) to unhighlightCard. The other variants do nothing.
     */
    @Override
    public final void onTick() {
        switch (this.variant) {
            case 0:
                for (int i = 0; i < pileSize(this.skipPile); i++) {
                    SolitaireGameBase.unhighlightCard(cardAt(this.skipPile, i));
                }
                return;
            default:
                return;
        }
    }

    /**
     * Re-places slots after the screen shape or applet.paused3 changes, using the same formulas as
     * the int constructor: the first setSize argument matches the constructor's x and the second
     * its y. Variant 0 also refreshes scaleX and scaleY.
     */
    @Override
    public void onRefresh() {
        switch (this.variant) {
            case 0: {
                AnimationState animationChannel = layout.b(0);
                GameApplet applet = GS60_Android_Main.applet;
                // Slot 0 moves to x 10200 only when the screen is taller than wide and paused3 is
                // set. Its y is 2000 on a tall screen and 0 otherwise.
                animationChannel.setSize(applet.screenHeight > applet.screenWidth && applet.paused3 ? 10200 : 0,
                        applet.screenHeight <= applet.screenWidth ? 0 : 2000);
                AnimationState animationChannel2 = layout.b(1);
                GameApplet applet1 = GS60_Android_Main.applet;
                // Slot 1 gets x 10200 on a tall screen with paused3, 0 on a tall screen without
                // it, and 8000 on a wide or square screen.
                int reserveX = 10200;
                if (applet1.screenHeight > applet1.screenWidth) {
                    if (!applet1.paused3) {
                        reserveX = 0;
                    }
                } else {
                    reserveX = 8000;
                }
                animationChannel2.setSize(reserveX, 0);
                if (GS60_Android_Main.applet.paused3) {
                    // Each tableau pile hands a_2.b the pile number, -2, 1000 and a 1200 shift
                    // that applies only on a tall screen without paused3. Its y is 0 on a tall
                    // screen and 1200 otherwise.
                    for (int p = 2; p <= 11; p++) {
                        AnimationState animationChannel3 = layout.b(p);
                        GameApplet gameApplet = GS60_Android_Main.applet;
                        animationChannel3.setSize(a_2.b(p, -2, 1000,
                                gameApplet.screenHeight > gameApplet.screenWidth && !gameApplet.paused3 ? 1200 : 0),
                                gameApplet.screenHeight > gameApplet.screenWidth ? 0 : 1200);
                    }
                } else {
                    for (int p = 2; p <= 11; p++) {
                        AnimationState animationChannel4 = layout.b(p);
                        GameApplet gameApplet = GS60_Android_Main.applet;
                        animationChannel4.setSize(a_2.b(p, -2, 1000,
                                gameApplet.screenHeight > gameApplet.screenWidth && !gameApplet.paused3 ? 1200 : 0),
                                gameApplet.screenHeight > gameApplet.screenWidth ? 0 : 1200);
                    }
                }
                GameApplet applet2 = GS60_Android_Main.applet;
                // scaleX and scaleY are the width and height passed to setupGame, scaled by
                // 16384/1000. 10000 << 14 / 1000 gives 163840, 11200 gives 183500 after
                // truncation, and 36864 * 2 = 73728 equals 4500 << 14 / 1000.
                this.scaleX = ((applet2.screenHeight > applet2.screenWidth ? 11200 : 10000) << 14) / 1000;
                this.scaleY = 36864 * 2;
                return;
            }
            case 1:
                // With paused3, slot 0 and the stock (slot 1) share x 7000 and tableau piles 2..8
                // start at x 0. Slot 0's y is 3000 on a wide or square screen and 2000 on a tall
                // one.
                if (GS60_Android_Main.applet.paused3) {
                    AnimationState animationChannel5 = layout.b(0);
                    GameApplet applet = GS60_Android_Main.applet;
                    animationChannel5.setSize(7000, applet.screenHeight <= applet.screenWidth ? 3000 : 2000);
                    layout.b(1).setSize(7000, 0);
                    for (int i7 = 2; i7 < 9; i7++) {
                        layout.b(i7).setSize(((i7 - 2) * 1000) + 0, 0);
                    }
                    return;
                }
                // Without paused3, slot 0 goes to x 0 and slots 1..8 run from x 0 to 7000 in steps
                // of 1000, which is the placement the constructor gives.
                AnimationState animationChannel6 = layout.b(0);
                GameApplet applet2 = GS60_Android_Main.applet;
                animationChannel6.setSize(0, applet2.screenHeight <= applet2.screenWidth ? 3000 : 2000);
                for (int i8 = 1; i8 < 9; i8++) {
                    layout.b(i8).setSize(((i8 - 1) * 1000) + 0, 0);
                }
                return;
            // The third game keeps its constructor positions.
            default:
                return;
        }
    }

    /**
     * Variants 0 and 1 refuse pile 0 as a source and refuse the stock when it is empty. They allow
     * an empty source only if dst is non-negative or replay is false. For example, canStack(5, -1,
     * false) is true even with pile 5 empty, while canStack(1, -1, true) with an empty stock is
     * false.
     */
    @Override
    public final boolean canStack(int src, int dst, boolean replay) {
        switch (this.variant) {
            case 0:
                return src != 0 && (src != 1 || !isPileEmpty(1)) && (!isPileEmpty(src) || dst >= 0 || !replay);
            case 1:
                return src != 0 && (src != 1 || !isPileEmpty(1)) && (!isPileEmpty(src) || dst >= 0 || !replay);
            default:
                // The third game refuses slot 11 as a source. When dst is negative and replay is
                // set, the source must also be non-empty and outside the foundations 0..3.
                return src != 11 && (dst >= 0 || !replay || !isPileEmpty(src) && (src < 0 || src > 3));
        }
    }

    /**
     * Delegates to cardsBefore: with 0 in variants 0 and 1, where pile 0 collects finished runs,
     * and with 3 in the third game, whose piles 0..3 are foundations.
     */
    @Override
    public final int cardCount() {
        switch (this.variant) {
            case 0:
                return cardsBefore(0);
            case 1:
                return cardsBefore(0);
            default:
                return cardsBefore(3);
        }
    }

    /**
     * Forwards to compareMoves. Variants 0 and 1 pass 1 as the first argument and the third game
     * passes -1; the second argument is -1 in all cases.
     */
    @Override
    public final int scoreCandidate(int pile, int card, int dstPile, int moveIdx) {
        switch (this.variant) {
            case 0:
                return compareMoves(1, -1, pile, card, dstPile, moveIdx);
            case 1:
                return compareMoves(1, -1, pile, card, dstPile, moveIdx);
            default:
                return compareMoves(-1, -1, pile, card, dstPile, moveIdx);
        }
    }

    /**
     * Describes each deal as counts of face-down (back) and face-up (face) Card templates per
     * pile; the templates have both byte fields 0. Variant 0 deals 50 stock cards plus 4 × (5+1)
     * plus 6 × (4+1), which is 104 cards, the pile 0 count bonusForCascade waits for.
     */
    public final GameBoard buildLayout() {
        switch (this.variant) {
            case 0:
                GameBoard board = new GameBoard(12, 0, 2);
                Card backC = new Card(false, (byte) 0, (byte) 0);
                Card faceC = new Card(true, (byte) 0, (byte) 0);
                board.addCard(1, 50, backC);
                board.addCard(2, 5, backC);
                board.addCard(2, 1, faceC);
                board.addCard(3, 5, backC);
                board.addCard(3, 1, faceC);
                board.addCard(4, 5, backC);
                board.addCard(4, 1, faceC);
                board.addCard(5, 5, backC);
                board.addCard(5, 1, faceC);
                board.addCard(6, 4, backC);
                board.addCard(6, 1, faceC);
                board.addCard(7, 4, backC);
                board.addCard(7, 1, faceC);
                board.addCard(8, 4, backC);
                board.addCard(8, 1, faceC);
                board.addCard(9, 4, backC);
                board.addCard(9, 1, faceC);
                board.addCard(10, 4, backC);
                board.addCard(10, 1, faceC);
                board.addCard(11, 4, backC);
                board.addCard(11, 1, faceC);
                return board;
            case 1:
                // Pile 1 takes 24 stock cards, and pile row+2 gets row face-down cards plus one
                // face-up card, so piles 2..8 hold 1..7 cards. That makes 24 + 28 = 52, the pile 0
                // count bonusForCascade checks.
                GameBoard board2 = new GameBoard(9, 0, 1);
                Card backC2 = new Card(false, (byte) 0, (byte) 0);
                Card faceC2 = new Card(true, (byte) 0, (byte) 0);
                board2.addCard(1, 24, backC2);
                for (int row = 0; row <= 6; row++) {
                    board2.addCard(row + 2, row, backC2);
                    board2.addCard(row + 2, 1, faceC2);
                }
                return board2;
            default:
                // Pile 4 gets one face-up card, and piles 5..10 get 1..6 face-down cards topped by
                // five face-up ones. That deals 1 + 21 + 30 = 52 cards and leaves foundations 0..3
                // and slot 11 empty.
                GameBoard board3 = new GameBoard(12, 0, 1);
                Card backC3 = new Card(false, (byte) 0, (byte) 0);
                Card faceC3 = new Card(true, (byte) 0, (byte) 0);
                board3.addCard(4, 1, faceC3);
                for (int i = 1; i < 7; i++) {
                    board3.addCard(i + 4, i, backC3);
                    board3.addCard(i + 4, 5, faceC3);
                }
                return board3;
        }
    }

    /**
     * Returns 16 once pile 0 holds every dealt card (104 in variant 0, 52 in variant 1). Otherwise
     * it removes at most one complete run per call and returns 0.
     */
    @Override
    public final int bonusForCascade() {
        switch (this.variant) {
            case 0:
                if (pileSize(0) == 104) {
                    return 16;
                }
                // A pile needs at least 13 cards. i starts at the second card from the top and
                // walks down; each card i must be face up and the card above it one rank lower in
                // the same suit. Once i drops below size - 13, twelve links have held, so the top
                // 13 cards form a run. With 20 cards, i checks 18 down to 7 and the loop ends
                // complete at 6.
                for (int c = 2; c <= 11; c++) {
                    if (pileSize(c) >= 13) {
                        int i = pileSize(c) - 2;
                        boolean complete = false;
                        while (true) {
                            if (i < pileSize(c) - 13) {
                                complete = true;
                                break;
                            } else if (cardAt(c, i + 1).rank != cardAt(c, i).rank - 1 || cardAt(c, i + 1).suit != cardAt(c, i).suit || !cardAt(c, i).faceUp) {
                                break;
                            } else {
                                i--;
                            }
                        }
                        if (complete) {
                            // a full run of 13 is removed; reveal the card under it if it is face down
                            boolean revealNext = pileSize(c) > 13 && !cardAt(c, pileSize(c) - 14).faceUp;
                            // Moves the 13 cards to pile 0 with flag 33. revealNext was read
                            // before this call because the pile is 13 shorter afterwards. With 20
                            // cards it tested index 6, which becomes the new top.
                            dealToPile(c, 0, 13, 33);
                            if (revealNext) {
                                dealToPile(c, c, 1, 1);
                            }
                            // Returning right after one removal leaves any further complete run
                            // for the next call.
                            this.madeProgress = true;
                            return 0;
                        }
                    }
                }
                return 0;
            case 1:
                if (pileSize(0) == 52) {
                    return 16;
                }
                for (int c2 = 2; c2 <= 8; c2++) {
                    if (pileSize(c2) >= 13) {
                        int i2 = pileSize(c2) - 2;
                        boolean complete = false;
                        while (true) {
                            if (i2 < pileSize(c2) - 13) {
                                complete = true;
                                break;
                            } else if (cardAt(c2, i2 + 1).rank != cardAt(c2, i2).rank - 1 || cardAt(c2, i2 + 1).suit != cardAt(c2, i2).suit || !cardAt(c2, i2).faceUp) {
                                break;
                            } else {
                                i2--;
                            }
                        }
                        if (complete) {
                            boolean revealNext = pileSize(c2) > 13 && !cardAt(c2, pileSize(c2) - 14).faceUp;
                            dealToPile(c2, 0, 13, 33);
                            if (revealNext) {
                                dealToPile(c2, c2, 1, 1);
                            }
                            this.madeProgress = true;
                            return 0;
                        }
                    }
                }
                // Clearing here means the flag lasts only until the next call that finds no run;
                // the return value is 0 either way.
                if (this.madeProgress) {
                    this.madeProgress = false;
                    return 0;
                }
                return 0;
            default:
                // The third game's result comes from kingRunBonus with 3.
                return kingRunBonus(3);
        }
    }

    /**
     * Variants 0 and 1 have no single-card auto-move and always answer 128.
     */
    @Override
    public final int tryPileMove(int pile, int card) {
        switch (this.variant) {
            case 0:
            case 1:
                return 128;
            default:
                // Only tableau piles take part. An ace goes to the pile given by mapSuit; any
                // other card goes to the first pile 0..3 whose top card has its suit and is
                // one rank lower.
                if (pile > 3) {
                    if (isNextRank(pile, card)) {
                        if (cardAt(pile, card).rank == 1) {
                            dealToPile(pile, SolitaireGameBase.mapSuit(cardAt(pile, card).suit), 1, 33);
                            // If the source still has cards, it gets the same-pile dealToPile call
                            // that this class uses after exposing a card. The method returns 66
                            // only on this path.
                            if (!isPileEmpty(pile)) {
                                dealToPile(pile, pile, 1, 1);
                            }
                            return 66;
                        }
                        for (int i3 = 0; i3 <= 3; i3++) {
                            if (!isPileEmpty(i3) && SolitaireGameBase.sameSuit(topCard(i3), cardAt(pile, card)) && topCard(i3).rank + 1 == cardAt(pile, card).rank) {
                                dealToPile(pile, i3, 1, 33);
                                if (!isPileEmpty(pile)) {
                                    dealToPile(pile, pile, 1, 1);
                                }
                                return 66;
                            }
                        }
                        // No foundation matched the suit and next rank, so no move happens and 132
                        // is returned, as it is when isNextRank refuses or the pile is a
                        // foundation.
                        return 132;
                    }
                    return 132;
                }
                return 132;
        }
    }

    /**
     * Handles a tap: on the stock (pile 1) it deals, and on another non-empty pile it answers 32.
     * It returns 132 for a negative card, pile 0, an empty stock or an empty pile.
     */
    @Override
    public final int tryFlipMove(int pile, int card) {
        boolean z;
        switch (this.variant) {
            case 0:
                if (card < 0 || pile == 0) {
                    return 132;
                }
                if (pile == 1) {
                    if (isPileEmpty(1)) {
                        return 132;
                    }
                    // Dealing needs every tableau pile 2..11 to hold a card; z ends false at the
                    // first empty pile.
                    int i2 = 2;
                    while (true) {
                        if (i2 >= 12) {
                            z = true;
                            break;
                        } else if (isPileEmpty(i2)) {
                            z = false;
                            break;
                        } else {
                            i2++;
                        }
                    }
                    // Refusal shows tutorial box 5 with text 67 from inputBuffer and returns 128
                    // without moving cards.
                    if (!z) {
                        showTutorialBox(5, GS60_Android_Main.applet.inputBuffer.getText(67));
                        return 128;
                    }
                    // One card goes to each of the ten piles, so the 50-card stock allows five
                    // such deals.
                    for (int i3 = 2; i3 < 12; i3++) {
                        dealToPile(1, i3, 1, 1);
                    }
                    // deckFlips, lastMoveIndex (raised by 2) and the ad step happen only when
                    // simulating is set.
                    if (this.simulating) {
                        GS60_Android_Main.applet.currentGame.deckFlips++;
                        this.lastMoveIndex++;
                        this.lastMoveIndex++;
                        // The remote-config lookup keyed "spdr_stockpile" decides between
                        // showInterstitialAt with the returned AdPoint and plain showInterstitial.
                        // Each path passes two GameStateAction callbacks with its own codes. When
                        // applet.fadeOut is set or getCardValue(7) is 1, no ad is requested and
                        // the fallback action runs at once through get().
                        AdPoint adPoint = GS60_Android_Main.gs60_android_main.firebaseRemoteConfigGetAdPoint("spdr_stockpile");
                        if (adPoint != null) {
                            GameApplet gameApplet2 = GS60_Android_Main.applet;
                            if (!gameApplet2.fadeOut && gameApplet2.getCardValue(7) != 1) {
                                GS60_Android_Main.applet.adManager.showInterstitialAt("spdr_stockpile", new GameStateAction(this, 0), new GameStateAction(this, 1), adPoint);
                            } else {
                                new GameStateAction(this, 2).get();
                            }
                        } else {
                            GameApplet gameApplet3 = GS60_Android_Main.applet;
                            if (!gameApplet3.fadeOut && gameApplet3.getCardValue(7) != 1) {
                                GS60_Android_Main.applet.adManager.showInterstitial("spdr_stockpile", new GameStateAction(this, 3), new GameStateAction(this, 4));
                            } else {
                                new GameStateAction(this, 5).get();
                            }
                        }
                    }
                    return 68;
                } else if (!isPileEmpty(pile)) {
                    return 32;
                } else {
                    return 132;
                }
            case 1:
                if (card < 0 || pile == 0) {
                    return 132;
                }
                if (pile == 1) {
                    if (isPileEmpty(1)) {
                        return 132;
                    }
                    int i4 = 2;
                    while (true) {
                        if (i4 > 8) {
                            z = true;
                            break;
                        } else if (isPileEmpty(i4)) {
                            z = false;
                            break;
                        } else {
                            i4++;
                        }
                    }
                    if (!z) {
                        showTutorialBox(5, GS60_Android_Main.applet.inputBuffer.getText(67));
                        return 128;
                    }
                    // with fewer than 7 stock cards left, deal only as many piles as there are cards
                    int lastPile = 8;
                    // The 24-card stock deals 7, 7, 7 and then 3. On the last deal pileSize(1) - 7
                    // is -4, so lastPile = 3 + 2 - 1 = 4 and piles 2..4 take the last cards.
                    if (pileSize(1) - 7 < 0) {
                        lastPile = pileSize(1) + 2 - 1;
                    }
                    for (int i6 = 2; i6 <= lastPile; i6++) {
                        if (!isPileEmpty(1)) {
                            dealToPile(1, i6, 1, 1);
                        }
                    }
                    // Variant 1 counts deckFlips when simulating but requests no ad and leaves
                    // lastMoveIndex alone.
                    if (this.simulating) {
                        GS60_Android_Main.applet.currentGame.deckFlips++;
                    }
                    return 68;
                } else if (!isPileEmpty(pile)) {
                    return 32;
                } else {
                    return 132;
                }
            default:
                // A non-empty pile above 3 (tableau 4..10 or slot 11) answers 32; foundations and
                // empty piles answer 132.
                if (pile > 3 && !isPileEmpty(pile)) {
                    return 32;
                }
                return 132;
        }
    }

    /**
     * Checks a drag of the card at index card from src onto dst and performs it with moveCard. On
     * success it returns 68 in variants 0 and 1 and 64 or a foundation result in the third game;
     * otherwise it returns 132 or 128.
     */
    @Override
    public final int tryStackMove(int src, int card, int dst) {
        switch (this.variant) {
            case 0:
                // Cards can't be dragged from pile 0 or the stock, and a face-down card can't be
                // dragged either: both give 132.
                if (src <= 1 || !cardAt(src, card).faceUp) {
                    return 132;
                }
                // Pile 0 or 1 as destination gives 128.
                if (dst != 1 && dst != 0) {
                    // Every card above card must be one rank below the card under it and in the
                    // same suit. For a 9 with 8 and 7 above, the loop checks (9, 8) and then (8,
                    // 7); a break gives 132.
                    for (int i = card + 1; i < pileSize(src); i++) {
                        if (cardAt(src, i - 1).rank != cardAt(src, i).rank + 1 || cardAt(src, i - 1).suit != cardAt(src, i).suit) {
                            return 132;
                        }
                    }
                    // An empty destination takes any run. Otherwise the dragged card must be one
                    // rank below dst's top card, such as a 6 onto a 7; a mismatch gives 128.
                    if (!isPileEmpty(dst) && cardAt(src, card).rank != topCard(dst).rank - 1) {
                        return 128;
                    }
                    moveCard(src, card, dst, 0);
                    // If the move exposed a face-down card, it is turned with the same-pile
                    // dealToPile call and lastMoveIndex is advanced. Then comes the
                    // "spdr_closedcard" ad step, with the same fadeOut and getCardValue(7) rules
                    // as the stock deal.
                    if (!isPileEmpty(src) && !topCard(src).faceUp) {
                        dealToPile(src, src, 1, 1);
                        this.lastMoveIndex++;
                        AdPoint adPoint = GS60_Android_Main.gs60_android_main.firebaseRemoteConfigGetAdPoint("spdr_closedcard");
                        if (adPoint != null) {
                            GameApplet gameApplet = GS60_Android_Main.applet;
                            if (!gameApplet.fadeOut && gameApplet.getCardValue(7) != 1) {
                                GS60_Android_Main.applet.adManager.showInterstitialAt("spdr_closedcard", new GameStateAction(this, 6), new GameStateAction(this, 7), adPoint);
                            } else {
                                new GameStateAction(this, 8).get();
                            }
                        } else {
                            GameApplet gameApplet2 = GS60_Android_Main.applet;
                            if (!gameApplet2.fadeOut && gameApplet2.getCardValue(7) != 1) {
                                GS60_Android_Main.applet.adManager.showInterstitial("spdr_closedcard", new GameStateAction(this, 9), new GameStateAction(this, 10));
                            } else {
                                new GameStateAction(this, 11).get();
                            }
                        }
                    }
                    return 68;
                }
                return 128;
            case 1:
                if (src <= 1 || !cardAt(src, card).faceUp) {
                    return 132;
                }
                if (dst != 1 && dst != 0) {
                    for (int i2 = card + 1; i2 < pileSize(src); i2++) {
                        // As in variant 0, the run must keep to one suit.
                        if (cardAt(src, i2 - 1).rank != cardAt(src, i2).rank + 1 || !SolitaireGameBase.sameSuit(cardAt(src, i2 - 1), cardAt(src, i2))) {
                            return 132;
                        }
                    }
                    if (!isPileEmpty(dst) && cardAt(src, card).rank != topCard(dst).rank - 1) {
                        return 128;
                    }
                    moveCard(src, card, dst, 0);
                    // Variant 1 turns the exposed card but runs no ad step and leaves
                    // lastMoveIndex alone.
                    if (!isPileEmpty(src) && !topCard(src).faceUp) {
                        dealToPile(src, src, 1, 1);
                    }
                    return 68;
                }
                return 128;
            default:
                // The third game never takes slot 11 as a destination and needs a face-up dragged
                // card, else it returns 132. Destinations above 3 are tableau piles; the rest are
                // foundations 0..3.
                if (dst != 11 && cardAt(src, card).faceUp) {
                    if (dst > 3) {
                        // A king (rank 13) goes only onto an empty tableau pile; a non-empty one
                        // gives 128.
                        if (cardAt(src, card).rank == 13) {
                            if (!isPileEmpty(dst)) {
                                return 128;
                            }
                            moveCard(src, card, dst, 0);
                            // The ad step runs only when the same-pile dealToPile call returns
                            // true.
                            if (!isPileEmpty(src) && dealToPile(src, src, 1, 1)) {
                                this.lastMoveIndex++;
                                AdPoint adPoint2 = GS60_Android_Main.gs60_android_main.firebaseRemoteConfigGetAdPoint("yuk_closedcard");
                                if (adPoint2 != null) {
                                    GameApplet gameApplet3 = GS60_Android_Main.applet;
                                    if (!gameApplet3.fadeOut && gameApplet3.getCardValue(7) != 1) {
                                        GS60_Android_Main.applet.adManager.showInterstitialAt("yuk_closedcard", new StepActionTask(this, 14), new StepActionTask(this, 15), adPoint2);
                                    } else {
                                        new StepActionTask(this, 16).get();
                                    }
                                } else {
                                    GameApplet gameApplet4 = GS60_Android_Main.applet;
                                    if (!gameApplet4.fadeOut && gameApplet4.getCardValue(7) != 1) {
                                        GS60_Android_Main.applet.adManager.showInterstitial("yuk_closedcard", new StepActionTask(this, 17), new StepActionTask(this, 1));
                                    } else {
                                        new StepActionTask(this, 2).get();
                                    }
                                }
                            }
                            return 64;
                        } else if (!isPileEmpty(dst) && ((this.madeProgress && !SolitaireGameBase.sameColor(cardAt(src, card), topCard(dst))) || (!this.madeProgress && SolitaireGameBase.sameSuit(cardAt(src, card), topCard(dst)))) && cardAt(src, card).rank + 1 == topCard(dst).rank) {
                            moveCard(src, card, dst, 0);
                            if (!isPileEmpty(src) && dealToPile(src, src, 1, 1)) {
                                this.lastMoveIndex++;
                                AdPoint adPoint3 = GS60_Android_Main.gs60_android_main.firebaseRemoteConfigGetAdPoint("yuk_closedcard");
                                if (adPoint3 != null) {
                                    GameApplet gameApplet5 = GS60_Android_Main.applet;
                                    if (!gameApplet5.fadeOut && gameApplet5.getCardValue(7) != 1) {
                                        GS60_Android_Main.applet.adManager.showInterstitialAt("yuk_closedcard", new StepActionTask(this, 3), new StepActionTask(this, 4), adPoint3);
                                    } else {
                                        new StepActionTask(this, 5).get();
                                    }
                                } else {
                                    GameApplet gameApplet6 = GS60_Android_Main.applet;
                                    if (!gameApplet6.fadeOut && gameApplet6.getCardValue(7) != 1) {
                                        GS60_Android_Main.applet.adManager.showInterstitial("yuk_closedcard", new StepActionTask(this, 6), new StepActionTask(this, 7));
                                    } else {
                                        new StepActionTask(this, 8).get();
                                    }
                                }
                            }
                            return 64;
                        }
                        return 128;
                    } else {
                        if (isNextRank(src, card)) {
                            boolean canPlace;
                            // An empty building pile accepts only an ace whose mapped suit equals
                            // the pile number. A non-empty one needs the next rank up in the
                            // suit of its bottom card, the ace.
                            if (isPileEmpty(dst) ? cardAt(src, card).rank == 1 && SolitaireGameBase.mapSuit(cardAt(src, card).suit) == dst + 0 : SolitaireGameBase.sameSuit(cardAt(src, card), cardAt(dst, 0)) && cardAt(src, card).rank == topCard(dst).rank + 1) {
                                canPlace = true;
                            } else {
                                canPlace = false;
                            }
                            if (canPlace) {
                                // 2097218 is 66 with bit 21 (2097152) set. With madeProgress set,
                                // the return value becomes 66 ORed with scoreForMove(3, 1, src,
                                // card, dst) instead. moveCard uses flag 32 here, where tableau
                                // moves use 0.
                                int result = 2097218;
                                if (this.madeProgress) {
                                    result = (0 | 66) | scoreForMove(3, 1, src, card, dst);
                                }
                                moveCard(src, card, dst, 32);
                                if (!isPileEmpty(src) && dealToPile(src, src, 1, 1)) {
                                    this.lastMoveIndex++;
                                    AdPoint adPoint4 = GS60_Android_Main.gs60_android_main.firebaseRemoteConfigGetAdPoint("yuk_closedcard");
                                    if (adPoint4 != null) {
                                        GameApplet gameApplet7 = GS60_Android_Main.applet;
                                        if (!gameApplet7.fadeOut && gameApplet7.getCardValue(7) != 1) {
                                            GS60_Android_Main.applet.adManager.showInterstitialAt("yuk_closedcard", new StepActionTask(this, 0), new StepActionTask(this, 9), adPoint4);
                                        } else {
                                            new StepActionTask(this, 10).get();
                                        }
                                    } else {
                                        GameApplet gameApplet8 = GS60_Android_Main.applet;
                                        if (!gameApplet8.fadeOut && gameApplet8.getCardValue(7) != 1) {
                                            GS60_Android_Main.applet.adManager.showInterstitial("yuk_closedcard", new StepActionTask(this, 11), new StepActionTask(this, 12));
                                        } else {
                                            new StepActionTask(this, 13).get();
                                        }
                                    }
                                }
                                return result;
                            }
                        }
                        return 128;
                    }
                }
                // Reached when dst is slot 11 or the dragged card is face down.
                return 132;
        }
    }

    /**
     * Returns an (x, y) pair for card cardNo, packed with x in the high 32 bits and y in the low
     * 32. For example, x 0 and y 40 give 40. Both values are drawn from dragStartX and dragStartY.
     */
    @Override
    public final long pileCoords(TableauPile pile, int pileNo, int cardNo) {
        switch (this.variant) {
            case 0:
                int x2 = 0;
                int y2 = 0;
                if (pileNo == 1) {
                    // Matches stock cards 10, 20, 30 and 40, one per ten-card deal. These get half
                    // of dragStartY on a tall screen and dragStartX otherwise.
                    if (cardNo != 0 && cardNo % 10 == 0 && ((GS60_Android_Main.applet.screenHeight > GS60_Android_Main.applet.screenWidth && cardNo / 10 < 5) || cardNo / 10 < 5)) {
                        if (GS60_Android_Main.applet.screenHeight > GS60_Android_Main.applet.screenWidth) {
                            y2 = this.dragStartY >> 1;
                        } else {
                            x2 = this.dragStartX;
                        }
                    }
                } else if (pileNo != 0) {
                    // Face-up tableau cards get the full dragStartY and face-down ones a quarter
                    // (>> 2); a dragStartY of 80 gives 80 and 20.
                    if (pile.getCard(cardNo).faceUp) {
                        if (cardNo < pile.getCardCount() - 1) {
                            y2 = this.dragStartY;
                        } else {
                            y2 = this.dragStartY;
                        }
                    } else {
                        y2 = this.dragStartY >> 2;
                    }
                } else if (cardNo % 13 == 12) {
                    if (GS60_Android_Main.applet.screenHeight > GS60_Android_Main.applet.screenWidth) {
                        y2 = this.dragStartY >> 1;
                    } else {
                        x2 = this.dragStartX;
                    }
                }
                return ((long) x2 << 32) + y2;
            case 1:
                int x3 = 0;
                int y3 = 0;
                if (pileNo == 1) {
                    // In the variant 1 stock, cards 2, 9, 16 and 23 get half of dragStartY: one
                    // step every seven cards, matching the seven-pile deal.
                    if (cardNo >= 2 && (cardNo - 2) % 7 == 0) {
                        y3 = this.dragStartY >> 1;
                    }
                } else if (pileNo != 0) {
                    if (pile.getCard(cardNo).faceUp) {
                        y3 = this.dragStartY;
                    } else {
                        y3 = this.dragStartY >> 2;
                    }
                } else if (cardNo % 13 == 12) {
                    y3 = this.dragStartY >> 1;
                }
                return ((long) x3 << 32) + y3;
            default:
                int x4 = 0;
                int y4 = 0;
                // Only tableau piles 4..10 get a y value in the third game; foundations and slot
                // 11 return (0, 0).
                if (pileNo >= 4 && pileNo <= 10) {
                    if (pile.getCard(cardNo).faceUp) {
                        y4 = this.dragStartY;
                    } else {
                        y4 = this.dragStartY >> 2;
                    }
                }
                return ((long) x4 << 32) + y4;
        }
    }

    /**
     * Resets per-game state and calls setScoring. It returns cardFaces[0] in variant 0 and 0
     * otherwise; solvableOnly plays no part.
     */
    @Override
    public final int computeLayout(boolean solvableOnly) {
        switch (this.variant) {
            case 0:
                this.madeProgress = false;
                // cardFaces[0] rewrites every card's suit. With 0, all cards get suit 3, so every
                // same-suit test passes. With 1, cards whose isSelectable() is true get 3 and the
                // rest get 4, leaving two suits. Any other value keeps the dealt suits.
                for (int p = 0; p < 12; p++) {
                    for (int c = 0; c < pileSize(p); c++) {
                        Card card = cardAt(p, c);
                        byte hintMode = this.cardFaces[0];
                        if (hintMode != 0) {
                            if (hintMode == 1) {
                                card.suit = (byte) (card.isSelectable() ? 3 : 4);
                            }
                        } else {
                            card.suit = (byte) 3;
                        }
                    }
                }
                // The three scoring calls differ only in the second argument (0, 500, 1000) and
                // the sixth (360, 540, 810). A cardFaces[0] outside 0..2 skips setScoring.
                switch (this.cardFaces[0]) {
                    case 0:
                        setScoring(1000, 0, -5, 50, 0, 360, 1200);
                        break;
                    case 1:
                        setScoring(1000, 500, -5, 50, 0, 540, 1200);
                        break;
                    case 2:
                        setScoring(1000, 1000, -5, 50, 0, 810, 1200);
                        break;
                }
                return this.cardFaces[0];
            case 1:
                this.madeProgress = false;
                setScoring(1000, 0, -5, 125, 0, 480, 1800);
                return 0;
            default:
                // The third game's scoring follows madeProgress, which its constructor sets true,
                // so the 90/255/1080 set applies unless the flag is cleared.
                if (this.madeProgress) {
                    setScoring(1000, 0, -5, 90, 0, 255, 1080);
                } else {
                    setScoring(1000, 0, -5, 80, 0, 210, 1140);
                }
                return 0;
        }
    }

    /**
     * Builds the slot array of AnimationState entries, takes the deal from buildLayout and hands
     * both to setupGame, along with width, height and the times, max and flipDiff tables. Slot
     * positions must agree with onRefresh, which rewrites them.
     */
    public PyramidSolitaire2(int variant) {
        this.variant = variant;
        switch (variant) {
            case 1: {
                int[] times = {66, 131, 150, 999999};
                int[] max = {0, 140, 999999};
                int[] flipDiff = {102, 99999999};
                c_2 array = new c_2(9);
                GameApplet applet = GS60_Android_Main.applet;
                // Slot 0 sits at y 2000 on a tall screen and 3000 otherwise, slot 1 at the origin,
                // and tableau piles 2..8 at x 1000..7000; this matches onRefresh without paused3.
                array.e(0, new AnimationState(2228228, 0, applet.screenHeight > applet.screenWidth ? 2000 : 3000));
                array.e(1, new AnimationState(2228288, 0, 0));
                array.e(2, new AnimationState(786498, 1000, 0));
                array.e(3, new AnimationState(786498, 2000, 0));
                array.e(4, new AnimationState(786498, 3000, 0));
                array.e(5, new AnimationState(786498, 4000, 0));
                array.e(6, new AnimationState(786498, 5000, 0));
                array.e(7, new AnimationState(786498, 6000, 0));
                array.e(8, new AnimationState(786498, 7000, 0));
                setupGame(array, buildLayout(), 1, 8000, 4000, 15, 0, 1056786, max, flipDiff, times, 2, 90);
                // If paused3 is already set, onRefresh runs at once to apply its alternative
                // placement.
                if (GS60_Android_Main.applet.paused3) {
                    onRefresh();
                }
                // clearCardFlag runs on the tableau piles and the stock, but not on pile 0.
                for (int f = 2; f <= 8; f++) {
                    clearCardFlag(f);
                }
                clearCardFlag(1);
                this.skipPile = 1;
                break;
            }
            case 2: {
                int[] times = {66, 131, 150, 999999};
                int[] max = {0, 140, 999999};
                int[] flipDiff = {0, 99999999};
                c_2 array = new c_2(12);
                // Foundations 0..3 sit in a row at x 1500..4500, with tableau piles 4..10 at y
                // 1100 and x 0 to 6000.
                array.e(0, new AnimationState(163841, 1500, 0));
                array.e(1, new AnimationState(163841, 2500, 0));
                array.e(2, new AnimationState(163841, 3500, 0));
                array.e(3, new AnimationState(163841, 4500, 0));
                array.e(4, new AnimationState(786498, 0, 1100));
                array.e(5, new AnimationState(786498, 1000, 1100));
                array.e(6, new AnimationState(786498, 2000, 1100));
                array.e(7, new AnimationState(786498, 3000, 1100));
                array.e(8, new AnimationState(786498, 4000, 1100));
                array.e(9, new AnimationState(786498, 5000, 1100));
                array.e(10, new AnimationState(786498, 6000, 1100));
                array.e(11, new AnimationState(2228300, 3500, 732805821));
                setupGame(array, buildLayout(), 1, 7000, 3700, 9, 0, 164114, max, flipDiff, times, 4, 90);
                for (int i6 = 0; i6 <= 3; i6++) {
                    clearCardFlag(i6);
                }
                for (int i7 = 4; i7 <= 10; i7++) {
                    clearCardFlag(i7);
                }
                // Each foundation 0..3 is given its own character through setCardChar.
                setCardChar('$', 0);
                setCardChar('%', 1);
                setCardChar('^', 2);
                setCardChar('&', 3);
                // Starting madeProgress true selects opposite-colour building in tryStackMove and
                // the 90/255/1080 scoring in computeLayout.
                this.madeProgress = true;
                // Slot 11 becomes skipPile; canStack and tryStackMove also refuse it.
                this.skipPile = 11;
                break;
            }
            default: {
                int[] times = {66, 131, 150, 999999};
                int[] max = {0, 140, 999999};
                int[] flipDiff = {99999999};
                c_2 array = new c_2(12);
                GameApplet applet = GS60_Android_Main.applet;
                // landscape is true when the screen is taller than wide. Together with paused3 it
                // picks positions by the same formulas onRefresh uses.
                boolean landscape = applet.screenHeight > applet.screenWidth;
                array.e(0, new AnimationState(2228228, landscape && applet.paused3 ? 10200 : 0, landscape ? 2000 : 0));
                array.e(1, new AnimationState(2238528, landscape ? applet.paused3 ? 10200 : 0 : 8000, 0));
                // Tableau piles 2..11 sit 1000 apart. They shift right by 1200 on a tall screen
                // without paused3 and sit at y 1200 on a wide or square screen.
                int tableauX = landscape && !applet.paused3 ? 1200 : 0;
                int tableauY = landscape ? 0 : 1200;
                array.e(2, new AnimationState(786498, tableauX + 0, tableauY));
                array.e(3, new AnimationState(786498, tableauX + 1000, tableauY));
                array.e(4, new AnimationState(786498, tableauX + 2000, tableauY));
                array.e(5, new AnimationState(786498, tableauX + 3000, tableauY));
                array.e(6, new AnimationState(786498, tableauX + 4000, tableauY));
                array.e(7, new AnimationState(786498, tableauX + 5000, tableauY));
                array.e(8, new AnimationState(786498, tableauX + 6000, tableauY));
                array.e(9, new AnimationState(786498, tableauX + 7000, tableauY));
                array.e(10, new AnimationState(786498, tableauX + 8000, tableauY));
                array.e(11, new AnimationState(786498, tableauX + 9000, tableauY));
                GameBoard layout = buildLayout();
                GameApplet applet2 = GS60_Android_Main.applet;
                // Width 11200 on a tall screen (10000 otherwise) and height 4500 are the values
                // onRefresh turns into scaleX and scaleY.
                setupGame(array, layout, 2, applet2.screenHeight > applet2.screenWidth ? 11200 : 10000, 4500, 2, 1, 1188354, max, flipDiff, times, 2, 20);
                for (int f = 2; f <= 11; f++) {
                    clearCardFlag(f);
                }
                clearCardFlag(1);
                this.skipPile = 1;
                break;
            }
        }
    }
}
