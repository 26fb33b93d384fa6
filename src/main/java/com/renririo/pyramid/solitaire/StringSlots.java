package com.renririo.pyramid.solitaire;

/** Eight string slots, all empty initially. */
public final class StringSlots {
    /**
     * Fixed at eight entries; an unused slot holds null.
     */
    public final String[] slots = new String[8];

    public StringSlots() {
        for (int i = 0; i < 8; i++) slots[i] = null;
    }
}
