/*
 * Runs a 5x5 card grid (piles 0-24) that is filled one card at a time from pile 25; each filled
 * row or column is scored as a five-card hand. tryPlaceCard moves the card, then hasFillableLine
 * reports which lines through the cell are full. For each full line, loadHand gathers and sorts
 * the five cards, and evaluateHand classifies them, bumps one counter and appends text. cardCount
 * turns those counters into a weighted score. tryPlaceCard also leaves pendingIndex and the match
 * flags for bonusForCascade to consume once. computeLayout clears the counters and can rebuild
 * them by rescanning the board.
 */
package com.renririo.pyramid.solitaire;

import app.table.Position;

// ============================================================================
// PyramidSolitaireGame - 5x5 grid, poker hand scoring on rows and columns
// ============================================================================
public final class PyramidSolitaireGame extends SolitaireGameBase {
    /**
     * Holds 2 after evaluateHand finds a scoring hand and 64 when it finds none. tryPlaceCard then
     * ORs the row and column results together with 64.
     */
    public int rowResult;
    /**
     * Output flags set by hasFillableLine, and read right afterwards by tryPlaceCard and
     * computeLayout.
     */
    public boolean canFillRow;
    public boolean canFillColumn;
    public int royalFlushCount;
    public int straightFlushCount;
    public int fourOfAKindCount;
    public int flushCount;
    public int straightCount;
    public int threeOfAKindCount;
    public int twoPairCount;
    public int pairCount;
    public int highCardCount;
    /**
     * Five cards of the line being scored, sorted by ascending rank by loadHand before
     * evaluateHand reads them.
     */
    public final Card[] hand;
    public final StringBuffer rowBuffer;
    public final StringBuffer messageBuffer;
    /**
     * The cell of the last scoring placement, or -1 once bonusForCascade has played its bursts or
     * computeLayout has reset it.
     */
    public int pendingIndex;
    public boolean hasRowMatch;
    public boolean hasColumnMatch;

    public PyramidSolitaireGame() {
        hand = new Card[5];
        rowBuffer = new StringBuffer(1024);
        messageBuffer = new StringBuffer(1024);
        int[] cascadeTargetX = new int[]{0, 0, 999999};
        int[] cascadeTargetY = new int[]{0, 0, 999999};

        // Grid cells 0-24 in five rows of five
        com.unity3d.scar.adapter.v2300.scarads.c_2 cl = new com.unity3d.scar.adapter.v2300.scarads.c_2(27);
        // For cell k, the second argument is 1050 * (k % 5 + 1) and the third is 1050 * (k / 5).
        // For example, cell 12 gets 3150 and 2100, matching the non-paused3 positions set in
        // onRefresh.
        cl.e(0, new AnimationState(139265, 1050, 0));
        cl.e(1, new AnimationState(139265, 2100, 0));
        cl.e(2, new AnimationState(139265, 3150, 0));
        cl.e(3, new AnimationState(139265, 4200, 0));
        cl.e(4, new AnimationState(139265, 5250, 0));

        cl.e(5, new AnimationState(139265, 1050, 1050));
        cl.e(6, new AnimationState(139265, 2100, 1050));
        cl.e(7, new AnimationState(139265, 3150, 1050));
        cl.e(8, new AnimationState(139265, 4200, 1050));
        cl.e(9, new AnimationState(139265, 5250, 1050));

        cl.e(10, new AnimationState(139265, 1050, 2100));
        cl.e(11, new AnimationState(139265, 2100, 2100));
        cl.e(12, new AnimationState(139265, 3150, 2100));
        cl.e(13, new AnimationState(139265, 4200, 2100));
        cl.e(14, new AnimationState(139265, 5250, 2100));

        cl.e(15, new AnimationState(139265, 1050, 3150));
        cl.e(16, new AnimationState(139265, 2100, 3150));
        cl.e(17, new AnimationState(139265, 3150, 3150));
        cl.e(18, new AnimationState(139265, 4200, 3150));
        cl.e(19, new AnimationState(139265, 5250, 3150));

        cl.e(20, new AnimationState(139265, 1050, 4200));
        cl.e(21, new AnimationState(139265, 2100, 4200));
        cl.e(22, new AnimationState(139265, 3150, 4200));
        cl.e(23, new AnimationState(139265, 4200, 4200));
        cl.e(24, new AnimationState(139265, 5250, 4200));

        cl.e(25, new AnimationState(196672, 0, 0));
        cl.e(26, new AnimationState(131148, 3125, 732805821));

        GameBoard board = new GameBoard(27, 1, 1);
        Card hidden = new Card(false, (byte) 0, (byte) 0);
        Card vis = new Card(true, (byte) 0, (byte) 0);

        board.addCard(26, 27, hidden);
        board.addCard(25, 24, hidden);
        board.addCard(25, 1, vis);

        setupGame(cl, board, 1, 6250, 5200, 16, 0, 272448,
                cascadeTargetX, cascadeTargetY, null, 0, 90);

        // Applies the alternate layout right away when paused3 is already set at construction.
        if (GS60_Android_Main.applet.paused3)
            onRefresh();
        skipPile = 26;
    }

    @Override
    public final long pileCoords(TableauPile pile, int cardIdx, int stackIdx) {
        if (cardIdx == 26) return 0L;
        return 2457L;
    }

    @Override
    public final int tryPileMove(int cand, int mode) {
        return 132;
    }

    @Override
    public final int tryFlipMove(int cand, int mode) {
        if (cand == 26) {
            return 132;
        } else if (cand == 25) {
            return 32;
        } else if (isPileEmpty(cand)) {
            return tryPlaceCard(cand, true);
        }
        return 132;
    }

    @Override
    public final int tryStackMove(int cand, int src, int target) {
        if (target < 0 || target > 24)
            return 132;
        return tryPlaceCard(target, false);
    }

    @Override
    public final int scoreCandidate(int movingPileId, int targetPile, int type, int stSrcPileId) {
        int targetCard;
        if (targetPile == 25)
            targetCard = pileSize(targetPile) - 1;
        else
            targetCard = 0;
        int movingCard;
        if (movingPileId == 25)
            movingCard = pileSize(movingPileId) - 1;
        else
            movingCard = 0;
        int dx = cardX(targetPile, targetCard) - cardX(movingPileId, movingCard);
        int dy = cardY(targetPile, targetCard) - cardY(movingPileId, movingCard);
        if (type != 0) {
            if (type < 0)
                dx = -dx;
            if (dx < 0)
                dx += 10000;
            if (dy < 0) {
                if (movingPileId == 25)
                    dy = -dy;
                else
                    dy += 10000;
            }
            if (dy != 0) {
                if (targetPile != 25)
                    dx += dy * 10000;
            }
            return dx + 1;
        }
        // In the type 0 case a target of pile 25 scores 0. Otherwise dx is made absolute and the
        // result comes from a_2.D applied to dy, 10000, dx and 1.
        if (stSrcPileId < 0)
            dy = -dy;
        if (targetPile == 25)
            return 0;
        if (dx < 0)
            dx = -dx;
        if (dy < 0)
            dy += 10000;
        if (dy != 0 || movingPileId == 25)
            return androidx.compose.foundation.gestures.a_2.D(dy, 10000, dx, 1);
        return 0;
    }

    @Override
    public final int findStackTarget(Position pos) {
        return -1;
    }

    /**
     * Returns 132 without moving anything when the cell is already occupied. Scoring is skipped
     * while simulating, so simulated moves leave the counters and message buffers untouched. The
     * result is 64 or 66: for example, a scoring row and a non-scoring column give 2 | 64 | 64 =
     * 66.
     */
    public final int tryPlaceCard(int pileIdx, boolean deal) {
        if (!isPileEmpty(pileIdx))
            return 132;
        if (deal) {
            dealToPile(25, pileIdx, 1, 1);
        } else {
            moveCard(25, pileSize(25) - 1, pileIdx, 1);
        }
        // Re-deals pile 25 onto itself, but only while it still holds cards.
        if (!isPileEmpty(25))
            dealToPile(25, 25, 1, 1);
        rowResult = 64;
        if (!simulating) {
            if (hasFillableLine(pileIdx)) {
                boolean columnMatch = false;
                messageBuffer.setLength(0);
                rowBuffer.setLength(0);
                int rowRes = 64;
                if (canFillRow) {
                    loadHand(pileIdx, true);
                    // evaluateHand increments a category counter here as a side effect, so every
                    // scoring placement adds to cardCount's total.
                    evaluateHand(true);
                    rowRes = rowResult;
                }
                // Row text goes first. rowBuffer is then cleared so the column evaluation writes
                // into it fresh.
                messageBuffer.append(rowBuffer.toString());
                rowBuffer.setLength(0);
                int columnRes = 64;
                if (canFillColumn) {
                    loadHand(pileIdx, false);
                    evaluateHand(true);
                    columnRes = rowResult;
                }
                // A single backslash character separates the row text from the column text when
                // both lines score.
                if (columnRes == 2 && rowRes == 2) {
                    messageBuffer.append("\\");
                }
                StringBuffer sb = messageBuffer.append(rowBuffer.toString());
                pendingIndex = pileIdx;
                hasRowMatch = rowRes == 2;
                if (columnRes == 2)
                    columnMatch = true;
                hasColumnMatch = columnMatch;
                rowResult = columnRes | rowRes | 64;
                if (hasRowMatch || hasColumnMatch) {
                    showTutorialBox(1, sb.toString());
                    // Once pile 25 has run out, the first queued event is cast to MessageBox and
                    // given scroll 5.
                    if (isPileEmpty(25)) {
                        MessageBox custom = (MessageBox) GS60_Android_Main.applet.eventQueue.firstElement();
                        custom.scroll = 5;
                    }
                }
            }
        }
        return rowResult;
    }

    /**
     * Expects hand sorted ascending. The tests run in a fixed order and stop at the first match,
     * and each match increments exactly one counter. rowResult stays 2 for any match and becomes
     * 64 only when no test passes. Text and points are appended to rowBuffer only when showMessage
     * is true.
     */
    public final void evaluateHand(boolean showMessage) {
        rowResult = 2;
        boolean consecutive = true;
        for (int i = 0; i < 4; i++) {
            // Each rank must be one below the next, except that the first pair may be 1 followed
            // by 10. So 1, 10, 11, 12, 13 passes, as does 4, 5, 6, 7, 8.
            if (hand[i].rank != hand[i + 1].rank - 1 && (i != 0 || hand[0].rank != 1 || hand[1].rank != 10)) {
                consecutive = false;
                break;
            }
        }
        if (consecutive) {
            boolean flush = true;
            for (int i = 0; i < 4; i++) {
                if (hand[i].suit != hand[i + 1].suit) {
                    flush = false;
                    break;
                }
            }
            if (flush) {
                if (hand[0].rank == 1 && hand[1].rank == 10) {
                    royalFlushCount++;
                    if (showMessage) {
                        GameApplet ap = GS60_Android_Main.applet;
                        ap.strings.appendText(rowBuffer, 112);
                        rowBuffer.append(" (+").append(2000).append(" points)");
                    }
                } else {
                    straightFlushCount++;
                    if (showMessage) {
                        GameApplet ap = GS60_Android_Main.applet;
                        ap.strings.appendText(rowBuffer, 113);
                        rowBuffer.append(" (+").append(1500).append(" points)");
                    }
                }
                return;
            }
            // A consecutive run with more than one suit increments threeOfAKindCount and is worth
            // 300.
            threeOfAKindCount++;
            if (showMessage) {
                GameApplet ap = GS60_Android_Main.applet;
                ap.strings.appendText(rowBuffer, 117);
                rowBuffer.append(" (+").append(300).append(" points)");
            }
            return;
        }
        // After sorting, four equal ranks start at index 0 or 1, so checking hand[0] and hand[1]
        // covers both layouts. Exactly four matches are required.
        for (int p = 0; p < 2; p++) {
            int matches = 0;
            for (int i = 0; i < 5; i++) {
                if (hand[p].rank == hand[i].rank) {
                    matches++;
                }
            }
            if (matches == 4) {
                fourOfAKindCount++;
                if (showMessage) {
                    GameApplet ap = GS60_Android_Main.applet;
                    ap.strings.appendText(rowBuffer, 114);
                    rowBuffer.append(" (+").append(1000).append(" points)");
                }
                return;
            }
        }
        int diff = 0;
        for (int i = 0; i < 4; i++) {
            if (hand[i].rank != hand[i + 1].rank)
                diff++;
        }
        // Only one rank change in sorted order means two rank groups. With four-of-a-kind already
        // handled, that is a 3+2 split such as 5, 5, 5, 9, 9, and it increments flushCount.
        if (diff == 1) {
            flushCount++;
            if (showMessage) {
                GameApplet ap = GS60_Android_Main.applet;
                ap.strings.appendText(rowBuffer, 115);
                rowBuffer.append(" (+").append(750).append(" points)");
            }
            return;
        }
        boolean oneSuit = true;
        for (int i = 0; i < 4; i++) {
            if (hand[i].suit != hand[i + 1].suit) {
                oneSuit = false;
                break;
            }
        }
        // Five cards of one suit that are not consecutive increment straightCount.
        if (oneSuit) {
            straightCount++;
            if (showMessage) {
                GameApplet ap = GS60_Android_Main.applet;
                ap.strings.appendText(rowBuffer, 116);
                rowBuffer.append(" (+").append(500).append(" points)");
            }
            return;
        }
        // Three equal neighbours in sorted order increment twoPairCount.
        for (int i = 0; i < 3; i++) {
            if (hand[i].rank == hand[i + 1].rank && hand[i + 1].rank == hand[i + 2].rank) {
                twoPairCount++;
                if (showMessage) {
                    GameApplet ap = GS60_Android_Main.applet;
                    ap.strings.appendText(rowBuffer, 118);
                    rowBuffer.append(" (+").append(200).append(" points)");
                }
                return;
            }
        }
        int pairs = 0;
        for (int i = 0; i < 4; i++) {
            if (hand[i].rank == hand[i + 1].rank)
                pairs++;
        }
        // Two adjacent equal pairs, for example 3, 3, 7, 7, 9, increment pairCount. A single pair
        // increments highCardCount. With no equal neighbours the hand scores nothing.
        if (pairs == 2) {
            pairCount++;
            if (showMessage) {
                GameApplet ap = GS60_Android_Main.applet;
                ap.strings.appendText(rowBuffer, 119);
                rowBuffer.append(" (+").append(150).append(" points)");
            }
        } else if (pairs == 1) {
            highCardCount++;
            if (showMessage) {
                GameApplet ap = GS60_Android_Main.applet;
                ap.strings.appendText(rowBuffer, 120);
                rowBuffer.append(" (+").append(100).append(" points)");
            }
        } else {
            rowResult = 64;
        }
    }

    public final void loadHand(int lineIdx, boolean isRow) {
        // A row starts at lineIdx / 5 * 5 and steps by 1; a column starts at lineIdx % 5 and steps
        // by 5. For cell 13, the row is cells 10-14 and the column is cells 3, 8, 13, 18 and 23.
        // Callers first confirm through hasFillableLine that every cell in the line holds a card.
        int startPile = isRow ? (lineIdx / 5) * 5 : lineIdx % 5;
        for (int i = 0; i < 5; i++) {
            hand[i] = topCard(startPile);
            if (isRow)
                startPile++;
            else
                startPile += 5;
        }
        // Sort cards by rank ascending
        for (int i = 0; i < 4; i++) {
            int minIdx = i;
            for (int j = i + 1; j < 5; j++) {
                if (hand[j].rank < hand[minIdx].rank)
                    minIdx = j;
            }
            Card temp = hand[i];
            hand[i] = hand[minIdx];
            hand[minIdx] = temp;
        }
    }

    /**
     * Returns true when the row or the column through pileIdx has no empty cell. Which of the two
     * is full is left in canFillRow and canFillColumn. For example, cell 7 checks row 5-9 and
     * column 2, 7, 12, 17, 22.
     */
    public final boolean hasFillableLine(int pileIdx) {
        canFillRow = true;
        canFillColumn = true;
        int start = (pileIdx / 5) * 5;
        for (int i = start; i < start + 5; i++) {
            if (isPileEmpty(i)) {
                canFillRow = false;
                break;
            }
        }
        start = pileIdx % 5;
        for (int i = start; i < start + 21; i += 5) {
            if (isPileEmpty(i)) {
                canFillColumn = false;
                break;
            }
        }
        return canFillRow || canFillColumn;
    }

    @Override
    public final void onReset() {
        computeLayout(true);
    }

    @Override
    public final int bonusForCascade() {
        // Plays bursts once per scoring placement. When both lines scored, the shared cell is
        // skipped in the row pass because the column pass already covered it.
        if (pendingIndex >= 0) {
            if (hasColumnMatch) {
                int col = pendingIndex % 5;
                for (int i = 0; i < 5; i++) {
                    refreshCell(col + i * 5);
                }
            }
            if (hasRowMatch) {
                int row = pendingIndex / 5;
                int base = row * 5;
                for (int i = 0; i < 5; i++) {
                    if (!hasColumnMatch || pendingIndex != base + i) {
                        refreshCell(base + i);
                    }
                }
            }
            pendingIndex = -1;
        }
        // Only after pile 25 is empty and the event queue has drained does this return 16 or 8,
        // depending on whether computeScore reaches 3000.
        if (isPileEmpty(25) && GS60_Android_Main.applet.eventQueue.size() == 0) {
            return computeScore(16384, 16384, 16384, 0, 16384, 16384, 16384, 16384) >= 3000 ? 16 : 8;
        }
        return 0;
    }

    public final void refreshCell(int pileIdx) {
        playBurst(layout.b(pileIdx).width + GS60_Android_Main.applet.stats.marginX,
                layout.b(pileIdx).height + GS60_Android_Main.applet.stats.marginY);
    }

    @Override
    public final void onRefresh() {
        // In each pass, col selects the cells col*5 to col*5+4 and puts them on one horizontal
        // line at col*1050. With paused3, the grid starts at x 0 and pile 25 moves to the right at
        // 5250. Otherwise the grid starts at 1050 and pile 25 sits at the origin.
        if (GS60_Android_Main.applet.paused3) {
            for (int col = 0; col < 5; col++) {
                layout.b(col * 5 + 0).setPosition(0, col * 1050 + 0);
                layout.b(col * 5 + 1).setPosition(1050, col * 1050 + 0);
                layout.b(col * 5 + 2).setPosition(2100, col * 1050 + 0);
                layout.b(col * 5 + 3).setPosition(3150, col * 1050 + 0);
                layout.b(col * 5 + 4).setPosition(4200, col * 1050 + 0);
            }
            layout.b(25).setPosition(5250, 0);
            layout.b(26).setPosition(3125, 732805821);
        } else {
            for (int col = 0; col < 5; col++) {
                layout.b(col * 5 + 0).setPosition(1050, col * 1050 + 0);
                layout.b(col * 5 + 1).setPosition(2100, col * 1050 + 0);
                layout.b(col * 5 + 2).setPosition(3150, col * 1050 + 0);
                layout.b(col * 5 + 3).setPosition(4200, col * 1050 + 0);
                layout.b(col * 5 + 4).setPosition(5250, col * 1050 + 0);
            }
            layout.b(25).setPosition(0, 0);
            layout.b(26).setPosition(3125, 732805821);
        }
    }

    @Override
    public final int computeLayout(boolean recompute) {
        // Zeroes every counter first, so rescanning the board never double-counts.
        royalFlushCount = 0;
        straightFlushCount = 0;
        fourOfAKindCount = 0;
        flushCount = 0;
        straightCount = 0;
        threeOfAKindCount = 0;
        twoPairCount = 0;
        pairCount = 0;
        highCardCount = 0;
        pendingIndex = -1;

        if (recompute) {
            // Cells 0, 6, 12, 18 and 24 lie on the diagonal, so each of the five rows and each of
            // the five columns is scored exactly once. evaluateHand(false) rebuilds the counters
            // without writing text.
            for (int i = 0; i <= 24; i += 6) {
                if (hasFillableLine(i)) {
                    if (canFillRow) {
                        loadHand(i, true);
                        evaluateHand(false);
                    }
                    if (canFillColumn) {
                        loadHand(i, false);
                        evaluateHand(false);
                    }
                }
            }
        }

        setScoring(1000, 0, 0, 1, 0, 120, 1020);
        return 0;
    }

    @Override
    public final boolean canStack(int spc, int sbc, boolean tmpQ) {
        // Allows any source except pile 26.
        return spc != 26;
    }

    @Override
    public final int cardCount() {
        // Uses the same weights as the messages in evaluateHand. For example, one pairCount and
        // one flushCount give 150 + 750 = 900.
        int score = 0;

        score += royalFlushCount * 2000;
        score += straightFlushCount * 1500;
        score += fourOfAKindCount * 1000;
        score += flushCount * 750;
        score += straightCount * 500;
        score += threeOfAKindCount * 300;
        score += twoPairCount * 200;
        score += pairCount * 150;
        score += highCardCount * 100;

        GS60_Android_Main.applet.specialBonusOn = royalFlushCount > 0;

        return score;
    }

    @Override
    public final void onMoveRejected() {
    }
}
