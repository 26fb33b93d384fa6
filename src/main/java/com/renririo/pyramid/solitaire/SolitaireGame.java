package com.renririo.pyramid.solitaire;

import com.unity3d.scar.adapter.v2300.scarads.c_2;

import app.table.Position;

/**
 * Eight rule sets in one class, picked by variant: 0 Canfield, 1 Chinese, 2 FreeCell, 3 Golf,
 * 4 Harp, 5 Klondike, 6 Scorpion, 7 Vanishing Cross. The foundations come first (piles 0 to
 * foundations - 1), then the other piles of the variant, each kind in a run of pile numbers:
 * <ul>
 * <li>Canfield: 4 foundations built up in suit from the rank of the first card dealt to them,
 * turning from king to ace; the reserve 4 (13 cards, the top one face up); tableau 5..8 built
 * down in alternating colours, king on ace too, an empty pile filled from the reserve (any card
 * once the reserve is empty); stock 9 dealt three at a time to the waste 10, without limit.</li>
 * <li>Chinese: two decks, 8 foundations built up in suit from the ace; tableau 8..14 of 1 to 7
 * cards, built down in alternating colours, any card on an empty pile; stock 15 dealt one at a
 * time to the waste 16, three times through. Won without turning the stock over, the round meets
 * its special condition.</li>
 * <li>FreeCell: 4 foundations from the ace; the free cells 4..7, one card each; tableau 8..15,
 * all 52 cards face up, built down in alternating colours; a run moves when there are enough
 * free cells and empty piles to move it one card at a time. Pile 16 only holds the deck.</li>
 * <li>Golf: tableau 0..6 of 5 face-up cards; stock 7 dealt one at a time to the waste 8; a top
 * card goes onto the waste when it is one rank above or below it (no card on a king, except in
 * play style 1, where king and ace follow each other). Won when the tableau is cleared.</li>
 * <li>Harp: two decks, 8 foundations from the ace; tableau 8..16 of 1 to 9 cards, built down in
 * alternating colours, only a king on an empty pile; stock 17 dealt one at a time to the waste
 * 18, four times through.</li>
 * <li>Klondike: 4 foundations from the ace, whose top cards may come back down; tableau 4..10
 * of 1 to 7 cards, built down in alternating colours, only a king on an empty pile; stock 11
 * dealt to the waste 12 by play style: 0 three at a time without limit, 1 three at a time three
 * times through, 2 one at a time once through, 3 one at a time without limit.</li>
 * <li>Scorpion: tableau 4..10 of 7 cards (the first three of piles 4..7 face down), built down
 * in suit, any face-up card moving with all the cards on it, only a king on an empty pile; the
 * stock 11 deals its 3 cards to piles 4..6; a king-to-ace run of one suit goes to a
 * foundation.</li>
 * <li>Vanishing Cross: 4 foundations in the corners built up in suit from the rank of the first
 * card dealt, turning from king to ace; the cross 4..7 of one card each, built down in any suit,
 * king on ace too, one card at a time, any card on an empty pile; stock 8 dealt one at a time to
 * the waste 9, once through.</li>
 * </ul>
 * Every variant but Golf is won when its foundations hold all the cards; Golf is lost when the
 * stock is empty and no card fits the waste. reserve[0] of the board counts the passes made
 * through the stock, so undo takes them back too.
 */
public final class SolitaireGame extends SolitaireGameBase {
    /** The kinds of pile. */
    public static final int FOUNDATION = 0, TABLEAU = 1, STOCK = 2, WASTE = 3, CELL = 4, RESERVE = 5, DECK = 6;
    public final int variant;
    /** Piles: foundations, first and last tableau pile, stock, waste, reserve, first free cell. */
    public final int foundations, firstTableau, lastTableau, stock, waste, reserve, firstCell;
    /** Cards a stock tap deals, and the passes through the stock (0 without limit). */
    public int draw, passes;

    /**
     * Builds the pile layout and the deal of the variant and hands them to setupGame. Klondike
     * (game type 1) has four play styles and Golf (game type 10) two, kept in cardFaces[0].
     */
    public SolitaireGame(int variant) {
        this.variant = variant;
        int[] times = {66, 131, 150, 999999};
        int[] max = {0, 140, 999999};
        int[] flipDiff = {0, 99999999};
        int decks = variant == 1 || variant == 4 ? 2 : 1;
        int cell = -1;
        int res = -1;
        int piles;
        int width;
        int height;
        // Game types: Canfield 11, Chinese 6, FreeCell 3, Golf 10, Harp 14, Klondike 1,
        // Scorpion 8, Vanishing Cross 12.
        int type = new int[] {11, 6, 3, 10, 14, 1, 8, 12}[variant];
        switch (variant) {
            case 0:
                foundations = 4;
                res = 4;
                firstTableau = 5;
                lastTableau = 8;
                stock = 9;
                piles = 11;
                width = 6500;
                height = 4000;
                break;
            case 2:
                foundations = 4;
                cell = 4;
                firstTableau = 8;
                lastTableau = 15;
                stock = 16;
                piles = 17;
                width = 8000;
                height = 4500;
                break;
            case 3:
                foundations = 0;
                firstTableau = 0;
                lastTableau = 6;
                stock = 7;
                piles = 9;
                width = 7000;
                height = 4000;
                break;
            case 1:
            case 4:
                foundations = 8;
                firstTableau = 8;
                lastTableau = variant == 1 ? 14 : 16;
                stock = lastTableau + 1;
                piles = stock + 2;
                width = 10000;
                height = 4500;
                break;
            case 6:
                foundations = 4;
                firstTableau = 4;
                lastTableau = 10;
                stock = 11;
                piles = 12;
                width = 7000;
                height = 4500;
                break;
            case 7:
                foundations = 4;
                firstTableau = 4;
                lastTableau = 7;
                stock = 8;
                piles = 10;
                width = 4600;
                height = 3300;
                break;
            default:
                foundations = 4;
                firstTableau = 4;
                lastTableau = 10;
                stock = 11;
                piles = 13;
                width = 7000;
                height = 4000;
                break;
        }
        reserve = res;
        firstCell = cell;
        // FreeCell and Scorpion have no waste.
        waste = variant == 2 || variant == 6 ? -1 : stock + 1;
        draw = variant == 0 ? 3 : 1;
        passes = variant == 4 ? 4 : variant == 1 ? 3 : variant == 7 || variant == 3 ? 1 : 0;
        c_2 registry = new c_2(piles);
        GameBoard board = new GameBoard(piles, 1, decks);
        Card back = new Card(false, (byte) 0, (byte) 0);
        Card face = new Card(true, (byte) 0, (byte) 0);
        for (int pile = 0; pile < piles; pile++) {
            int kind = kind(pile);
            int x;
            int y;
            int flags;
            if (kind == FOUNDATION) {
                // The foundations fill the top row from the right; Vanishing Cross puts them in
                // the corners of its cross.
                if (variant == 7) {
                    x = pile % 2 * 2000;
                    y = pile / 2 * 2200;
                } else {
                    x = width - (foundations - pile) * 1000;
                    y = 0;
                }
                // Show the empty slot, land flat, taps never count as useless.
                flags = 163841;
            } else if (kind == TABLEAU) {
                int column = pile - firstTableau;
                if (variant == 7) {
                    x = column == 0 || column == 3 ? 1000 : column == 1 ? 0 : 2000;
                    y = column == 0 ? 0 : column == 3 ? 2200 : 1100;
                    flags = 163841;
                } else {
                    // Narrower tableaus are centred under the top row.
                    x = (width - (lastTableau - firstTableau + 1) * 1000) / 2 + column * 1000;
                    y = variant == 3 ? 0 : 1100;
                    flags = 786498;
                }
            } else if (kind == CELL) {
                x = (pile - firstCell) * 1000;
                y = 0;
                flags = 32769;
            } else if (kind == RESERVE) {
                x = 0;
                y = 1100;
                flags = 32769;
            } else if (kind == DECK) {
                // Off the board, as Yukon keeps its deck.
                x = 3500;
                y = 732805821;
                flags = 2228300;
            } else {
                boolean isStock = kind == STOCK;
                if (variant == 3) {
                    x = isStock ? 2000 : 4000;
                    y = 2900;
                } else if (variant == 7) {
                    x = 3600;
                    y = isStock ? 0 : 1100;
                } else {
                    x = isStock ? 0 : 1000;
                    y = 0;
                }
                flags = isStock ? 131073 : 32769;
            }
            // Handedness RIGHT (paused3) mirrors the board, so that the stock stands on the right;
            // Vanishing Cross, laid out with its stock right of the cross, is mirrored for LEFT.
            if (GS60_Android_Main.applet.paused3 != (variant == 7)) {
                x = width - 1000 - x;
            }
            registry.e(pile, new AnimationState(flags, x, y));
        }
        // The deal: the stock keeps what the other piles leave.
        switch (variant) {
            case 0:
                board.addCard(0, 1, face);
                board.addCard(res, 12, back);
                board.addCard(res, 1, face);
                for (int pile = firstTableau; pile <= lastTableau; pile++) {
                    board.addCard(pile, 1, face);
                }
                break;
            case 2:
                for (int pile = firstTableau; pile <= lastTableau; pile++) {
                    board.addCard(pile, pile < 12 ? 7 : 6, face);
                }
                break;
            case 3:
                for (int pile = firstTableau; pile <= lastTableau; pile++) {
                    board.addCard(pile, 5, face);
                }
                board.addCard(waste, 1, face);
                break;
            case 6:
                for (int pile = firstTableau; pile <= lastTableau; pile++) {
                    if (pile < 8) {
                        board.addCard(pile, 3, back);
                        board.addCard(pile, 4, face);
                    } else {
                        board.addCard(pile, 7, face);
                    }
                }
                break;
            case 7:
                board.addCard(0, 1, face);
                for (int pile = firstTableau; pile <= lastTableau; pile++) {
                    board.addCard(pile, 1, face);
                }
                break;
            default:
                for (int pile = firstTableau; pile <= lastTableau; pile++) {
                    board.addCard(pile, pile - firstTableau, back);
                    board.addCard(pile, 1, face);
                }
                break;
        }
        setupGame(registry, board, decks, width, height, type, variant == 3 || variant == 5 ? 1 : 0, variant == 3 ? 2048 : 164114,
                max, flipDiff, times, firstTableau, 90);
        this.skipPile = stock;
    }

    /** Kind of pile: FOUNDATION, TABLEAU, STOCK, WASTE, CELL, RESERVE or DECK. */
    public final int kind(int pile) {
        if (pile < foundations) {
            return FOUNDATION;
        }
        if (pile >= firstTableau && pile <= lastTableau) {
            return TABLEAU;
        }
        if (pile == stock) {
            return variant == 2 ? DECK : STOCK;
        }
        if (pile == reserve) {
            return RESERVE;
        }
        if (firstCell >= 0 && pile >= firstCell && pile < firstCell + 4) {
            return CELL;
        }
        return WASTE;
    }

    /** True when lower may lie on upper in the tableau: one rank down in the variant's colours. */
    public final boolean fitsTableau(Card upper, Card lower) {
        boolean rank = lower.rank + 1 == upper.rank || (variant == 0 || variant == 7) && upper.rank == 1 && lower.rank == 13;
        if (variant == 7) {
            return rank;
        }
        if (variant == 6) {
            return rank && sameSuit(upper, lower);
        }
        return rank && !sameColor(upper, lower);
    }

    /** Rank that starts a foundation: the first card dealt in Canfield and Vanishing Cross, else the ace. */
    public final int baseRank() {
        return (variant == 0 || variant == 7) && !isPileEmpty(0) ? cardAt(0, 0).rank : 1;
    }

    /** True when card may go on foundation: the base rank on an empty one, else the next rank of the suit. */
    public final boolean fitsFoundation(Card card, int foundation) {
        if (isPileEmpty(foundation)) {
            return card.rank == baseRank();
        }
        Card top = topCard(foundation);
        return pileSize(foundation) < 13 && card.suit == top.suit && card.rank == top.rank % 13 + 1;
    }

    /**
     * True when the cards from index to the top of pile may be picked up together: a face-up top
     * card of any pile but the stock (a Klondike foundation too, none other), or in the tableau a
     * run the variant builds, any face-up card in Scorpion.
     */
    public final boolean movable(int pile, int index) {
        int size = pileSize(pile);
        if (index < 0 || index >= size || !cardAt(pile, index).faceUp) {
            return false;
        }
        int kind = kind(pile);
        if (kind == STOCK || kind == DECK || kind == FOUNDATION && variant != 5 || kind == WASTE && variant == 3) {
            return false;
        }
        if (index == size - 1) {
            return true;
        }
        if (kind != TABLEAU || variant == 3 || variant == 7) {
            return false;
        }
        for (int i = index + 1; i < size; i++) {
            if (variant != 6 && !fitsTableau(cardAt(pile, i - 1), cardAt(pile, i))) {
                return false;
            }
        }
        return true;
    }

    /** FreeCell: the cards a run may hold onto target, (free cells + 1) doubled for each other empty pile. */
    public final int runLimit(int target) {
        int limit = 1;
        for (int cell = firstCell; cell < firstCell + 4; cell++) {
            if (isPileEmpty(cell)) {
                limit++;
            }
        }
        for (int pile = firstTableau; pile <= lastTableau; pile++) {
            if (pile != target && isPileEmpty(pile)) {
                limit *= 2;
            }
        }
        return limit;
    }

    /** True when the stock may deal, or be turned over for another pass. */
    public final boolean canDeal() {
        if (!isPileEmpty(stock)) {
            return true;
        }
        return waste >= 0 && !isPileEmpty(waste) && (passes == 0 || tableau.reserve[0] + 1 < passes);
    }

    /** Sets the Klondike draw and passes from the play style. */
    public final void applyStyle() {
        if (variant == 5) {
            int style = cardFaces[0];
            draw = style <= 1 ? 3 : 1;
            passes = style == 1 ? 3 : style == 2 ? 1 : 0;
        }
    }

    /** The cards on the foundations; in Golf the cards played off the tableau. */
    @Override
    public final int cardCount() {
        if (variant == 3) {
            int left = 0;
            for (int pile = firstTableau; pile <= lastTableau; pile++) {
                left += pileSize(pile);
            }
            return 35 - left;
        }
        return cardsBefore(foundations - 1);
    }

    @Override
    public final int scoreCandidate(int fromCol, int toCol, int direction, int steps) {
        return compareMoves(-1, -1, fromCol, toCol, direction, steps);
    }

    @Override
    public final int findStackTarget(Position position) {
        // No target is preferred; taps on the card again go through the others.
        return -1;
    }

    @Override
    public final void onMoveRejected() {
        // A card turned face down needs nothing more here.
    }

    @Override
    public final void onRefresh() {
        // The piles keep the places the constructor gave them.
    }

    /**
     * 16 when the round is won, 8 when a Golf round is lost. Scorpion first sends a king-to-ace
     * run of one suit from the top of a tableau pile to an empty foundation. A move that is only
     * tried decides nothing, since it is taken back.
     */
    @Override
    public final int bonusForCascade() {
        if (simulating) {
            return 0;
        }
        if (variant == 3) {
            for (int pile = firstTableau; pile <= lastTableau; pile++) {
                if (!isPileEmpty(pile)) {
                    if (!isPileEmpty(stock)) {
                        return 0;
                    }
                    for (int other = firstTableau; other <= lastTableau; other++) {
                        if (!isPileEmpty(other) && fitsWaste(topCard(other))) {
                            return 0;
                        }
                    }
                    return 8;
                }
            }
            return 16;
        }
        if (variant == 6) {
            for (int pile = firstTableau; pile <= lastTableau; pile++) {
                int size = pileSize(pile);
                boolean run = size >= 13 && cardAt(pile, size - 13).rank == 13 && cardAt(pile, size - 13).faceUp;
                for (int i = size - 12; run && i < size; i++) {
                    run = cardAt(pile, i).rank == cardAt(pile, i - 1).rank - 1 && sameSuit(cardAt(pile, i), cardAt(pile, i - 1));
                }
                if (run) {
                    for (int foundation = 0; foundation < 4; foundation++) {
                        if (isPileEmpty(foundation)) {
                            dealToPile(pile, foundation, 13, 33);
                            if (!isPileEmpty(pile) && !topCard(pile).faceUp) {
                                dealToPile(pile, pile, 1, 1);
                            }
                            break;
                        }
                    }
                }
            }
        }
        int result = kingRunBonus(foundations - 1);
        if (result != 0 && variant == 1 && tableau.reserve[0] == 0) {
            GS60_Android_Main.applet.extraBonusOn = true;
        }
        return result;
    }

    /**
     * With other below 0, whether column can be picked: the stock while it can deal, or a pile
     * with a card that may be picked. Otherwise whether a card picked from other can go on
     * column: a foundation, a tableau pile or a free cell (Golf: the waste).
     */
    @Override
    public final boolean canStack(int column, int other, boolean strict) {
        int kind = kind(column);
        if (other < 0) {
            if (kind == STOCK) {
                return canDeal();
            }
            return !isPileEmpty(column) && movable(column, pileSize(column) - 1);
        }
        if (variant == 3) {
            return kind == WASTE;
        }
        return kind == FOUNDATION || kind == TABLEAU || kind == CELL;
    }

    /** Sends the card at index of column to the first foundation that takes it. */
    @Override
    public final int tryPileMove(int column, int index) {
        if (foundations == 0 || !movable(column, index) || index != pileSize(column) - 1) {
            return 132;
        }
        for (int foundation = 0; foundation < foundations; foundation++) {
            if (foundation != column && fitsFoundation(cardAt(column, index), foundation)) {
                return tryStackMove(column, index, foundation);
            }
        }
        return 128;
    }

    /**
     * A tap: the stock deals to the waste (Scorpion: one card to each of piles 4..6) or, when
     * empty, takes the waste back face down for another pass; a card that can be picked up
     * answers 32.
     */
    @Override
    public final int tryFlipMove(int column, int index) {
        if (kind(column) == STOCK) {
            if (!canDeal()) {
                return 132;
            }
            if (isPileEmpty(stock)) {
                setPileByte(0, tableau.reserve[0] + 1);
                dealToPile(waste, stock, pileSize(waste), 0);
                if (!simulating) {
                    GS60_Android_Main.applet.pendingClicks++;
                }
                return 64;
            }
            if (variant == 6) {
                for (int pile = firstTableau; pile < firstTableau + 3 && !isPileEmpty(stock); pile++) {
                    dealToPile(stock, pile, 1, 1);
                }
            } else {
                dealToPile(stock, waste, Math.min(draw, pileSize(stock)), 1);
            }
            // A tap is tried before it is made; only the real deal counts.
            if (!simulating) {
                deckFlips++;
            }
            return 64;
        }
        return movable(column, index) ? 32 : 132;
    }

    /**
     * Puts the cards from index of fromCol on toCol when the variant allows it, then turns up the
     * card they uncovered (Canfield also fills an emptied tableau pile from its reserve).
     */
    @Override
    public final int tryStackMove(int fromCol, int index, int toCol) {
        if (fromCol == toCol || !movable(fromCol, index)) {
            return 132;
        }
        Card card = cardAt(fromCol, index);
        int count = pileSize(fromCol) - index;
        int kind = kind(toCol);
        boolean fits;
        if (variant == 3) {
            if (kind != WASTE) {
                return 132;
            }
            fits = fitsWaste(card);
        } else if (kind == FOUNDATION) {
            // Scorpion's foundations only take whole runs, which go there by themselves.
            fits = variant != 6 && count == 1 && kind(fromCol) != FOUNDATION && fitsFoundation(card, toCol);
        } else if (kind == CELL) {
            fits = count == 1 && isPileEmpty(toCol);
        } else if (kind == TABLEAU) {
            if (isPileEmpty(toCol)) {
                // Klondike, Harp and Scorpion take only a king on an empty pile; Canfield fills
                // one from the reserve while the reserve lasts.
                fits = variant == 0 ? isPileEmpty(reserve) || fromCol == reserve
                        : variant == 4 || variant == 5 || variant == 6 ? card.rank == 13 : true;
            } else {
                fits = fitsTableau(topCard(toCol), card);
            }
            if (variant == 2 && count > runLimit(toCol)) {
                fits = false;
            }
        } else {
            return 132;
        }
        if (!fits) {
            return 128;
        }
        moveCard(fromCol, index, toCol, kind == FOUNDATION ? 32 : 0);
        int fromKind = kind(fromCol);
        if ((fromKind == TABLEAU || fromKind == RESERVE) && !isPileEmpty(fromCol) && !topCard(fromCol).faceUp) {
            dealToPile(fromCol, fromCol, 1, 1);
        }
        if (variant == 0 && fromKind == TABLEAU && isPileEmpty(fromCol) && !isPileEmpty(reserve)) {
            dealToPile(reserve, fromCol, 1, 1);
            if (!isPileEmpty(reserve) && !topCard(reserve).faceUp) {
                dealToPile(reserve, reserve, 1, 1);
            }
        }
        return kind == FOUNDATION ? 66 : 64;
    }

    /** Golf: true when card may go on the waste, one rank apart; king and ace only in play style 1. */
    public final boolean fitsWaste(Card card) {
        if (isPileEmpty(waste)) {
            return false;
        }
        int top = topCard(waste).rank;
        int gap = card.rank - top;
        if (cardFaces[0] == 1) {
            return gap == 1 || gap == -1 || gap == 12 || gap == -12;
        }
        return top != 13 && (gap == 1 || gap == -1);
    }

    /**
     * Tableau piles fan their cards down, face-down cards a quarter step; a three-card waste fans
     * its last three to the right. The other piles stack flat.
     */
    @Override
    public final long pileCoords(TableauPile pile, int column, int index) {
        int x = 0;
        int y = 0;
        int kind = kind(column);
        if (kind == TABLEAU && variant != 7) {
            y = pile.getCard(index).faceUp ? this.dragStartY : this.dragStartY >> 2;
        } else if (kind == WASTE && draw == 3 && index >= pile.getCardCount() - 3) {
            x = this.dragStartX;
        }
        return ((long) x << 32) + y;
    }

    /**
     * Sets the scoring: 1000 to start, 5 off a move, points for each card on the foundations (in
     * Golf each card played off the tableau, an unbroken run earning 25 times the cards before it
     * in it). Returns the play style.
     */
    @Override
    public final int computeLayout(boolean restore) {
        applyStyle();
        if (variant == 3) {
            setScoring(1000, 0, -5, 100, 25, 180, 600);
            return cardFaces[0];
        }
        if (foundations == 8) {
            setScoring(1000, 0, -5, 50, 0, 480, 1800);
        } else {
            setScoring(1000, 0, -5, 80, 0, 240, 1140);
        }
        return variant == 5 ? cardFaces[0] : 0;
    }
}
