package com.renririo.pyramid.solitaire;

/**
 * Plays a feedback effect by kind: the dialog manager's popup of that kind, 6 being "Cannot undo
 * any further!" that goes with the error sound of a refused undo.
 */
public final class EffectTrigger {
    public final void trigger(int kind) {
        GS60_Android_Main.applet.appState2.open(kind);
    }
}
