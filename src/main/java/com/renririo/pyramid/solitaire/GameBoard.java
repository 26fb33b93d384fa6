/*
 * Holds the board as one TableauPile per column plus a byte reserve, with counters for moves and
 * the selected column. The constructor links each pile to the matching AnimationState from the
 * current game's layout, when that game and layout exist. serialize writes the whole board into a
 * flat byte array that GameSnapshot sizes and later reads back. findCardAt hit-tests a touch point
 * against the piles, using each pile's computeLocation and the applet's screen margins.
 */
package com.renririo.pyramid.solitaire;

import app.table.Position;

// Game board state: card positions across all columns + reserve.
public final class GameBoard {
    public final int deckCount;
    public final int columnCount;

    public final TableauPile[] columns;
    public final byte[] reserve;
    public final int reserveSize;

    public int moveCount;
    public int selectedColumn;
    public int solvedCount;

    /**
     * Piles get an owner only when applet.currentGame and its layout are non-null at construction;
     * otherwise owner stays unset. The layout's c array must have at least columnCount entries.
     */
    public GameBoard(int columns, int reserveSize, int decks) {
        this.columnCount = columns;
        this.reserveSize = reserveSize;
        this.deckCount = decks;

        // 1. Allocate Piles
        this.columns = new TableauPile[this.columnCount];
        for (int i = 0; i < this.columnCount; i++) {
            this.columns[i] = new TableauPile();
        }

        // 2. Allocate reserve
        this.reserve = new byte[this.reserveSize];

        // 3. Assign board layout groups
        for (int i = 0; i < this.columnCount; i++) {
            SolitaireGameBase game = GS60_Android_Main.applet.currentGame;
            if (game != null) {
                com.unity3d.scar.adapter.v2300.scarads.c_2 layout = game.layout;
                if (layout != null) {
                    this.columns[i].owner = ((AnimationState[])layout.c)[i];
                }
            }
        }

        // 4. Clear reserve slots
        if (this.reserve != null) {
            int i = 0;
            while (i < this.reserveSize) {
                this.reserve[i] = 0;
                i++;
            }
        }

        // Stored later as one signed byte, so -1 survives a serialize and restore round trip.
        this.selectedColumn = -1;
        this.moveCount = 0;
    }

    // Adds cards to the given column's pile
    public final void addCard(int column, int count, Card cards) {
        columns[column].addCards(count, cards);
    }

    // Serialize board layout + reserve state to a compact byte array
    public final void serialize(byte[] output) {
        int byteIdx = 0;
        for (int l = 0; l < columnCount; l++) {
            TableauPile pile = columns[l];

            // Write card count byte prefix
            output[byteIdx++] = (byte) pile.getCardCount();

            for (int ci = 0; ci < pile.getCardCount(); ci++) {
                Card card = pile.getCard(ci);

                // Suit (1-4) goes to bits 4 and 5
                int suitBits = (card.suit - 1) & 3;
                int cardEncoding = (suitBits << 4);

                // Face-up flag goes to bit 7
                if (card.faceUp) {
                    // Example: suit 3, rank 12, face up gives 0x20, then 0xA0 with this bit, then
                    // 0xAC.
                    cardEncoding |= (1 << 7);
                }

                output[byteIdx++] = (byte) (cardEncoding | card.rank);
            }
        }
        for (int r = 0; r < reserveSize; r++) {
            output[byteIdx++] = reserve[r];
        }
        // -1 is written as 0xFF.
        output[byteIdx++] = (byte) selectedColumn;
        // Only the low 8 bits are kept; restoreFrom reads the byte as signed, so counts above 127
        // come back negative.
        output[byteIdx++] = (byte) moveCount;
    }

    /**
     * Columns are scanned from last to first and cards from the top down, so the topmost drawn hit
     * wins. Index -1 asks computeLocation for the empty base slot of the pile. When nothing is
     * hit, pile and index are both -1.
     */
    public final void findCardAt(SolitaireGameBase game, Position result, int tx, int ty, com.unity3d.scar.adapter.v2300.scarads.c_2 layout) {
        int l = columnCount - 1;
        while (l >= 0) {
            TableauPile pile = columns[l];
            AnimationState gridInfo = ((AnimationState[]) layout.c)[l];

            // -2 marks no hit in this column and keeps the scan moving to the next column.
            int loop = -2;
            // Pinned columns are never hit. Empty columns are also skipped when they are frozen.
            if (!gridInfo.pinned) {
                if (pile.cards.size() != 0 || !gridInfo.frozen) {
                    GameOverlayScreen stats = GS60_Android_Main.applet.stats;
                    // The touch is shifted by the stats screen margins, so card positions are
                    // compared in board space.
                    int relX = tx - stats.marginX;
                    int relY = ty - stats.marginY;

                    int ci = pile.cards.size() - 1;
                    while (ci >= -1) {
                        long packed = pile.computeLocation(game, l, gridInfo, ci);
                        // computeLocation packs x into the high 32 bits and y into the low 32
                        // bits.
                        int cardX = (int)(packed >> 32);
                        int cardY = (int)packed;
                        if (relX >= cardX && relY >= cardY && relX < (cardX + game.cardWidth) && relY < (cardY + game.cardHeight)) {
                            loop = ci;
                            break;
                        }
                        ci--;
                    }
                } else {
                    loop = -2;
                }
            }

            // Covers both a card hit and a hit on the base slot at -1.
            if (loop >= -1) {
                result.pile = l;
                result.index = loop;
                return;
            }
            l--;
        }
        result.pile = -1;
        result.index = -1;
    }
}
