/*
 * Runs a solitaire variant on 19 piles: a 4-by-4 grid (piles 0–15), a 52-card stock in pile 16
 * whose top card is face up, pile 17 that receives removed cards, and pile 18 set as skipPile.
 * Play alternates between two phases held in pile byte 0. In phase 0 the stock's top card is
 * placed on an empty grid pile, with jacks only on 0–3, queens on 4–7 and kings on 8–11. Once no
 * grid pile is empty, phase 1 removes a lone 10 or two grid tops summing to 10. tryStackMove and
 * tryFlipMove dispatch on the phase and return status codes; tryPlaceCard and tryFlipMove switch
 * the phase, and onReset shows a tutorial hint when stateFlag sees the phase change.
 */
package com.renririo.pyramid.solitaire;

import com.unity3d.scar.adapter.v2300.scarads.c_2;
import androidx.compose.foundation.gestures.a_2;
import app.table.Position;

public final class PyramidSolitaire extends SolitaireGameBase {
    /**
     * Phase last announced by onReset: 0 or 1, matching pile byte 0, or -1 after computeLayout so
     * that the next onReset sees a change whatever the phase.
     */
    public byte stateFlag;

    /**
     * Returns 8 when the current phase has no legal move left, else 16 when piles 0–11 all show a
     * face card on top, else 0. n starts at 1 and is cleared as soon as a move is found.
     */
    @Override
    public final int bonusForCascade() {
        int n = 1;
        // Phase 1: any 10 on top, or two distinct non-empty tops summing to 10 (e.g. 4 and 6),
        // counts as a move. The inner break only leaves the pair loop, but n stays 0.
        if (this.pileFlags(0) == 1) {
            int n2 = 0;
            while (n2 <= 15) {
                if (!this.isPileEmpty(n2) && this.topCard(n2).rank == 10) {
                    n = 0;
                    break;
                }
                int n3 = 0;
                while (n3 <= 15) {
                    if (n2 != n3 && !this.isPileEmpty(n2) && !this.isPileEmpty(n3) && this.topCard(n2).rank + this.topCard(n3).rank == 10) {
                        n = 0;
                        break;
                    }
                    ++n3;
                }
                ++n2;
            }
            // A grid with an open slot is not stuck either, since tryFlipMove on pile 16 can
            // return play to phase 0.
            if (n != 0 && !this.isBoardEmpty()) {
                n = 0;
            }
        } else if (!this.isPileEmpty(16) && this.topCard(16).rank > 10) {
            int n4 = -1;
            if (13 == this.topCard(16).rank) {
                n4 = 8;
            } else if (12 == this.topCard(16).rank) {
                n4 = 4;
            } else if (11 == this.topCard(16).rank) {
                n4 = 0;
            }
            int n5 = n4;
            while (true) {
                if (n5 >= n4 + 4) break;
                if (this.isPileEmpty(n5)) {
                    n = 0;
                    break;
                }
                ++n5;
            }
        } else {
            n = 0;
        }
        if (n != 0) {
            return 8;
        }
        // An empty slot among piles 0–11, or a number card on one of them, yields 0; only twelve
        // face-card tops give 16.
        int n6 = 0;
        while (n6 <= 11) {
            if (this.isPileEmpty(n6)) {
                return 0;
            }
            if (this.topCard(n6).rank >= 11) {
                n = 1;
            } else {
                return 0;
            }
            ++n6;
        }
        if (n != 0) return 16;
        return 0;
    }

    /**
     * Piles 17 and 18 never accept this action. Pile 16 accepts it only while isBoardEmpty is
     * false, i.e. some grid pile is empty; every other pile always does.
     */
    @Override
    public final  boolean canStack(int n, int n2, boolean bl) {
        if (n == 18) return false;
        if (n == 17) {
            return false;
        }
        if (n != 16) return true;
        if (!this.isBoardEmpty()) return true;
        return false;
    }

    /**
     * Adds the sizes of face-card piles whose top matches their group: jacks on 0–3, queens on
     * 4–7, kings on 8–11. With one correct card on each of the twelve piles the result is 12; a
     * queen on pile 0 adds nothing.
     */
    @Override
    public final int cardCount() {
        int i, n = 0;
        for (i = 0; i <= 3; ++i) {
            if (this.isPileEmpty(i) || this.topCard(i).rank != 11) continue;
            n += this.pileSize(i);
        }
        for (i = 4; i <= 7; ++i) {
            if (this.isPileEmpty(i) || this.topCard(i).rank != 12) continue;
            n += this.pileSize(i);
        }
        for (i = 8; i <= 11; ++i) {
            if (this.isPileEmpty(i) || this.topCard(i).rank != 13) continue;
            n += this.pileSize(i);
        }
        return n;
    }

    /**
     * Labels the three face-card groups with characters 10, 11 and 12 of cardCodes. It then either
     * runs onReset (when bl is true) or quietly sets phase 0 and drops one queued event, and
     * finally sets the scoring values. Always returns 0.
     */
    @Override
    public final int computeLayout(boolean bl) {
        int i;
        for (i = 0; i <= 3; ++i) {
            this.setCardChar(GS60_Android_Main.applet.cardCodes.charAt(10), i);
        }
        for (i = 4; i <= 7; ++i) {
            this.setCardChar(GS60_Android_Main.applet.cardCodes.charAt(11), i);
        }
        for (i = 8; i <= 11; ++i) {
            this.setCardChar(GS60_Android_Main.applet.cardCodes.charAt(12), i);
        }
        // -1 matches neither phase, so the onReset call below treats the phase as new and may show
        // its hint.
        this.stateFlag = -1;
        if (bl) {
            this.onReset();
        } else {
            this.stateFlag = 0;
            // Takes only the head of eventQueue; any further queued events stay.
            if (GS60_Android_Main.applet.eventQueue.size() != 0 && GS60_Android_Main.applet.eventQueue.size() != 0) {
                GS60_Android_Main.applet.messageChanged = true;
                GS60_Android_Main.applet.eventQueue.firstElement().getClass();
                GS60_Android_Main.applet.eventQueue.removeElementAt(0);
            }
        }
        resolveFoundation();
        this.setScoring(2000, 0, 0, 250, 0, 150, 900);
        return 0;
    }

    /**
     * Gives 992 for pile 16 and 0 for every other pile, regardless of n2.
     */
    @Override
    public final long pileCoords(TableauPile tableauPile, int n, int n2) {
        if (n == 16) {
            return 992L;
        }
        return 0L;
    }

    /**
     * Repositions the piles to match the constructor's layout. When paused3 is set, it shifts the
     * grid 1000 units left and puts pile 16 at x 4000 instead of 0. Piles 17 and 18 get the same
     * values in both layouts.
     */
    @Override
    public final void onRefresh() {
        if (GS60_Android_Main.applet.paused3) {
            this.layout.b(0).setSize(0, 1000);
            this.layout.b(1).setSize(3000, 1000);
            this.layout.b(2).setSize(0, 2000);
            this.layout.b(3).setSize(3000, 2000);
            this.layout.b(4).setSize(1000, 0);
            this.layout.b(5).setSize(2000, 0);
            this.layout.b(6).setSize(1000, 3000);
            this.layout.b(7).setSize(2000, 3000);
            this.layout.b(8).setSize(0, 0);
            this.layout.b(9).setSize(3000, 0);
            this.layout.b(10).setSize(0, 3000);
            this.layout.b(11).setSize(3000, 3000);
            this.layout.b(12).setSize(1000, 1000);
            this.layout.b(13).setSize(2000, 1000);
            this.layout.b(14).setSize(1000, 2000);
            this.layout.b(15).setSize(2000, 2000);
            this.layout.b(16).setSize(4000, 0);
            this.layout.b(17).setSize(732805820, 0);
            this.layout.b(18).setSize(2500, 732805821);
            return;
        }
        this.layout.b(0).setSize(1000, 1000);
        this.layout.b(1).setSize(4000, 1000);
        this.layout.b(2).setSize(1000, 2000);
        this.layout.b(3).setSize(4000, 2000);
        this.layout.b(4).setSize(2000, 0);
        this.layout.b(5).setSize(3000, 0);
        this.layout.b(6).setSize(2000, 3000);
        this.layout.b(7).setSize(3000, 3000);
        this.layout.b(8).setSize(1000, 0);
        this.layout.b(9).setSize(4000, 0);
        this.layout.b(10).setSize(1000, 3000);
        this.layout.b(11).setSize(4000, 3000);
        this.layout.b(12).setSize(2000, 1000);
        this.layout.b(13).setSize(3000, 1000);
        this.layout.b(14).setSize(2000, 2000);
        this.layout.b(15).setSize(3000, 2000);
        this.layout.b(16).setSize(0, 0);
        this.layout.b(17).setSize(732805820, 0);
        this.layout.b(18).setSize(2500, 732805821);
    }

    @Override
    public final void onMoveRejected() {
    }

    /**
     * Handles a tap on card n2 of pile n. In phase 1 a grid 10 is dealt to pile 17 (64), other
     * ranks below 11 give 32, and face cards or empty piles give 132. Tapping pile 16 while a grid
     * pile is empty returns play to phase 0 and turns the next stock card. In phase 0 only the
     * stock's top card (32) or an empty grid pile (288) respond.
     */
    @Override
    public final  int tryFlipMove(int n, int n2) {
        if (this.pileFlags(0) == 1) {
            if (n2 < 0) {
                return 132;
            }
            if (n <= 15) {
                if (this.isPileEmpty(n)) {
                    return 132;
                }
                if (this.cardAt(n, n2).rank >= 11) {
                    return 132;
                }
                if (this.cardAt(n, n2).rank == 10) {
                    this.dealToPile(n, 17, 1, 1);
                    return 64;
                }
                return 32;
            }
            if (n == 16) {
                if (!this.isBoardEmpty()) {
                    // Leaves phase 1 before onReset so that the phase-0 hint can show.
                    this.setPileByte(0, 0);
                    this.onReset();
                    // simulating is cleared only for this deal and restored afterwards, so the
                    // caller's mode is unchanged.
                    boolean bl = this.simulating;
                    this.simulating = false;
                    this.dealToPile(n, n, 1, 1);
                    this.simulating = bl;
                    this.resolveFoundation();
                    return 64;
                }
                return 132;
            }
        } else {
            if (n == 16 && !this.isPileEmpty(16) && n2 == this.pileSize(16) - 1) {
                return 32;
            }
            if (n >= 0 && n <= 15 && this.isPileEmpty(n)) {
                return 288;
            }
        }
        return 132;
    }

    /**
     * In phase 1 with reverse set, both piles must lie in 0–14 and the destination must be empty
     * or show a face card. Without reverse, the source must be empty or show a face card. In phase
     * 0 the chosen pile (destPile when reverse, else srcPile) must lie in 0–14 and hold a card.
     */
    @Override
    public final boolean onAllowMove(int srcPile, int destPile, boolean reverse) {
        if (this.pileFlags(0) == 1) {
            if (reverse) {
                if (((destPile >= 0) && (destPile < 15)) && ((srcPile >= 0) && (srcPile < 15))) {
                    if (this.isPileEmpty(destPile)) {
                        return true;
                    }
                    if (this.topCard(destPile).rank >= 11) {
                        return true;
                    }
                }
            } else {
                if (this.isPileEmpty(srcPile)) {
                    return true;
                }
                if (this.topCard(srcPile).rank >= 11) {
                    return true;
                }
            }
        } else {
            int destination = reverse ? destPile : srcPile;
            if (destination >= 0 && destination < 15 && !this.isPileEmpty(destination)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ranks a candidate pile by the offset between the two piles' card positions, using the top
     * card for pile 16 and card 0 for any other pile. A non-zero param3 selects a horizontal
     * ranking; otherwise param4 sets the direction of a vertical one.
     */
    @Override
    public final int scoreCandidate(int destPile, int srcPile, int param3, int param4) {
        int i3 = 0;
        int i4 = 0;
        if (srcPile == 16) {
            i4 = this.pileSize(srcPile) - 1;
        }
        if (destPile == 16) {
            i3 = this.pileSize(destPile) - 1;
        }
        int dx = this.cardX(srcPile, i4) - this.cardX(destPile, i3);
        int dy = this.cardY(srcPile, i4) - this.cardY(destPile, i3);
        // Horizontal: offsets on the wrong side are pushed past 10000 and any row change is
        // weighted by 10000, so same-row piles win. E.g. dx 1000 with dy 0 gives 1001, and dx
        // -1000 gives 9001.
        if (param3 != 0) {
            if (param3 < 0) {
                dx = -dx;
            }
            if (dx < 0) {
                dx += 10000;
            }
            if (dy < 0) {
                if (destPile == 16) {
                    dy = -dy;
                } else {
                    dy += 10000;
                }
            }
            if (dy != 0 && srcPile != 16) {
                dx += dy * 10000;
            }
            return dx + 1;
        }
        // Vertical: pile 16 as the source, and same-row grid targets, score 0. Otherwise dy
        // (raised by 10000 if negative) and the absolute dx are combined by a_2.D.
        if (param4 < 0) {
            dy = -dy;
        }
        if (srcPile == 16) {
            return 0;
        }
        if (dx < 0) {
            dx = -dx;
        }
        if (dy < 0) {
            dy += 10000;
        }
        if (dy == 0 && destPile != 16) {
            return 0;
        }
        return a_2.D(dy, 10000, dx, 1);
    }

    /**
     * No pile is ever picked from a position; -1 is returned for every event.
     */
    @Override
    public final int findStackTarget(Position event) {
        return -1;
    }

    /**
     * Moves from pile n to pile n3. Phase 1 removes two grid tops summing to 10 (e.g. a 3 onto a
     * 7): the card is moved onto n3, both cards are then dealt to pile 17, and the result is 64.
     * Out-of-range, empty or identical piles give 128. In phase 0, dragging the stock onto a grid
     * pile, or acting on a grid pile in place, goes through tryPlaceCard.
     */
    @Override
    public final  int tryStackMove(int n, int n2, int n3) {
        if (n3 == 18) {
            return 132;
        }
        if (this.pileFlags(0) == 1) {
            if (n > 15) {
                return 132;
            }
            if (n3 > 15) {
                return 128;
            }
            if (this.isPileEmpty(n)) {
                return 128;
            }
            if (this.isPileEmpty(n3)) {
                return 128;
            }
            if (n == n3) {
                return 128;
            }
            if (this.topCard(n3).rank + this.topCard(n).rank == 10) {
                this.moveCard(n, 0, n3, 0);
                this.dealToPile(n3, 17, 2, 1);
                return 64;
            }
        } else {
            if (n == 16) {
                // During simulation a stock-to-grid placement is refused with 128.
                if (this.simulating) {
                    return 128;
                }
                if (n3 >= 0 && n3 <= 15) {
                    return this.tryPlaceCard(n3, false);
                }
            }
            if (n3 >= 0 && n3 <= 15) {
                if (n3 == n) {
                    return this.tryPlaceCard(n3, true);
                }
            }
        }
        return 132;
    }

    @Override
    public final  int tryPileMove(int n, int n2) {
        return 132;
    }

    /**
     * Puts the stock's top card on empty grid pile n, then picks the phase and reports whether a
     * follow-up move exists. n3 becomes 2 only when a face card lands in its own group; number
     * cards fit any empty grid pile and leave it 0. The move flag 32 is added only for face cards.
     */
    public final int tryPlaceCard(int n, boolean viaDeal) {
        int n2;
        if (!this.isPileEmpty(n)) {
            return 132;
        }
        int n3 = 0;
        // Kings go to piles 8-11, queens to 4-7, jacks to 0-3
        if (13 == this.topCard(16).rank) {
            if (n >= 8 && n <= 11) {
                n3 = 2;
            } else {
                this.showTutorialBox(1, GS60_Android_Main.applet.inputBuffer.getText(57));
                return 128;
            }
        } else if (12 == this.topCard(16).rank) {
            if (n >= 4 && n <= 7) {
                n3 = 2;
            } else {
                this.showTutorialBox(1, GS60_Android_Main.applet.inputBuffer.getText(58));
                return 128;
            }
        } else if (11 == this.topCard(16).rank) {
            if (n >= 0 && n <= 3) {
                n3 = 2;
            } else {
                this.showTutorialBox(1, GS60_Android_Main.applet.inputBuffer.getText(56));
                return 128;
            }
        }
        if (viaDeal) {
            this.dealToPile(16, n, 1, 1 | (n3 == 0 ? 0 : 32));
        } else {
            this.moveCard(16, this.pileSize(16) - 1, n, 1 | (n3 == 0 ? 0 : 32));
        }
        // If no face card remains in the stock, 66 is returned at once without changing the phase.
        int n4 = 0;
        while (true) {
            if (n4 >= this.pileSize(16)) {
                n2 = 1;
                break;
            }
            if (this.cardAt(16, n4).rank >= 11) {
                n2 = 0;
                break;
            }
            ++n4;
        }
        if (n2 != 0) {
            return 66;
        }
        // Phase 1 is kept only when no grid pile is empty; onReset then shows the matching hint.
        this.setPileByte(0, 1);
        int sourceIdx = 0;
        while (sourceIdx <= 15) {
            if (this.isPileEmpty(sourceIdx)) {
                this.setPileByte(0, 0);
                break;
            }
            ++sourceIdx;
        }
        this.onReset();
        // Phase 1 ensures every grid pile holds a card, so topCard is safe here. A 10 or a pair
        // summing to 10 means play can continue.
        if (this.pileFlags(0) == 1) {
            sourceIdx = 0;
            while (sourceIdx <= 15) {
                if (this.topCard(sourceIdx).rank == 10) {
                    return n3 | 0x40;
                }
                for (int destIdx = 0; destIdx <= 15; ++destIdx) {
                    if (sourceIdx == destIdx || this.topCard(sourceIdx).rank + this.topCard(destIdx).rank != 10) continue;
                    return n3 | 0x40;
                }
                ++sourceIdx;
            }
        } else {
            // Phase 0 turns the next stock card; the stock still held a face card, so it is not
            // empty. A number card, or a face card whose group has an open slot, can still be
            // played.
            this.dealToPile(16, 16, 1, 1);
            this.resolveFoundation();
            if (this.topCard(16).rank <= 10) {
                return n3 | 0x40;
            }
            int handBase = -1;
            int handTop = 0;
            if (13 == this.topCard(16).rank) {
                handBase = 8;
            } else if (12 == this.topCard(16).rank) {
                handBase = 4;
            } else if (11 == this.topCard(16).rank) {
                handBase = 0;
            }
            for (handTop = handBase; handTop < handBase + 4; ++handTop) {
                if (!this.isPileEmpty(handTop)) continue;
                return n3 | 0x40;
            }
        }
        // Reaching here means no move follows, e.g. a king turns up with piles 8–11 all filled.
        // After a placed face card this gives 2|8|0x40 = 74.
        n3 |= 8;
        return n3 | 0x40;
    }

    public final void resolveFoundation() {
        int i,n = 16;
        if (this.isPileEmpty(n)) return;
        if (!this.topCard(n).faceUp) return;
        switch (this.topCard(n).rank) {
            case 11: {
                i = 0;
                while (i <= 3) {
                    if (this.isPileEmpty(i)) return;
                    ++i;
                }
                return;
            }
            case 12: {
                i = 4;
                while (i <= 7) {
                    if (this.isPileEmpty(i)) return;
                    ++i;
                }
                return;
            }
            case 13: {
                i = 8;
                while (i <= 11) {
                    if (this.isPileEmpty(i)) return;
                    ++i;
                }
                return;
            }
        }
    }

    /**
     * Returns true only when every grid pile 0–15 holds a card. A single empty pile gives false,
     * which callers use to tell that the stock can still be played.
     */
    public final boolean isBoardEmpty() {
        int n = 0;
        while (n <= 15) {
            if (this.isPileEmpty(n)) {
                return false;
            }
            ++n;
        }
        return true;
    }

    /**
     * Lays out the 4-by-4 grid at x 1000–4000 and y 0–3000 in steps of 1000. Kings' piles 8–11 sit
     * at the corners, queens' 4–7 at the top and bottom middle, jacks' 0–3 at the left and right
     * middle, and 12–15 in the centre. All 52 cards start in pile 16 with only the top one face
     * up.
     */
    public PyramidSolitaire() {
        int[] standardLimits = {0, 0, 999999};
        int[] foundationLimits = {0, 0, 999999};
        c_2 registry = new c_2(19);
        registry.e(0, new AnimationState(8193, 1000, 1000));
        registry.e(1, new AnimationState(8193, 4000, 1000));
        registry.e(2, new AnimationState(8193, 1000, 2000));
        registry.e(3, new AnimationState(8193, 4000, 2000));
        registry.e(4, new AnimationState(8193, 2000, 0));
        registry.e(5, new AnimationState(8193, 3000, 0));
        registry.e(6, new AnimationState(8193, 2000, 3000));
        registry.e(7, new AnimationState(8193, 3000, 3000));
        registry.e(8, new AnimationState(8193, 1000, 0));
        registry.e(9, new AnimationState(8193, 4000, 0));
        registry.e(10, new AnimationState(8193, 1000, 3000));
        registry.e(11, new AnimationState(8193, 4000, 3000));
        registry.e(12, new AnimationState(8193, 2000, 1000));
        registry.e(13, new AnimationState(8193, 3000, 1000));
        registry.e(14, new AnimationState(8193, 2000, 2000));
        registry.e(15, new AnimationState(8193, 3000, 2000));
        registry.e(16, new AnimationState(2228288, 0, 0));
        registry.e(17, new AnimationState(2228232, 732805820, 0));
        registry.e(18, new AnimationState(2228300, 2500, 732805821));
        GameBoard gameBoard = new GameBoard(19, 1, 1);
        Card dummyHidden = new Card(false, (byte) 0, (byte) 0);
        Card dummyVisible = new Card(true, (byte) 0, (byte) 0);
        gameBoard.addCard(16, 51, dummyHidden);
        gameBoard.addCard(16, 1, dummyVisible);
        gameBoard.reserve[0] = 0;
        this.setupGame(registry, gameBoard, 1, 5000, 4000, 7, 0, 0x2840, standardLimits, foundationLimits, null, 0, 90);
        // Applies the shifted layout at once when paused3 is already set.
        if (GS60_Android_Main.applet.paused3) {
            this.onRefresh();
        }
        this.skipPile = 18;
    }

    /**
     * Outside simulation, shows the phase-1 hint (text 60) or the phase-0 hint (text 59) only when
     * the phase differs from stateFlag, the tutorial bit for this gameType is set, the game is not
     * over, and no tutorial deal was pending. It then records the phase in stateFlag.
     */
    @Override
    public final void onReset() {
        if (!this.simulating) {
            HintPanel tutorial = GS60_Android_Main.applet.tutorial;
            boolean hintEligible = true;
            // A pending tutorial deal is consumed here and suppresses this one hint.
            if (tutorial.initialized && tutorial.dealPending) {
                tutorial.dealPending = false;
                hintEligible = false;
            }
            if (this.pileFlags(0) == 1) {
                if (this.stateFlag != 1 && (GS60_Android_Main.applet.tutorialMask >> this.gameType & 1) != 0 && !GS60_Android_Main.applet.currentGame.gameOver && hintEligible) {
                    this.showTutorialBox(1, GS60_Android_Main.applet.inputBuffer.getText(60));
                }
                this.stateFlag = 1;
            } else {
                if (this.stateFlag != 0 && (GS60_Android_Main.applet.tutorialMask >> this.gameType & 1) != 0 && !GS60_Android_Main.applet.currentGame.gameOver && hintEligible) {
                    this.showTutorialBox(1, GS60_Android_Main.applet.inputBuffer.getText(59));
                }
                this.stateFlag = 0;
            }
        }
    }
}
