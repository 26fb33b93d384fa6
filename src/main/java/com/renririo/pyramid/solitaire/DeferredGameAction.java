/*
 * Runs one of two updates on a PyramidGame: ids 0 and 3 call applyPendingAction, while 1 and every
 * other id copy seedValue into pendingSlides.
 */
package com.renririo.pyramid.solitaire;

public final class DeferredGameAction implements GS60_Android_SupplierVoid {
    public final int actionId;
    public final PyramidGame target;

    public DeferredGameAction(PyramidGame target, int actionId) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public final void get() {
        switch (this.actionId) {
            case 0: target.applyPendingAction(); return;
            case 1: target.pendingSlides = target.seedValue; return;
            case 3: target.applyPendingAction(); return;
            // Id 2 and any unlisted id fall through to this branch.
            default: target.pendingSlides = target.seedValue; return;
        }
    }
}
