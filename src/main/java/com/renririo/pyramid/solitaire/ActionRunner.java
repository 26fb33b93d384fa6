/*
 * Deferred call bound to a GameOverlayScreen and a kind number. get() switches on kind, but every
 * branch makes the same single call to owner.resetTimer(), including any value outside 0 to 3, so
 * the kind never changes the outcome.
 */
package com.renririo.pyramid.solitaire;

public final class ActionRunner implements GS60_Android_SupplierVoid {
    public final GameOverlayScreen owner;
    public final int kind;

    public ActionRunner(GameOverlayScreen owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void get() {
        int kind = this.kind;
        GameOverlayScreen owner = this.owner;
        switch(kind) {
            case 0:
                owner.resetTimer();
                return;
            case 1:
                owner.resetTimer();
                return;
            case 2:
            default:
                owner.resetTimer();
                return;
            case 3:
                owner.resetTimer();
        }
    }
}
