package com.renririo.pyramid.solitaire;

import app.table.Position;

/**
 * Eight rule sets in one class, picked by variant: 0 Canfield, 1 Chinese, 2 FreeCell, 3 Golf,
 * 4 Harp, 5 Klondike, 6 Scorpion, 7 Vanishing Cross.
 */
public final class SolitaireGame extends SolitaireGameBase {
    public final int variant;

    /**
     * Builds the pile layout and the deal of the variant and hands them to setupGame.
     */
    public SolitaireGame(int variant) {
        this.variant = variant;
        throw new UnsupportedOperationException();
    }

    @Override
    public final int cardCount() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int scoreCandidate(int fromCol, int toCol, int direction, int steps) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int findStackTarget(Position position) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onMoveRejected() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onRefresh() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int bonusForCascade() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean canStack(int column, int exclude, boolean strict) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int tryPileMove(int column, int index) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int tryFlipMove(int column, int index) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int tryStackMove(int fromCol, int index, int toCol) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final long pileCoords(TableauPile pile, int column, int index) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int computeLayout(boolean restore) {
        throw new UnsupportedOperationException();
    }
}
