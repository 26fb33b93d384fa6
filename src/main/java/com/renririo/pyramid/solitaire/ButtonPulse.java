package com.renririo.pyramid.solitaire;

/** The press animation of a button; a pressed button grows with progress. */
public final class ButtonPulse {
    public int progress;
}
