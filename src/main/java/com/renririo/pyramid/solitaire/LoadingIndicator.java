package com.renririo.pyramid.solitaire;

/** The indicator shown while a purchase is under way; every purchase result clears running. */
public final class LoadingIndicator {
    public boolean running;
}
