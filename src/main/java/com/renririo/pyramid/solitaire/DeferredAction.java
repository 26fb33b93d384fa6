/*
 * Deferred call bound to a game and an action code: get() calls countMove for codes 0 and 3, and
 * for any other code, 1 included, it copies seedValue into pendingSlides.
 */
package com.renririo.pyramid.solitaire;

public final class DeferredAction implements GS60_Android_SupplierVoid {
    public final SolitaireGameBase target;
    public final int actionType;

    public DeferredAction(SolitaireGameBase target, int i) {
        this.actionType = i;
        this.target = target;
    }

    @Override
    public final void get() {
        int actionType = this.actionType;
        SolitaireGameBase target = this.target;

        switch(actionType) {
            case 0:
            case 3:
                target.countMove();
                break;
            case 1:
                target.pendingSlides = target.seedValue;
                break;
            default:
                target.pendingSlides = target.seedValue;
        }

    }

}
