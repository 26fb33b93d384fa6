package com.renririo.pyramid.solitaire;

import app.table.Position;

/**
 * Two rule sets in one class, picked by variant: 0 Pyramid, 1 TriPeaks.
 */
public final class PyramidGame extends SolitaireGameBase {
    public final int variant;

    /**
     * Builds the pile layout and the deal of the variant and hands them to setupGame.
     */
    public PyramidGame(int variant) {
        this.variant = variant;
        throw new UnsupportedOperationException();
    }

    /** Counts a move; DeferredGameAction calls it when an interstitial ends. */
    public final void applyPendingAction() {
        countMove();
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
