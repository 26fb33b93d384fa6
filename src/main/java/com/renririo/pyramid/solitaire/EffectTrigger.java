package com.renririo.pyramid.solitaire;

/** Plays a feedback effect by kind; kind 6 goes with the error sound of a refused undo. */
public final class EffectTrigger {
    public final void trigger(int kind) {
        throw new UnsupportedOperationException();
    }
}
