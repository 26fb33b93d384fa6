package com.renririo.pyramid.solitaire;

import com.unity3d.scar.adapter.v2300.scarads.c_2;

import app.table.Position;

/**
 * Two rule sets in one class, picked by variant: 0 Pyramid, 1 TriPeaks. Piles 0..27 hold one card
 * each, row by row from the top: Pyramid has 7 rows of 1 to 7 cards, TriPeaks three peaks of 3, 6
 * and 9 cards over a row of 10. Pile 28 is the stock, pile 29 the waste, and Pyramid puts the
 * cards it removes on pile 30. A card is free while no card of the row below lies on it.
 * Pyramid removes a free king alone and two free cards, the waste top among them, whose ranks add
 * up to 13. TriPeaks plays a free card onto the waste when it is one rank above or below the
 * waste top; play style 1 also lets a king and an ace follow each other. The stock goes to the
 * waste one card a tap, once through. The round is won when piles 0..27 are empty and lost when
 * the stock is empty and no play is left.
 */
public final class PyramidGame extends SolitaireGameBase {
    public static final int STOCK = 28;
    public static final int WASTE = 29;
    public static final int DISCARD = 30;
    public final int variant;

    /**
     * Builds the pile layout and the deal of the variant and hands them to setupGame. Game type 4
     * is Pyramid with one play style, game type 5 TriPeaks with two (cardFaces[0]).
     */
    public PyramidGame(int variant) {
        this.variant = variant;
        int[] steps = {0, 0, 999999};
        int piles = variant == 0 ? 31 : 30;
        c_2 registry = new c_2(piles);
        for (int pile = 0; pile < 28; pile++) {
            // A card dropped on one of these lands flat on its card (0x8000). Once empty, a pile
            // takes no touch (0x200): the card above it, in sight there now, gets it.
            registry.e(pile, new AnimationState(32768 | 512, 0, 0));
        }
        // The stock, the waste and the removed cards show their slot when empty (1). Taps on the
        // stock and the removed cards never count as useless (0x20000), nor drops on the latter
        // (0x200000).
        registry.e(STOCK, new AnimationState(131073, 0, 0));
        registry.e(WASTE, new AnimationState(32769, 0, 0));
        if (variant == 0) {
            registry.e(DISCARD, new AnimationState(2260993, 0, 0));
        }
        GameBoard board = new GameBoard(piles, 0, 1);
        Card back = new Card(false, (byte) 0, (byte) 0);
        Card face = new Card(true, (byte) 0, (byte) 0);
        for (int pile = 0; pile < 28; pile++) {
            // TriPeaks deals its peaks face down over a face-up bottom row.
            board.addCard(pile, 1, variant == 0 || pile >= 18 ? face : back);
        }
        if (variant == 1) {
            // TriPeaks starts the waste with one card; the other 23 stay on the stock.
            board.addCard(WASTE, 1, face);
        }
        setupGame(registry, board, 1, variant == 0 ? 7000 : 10000, variant == 0 ? 4000 : 3800, variant + 4, variant, 2048, steps, steps,
                null, STOCK, 90);
        onRefresh();
        // The deck is stacked on the stock, and what the deal leaves there is the stock.
        this.skipPile = STOCK;
    }

    /** Counts a move; DeferredGameAction calls it when an interstitial ends. */
    public final void applyPendingAction() {
        countMove();
    }

    /** Row of card pile 0..27, counted from the top. */
    public final int row(int pile) {
        if (variant == 0) {
            int row = 0;
            while ((row + 1) * (row + 2) / 2 <= pile) {
                row++;
            }
            return row;
        }
        return pile < 3 ? 0 : pile < 9 ? 1 : pile < 18 ? 2 : 3;
    }

    /** True while one of the two cards of the row below that lie on card pile 0..27 is there. */
    public final boolean isCovered(int pile) {
        int row = row(pile);
        int below;
        if (variant == 0) {
            if (row == 6) {
                return false;
            }
            below = pile + row + 1;
        } else if (row == 3) {
            return false;
        } else if (row == 0) {
            below = 3 + pile * 2;
        } else if (row == 1) {
            below = 9 + (pile - 3) / 2 * 3 + (pile - 3) % 2;
        } else {
            below = pile + 9;
        }
        return !isPileEmpty(below) || !isPileEmpty(below + 1);
    }

    /**
     * True when the card at index of pile may be played: the face-up card of a pile 0..27 that
     * nothing covers, or in Pyramid the top card of the waste.
     */
    public final boolean isFree(int pile, int index) {
        if (pile < 28) {
            return index == 0 && !isPileEmpty(pile) && cardAt(pile, 0).faceUp && !isCovered(pile);
        }
        return variant == 0 && pile == WASTE && index >= 0 && index == pileSize(WASTE) - 1;
    }

    /** True when card may follow the TriPeaks waste top: one rank apart, or king and ace in style 1. */
    public final boolean fitsWaste(Card card) {
        int gap = card.rank - topCard(WASTE).rank;
        return gap == 1 || gap == -1 || cardFaces[0] == 1 && (gap == 12 || gap == -12);
    }

    /** True when some free card can still be played, the stock aside. */
    public final boolean canPlay() {
        for (int pile = 0; pile <= WASTE; pile++) {
            int index = pileSize(pile) - 1;
            if (pile == STOCK || !isFree(pile, index)) {
                continue;
            }
            Card card = cardAt(pile, index);
            if (variant == 1) {
                if (!isPileEmpty(WASTE) && fitsWaste(card)) {
                    return true;
                }
            } else {
                if (card.rank == 13) {
                    return true;
                }
                for (int other = pile + 1; other <= WASTE; other++) {
                    if (other != STOCK && isFree(other, pileSize(other) - 1) && card.rank + topCard(other).rank == 13) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Pyramid counts the cards it removed, TriPeaks the cards played from the peaks. */
    @Override
    public final int cardCount() {
        if (variant == 0) {
            return pileSize(DISCARD);
        }
        int left = 0;
        for (int pile = 0; pile < 28; pile++) {
            left += pileSize(pile);
        }
        return 28 - left;
    }

    @Override
    public final int scoreCandidate(int fromCol, int toCol, int direction, int steps) {
        return compareMoves(-1, -1, fromCol, toCol, direction, steps);
    }

    @Override
    public final int findStackTarget(Position position) {
        // No target is preferred: a card with several partners goes to the first one, and taps
        // on it again go through the others.
        return -1;
    }

    @Override
    public final void onMoveRejected() {
        // A card turned face down needs nothing more here.
    }

    /** Places the piles: the card piles in their rows, the stock, waste and removed cards. */
    @Override
    public final void onRefresh() {
        for (int pile = 0; pile < 28; pile++) {
            int row = row(pile);
            int x;
            if (variant == 0) {
                x = (6 - row) * 500 + (pile - row * (row + 1) / 2) * 1000;
            } else if (row == 0) {
                x = 1500 + pile * 3000;
            } else if (row == 1) {
                x = 1000 + (pile - 3) / 2 * 3000 + (pile - 3) % 2 * 1000;
            } else if (row == 2) {
                x = 500 + (pile - 9) * 1000;
            } else {
                x = (pile - 18) * 1000;
            }
            // Each row covers the lower half of the row above.
            layout.b(pile).setSize(x, row * 500);
        }
        if (variant == 0) {
            // Stock and waste sit in the top left corner beside the apex, the removed cards in
            // the top right one.
            layout.b(STOCK).setSize(0, 0);
            layout.b(WASTE).setSize(1000, 0);
            layout.b(DISCARD).setSize(6000, 0);
        } else {
            // Stock and waste sit under the middle of the peaks.
            layout.b(STOCK).setSize(3500, 2800);
            layout.b(WASTE).setSize(5500, 2800);
        }
    }

    /**
     * 16 when piles 0..27 are empty (won), 8 when the stock is empty and no play is left (lost).
     * A move that is only tried decides nothing, since it is taken back.
     */
    @Override
    public final int bonusForCascade() {
        if (simulating) {
            return 0;
        }
        for (int pile = 0; pile < 28; pile++) {
            if (!isPileEmpty(pile)) {
                return isPileEmpty(STOCK) && !canPlay() ? 8 : 0;
            }
        }
        return 16;
    }

    /**
     * With other below 0, whether column can be picked: the stock while it holds cards, or a free
     * card. Otherwise whether the card picked from other can be put on column: another free card
     * in Pyramid, the waste in TriPeaks.
     */
    @Override
    public final boolean canStack(int column, int other, boolean strict) {
        if (variant == 1 && other >= 0) {
            return column == WASTE && !isPileEmpty(WASTE);
        }
        if (column == STOCK) {
            return other < 0 && !isPileEmpty(STOCK);
        }
        return column != other && isFree(column, pileSize(column) - 1);
    }

    /**
     * Sends a free card where it goes by itself: a Pyramid king to the removed cards, a TriPeaks
     * card onto the waste.
     */
    @Override
    public final int tryPileMove(int column, int index) {
        if (!isFree(column, index)) {
            return 132;
        }
        if (variant == 1) {
            return tryStackMove(column, index, WASTE);
        }
        if (cardAt(column, index).rank != 13) {
            return 128;
        }
        dealToPile(column, DISCARD, 1, 1);
        return 64;
    }

    /**
     * A tap: the stock deals one card face up to the waste (counted in deckFlips), a free
     * Pyramid king is removed, and any other free card can be picked up (32).
     */
    @Override
    public final int tryFlipMove(int column, int index) {
        if (column == STOCK) {
            if (isPileEmpty(STOCK)) {
                return 132;
            }
            dealToPile(STOCK, WASTE, 1, 1);
            // A tap is tried before it is made; only the real deal counts.
            if (!simulating) {
                deckFlips++;
            }
            return 64;
        }
        if (!isFree(column, index)) {
            return 132;
        }
        if (variant == 0 && cardAt(column, index).rank == 13) {
            return tryPileMove(column, index);
        }
        return 32;
    }

    /**
     * Puts the picked card on toCol. Pyramid removes it with the free card there when their ranks
     * add up to 13; TriPeaks plays it onto the waste when it fits and turns up the cards it
     * freed.
     */
    @Override
    public final int tryStackMove(int fromCol, int index, int toCol) {
        if (!isFree(fromCol, index)) {
            return 132;
        }
        if (variant == 0) {
            if (toCol == fromCol || !isFree(toCol, pileSize(toCol) - 1)) {
                return 132;
            }
            if (cardAt(fromCol, index).rank + topCard(toCol).rank != 13) {
                return 128;
            }
            moveCard(fromCol, index, toCol, 0);
            dealToPile(toCol, DISCARD, 2, 1);
            return 64;
        }
        if (toCol != WASTE || isPileEmpty(WASTE)) {
            return 132;
        }
        if (!fitsWaste(cardAt(fromCol, index))) {
            return 128;
        }
        moveCard(fromCol, index, WASTE, 0);
        for (int pile = 0; pile < 28; pile++) {
            if (!isPileEmpty(pile) && !cardAt(pile, 0).faceUp && !isCovered(pile)) {
                dealToPile(pile, pile, 1, 1);
            }
        }
        return 64;
    }

    @Override
    public final long pileCoords(TableauPile pile, int column, int index) {
        // Every pile stacks its cards flat.
        return 0L;
    }

    /**
     * Sets the scoring: 1000 to start, 5 off a move, 100 a card removed (Pyramid) or played from
     * the peaks (TriPeaks), where each card of an unbroken TriPeaks run also earns 25 times the
     * cards before it in the run. Returns the play style.
     */
    @Override
    public final int computeLayout(boolean restore) {
        if (variant == 0) {
            setScoring(1000, 0, -5, 100, 0, 300, 900);
            return 0;
        }
        setScoring(1000, 0, -5, 100, 25, 240, 720);
        return cardFaces[0];
    }
}
