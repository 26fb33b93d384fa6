package com.amazon.aps.ads;

import com.renririo.pyramid.solitaire.AdSettings;
import com.renririo.pyramid.solitaire.Card;
import com.renririo.pyramid.solitaire.CountryCodeHolder;
import com.renririo.pyramid.solitaire.GS60_Android_Main;

import java.util.HashMap;
import java.util.Vector;

/**
 * One of three things, by constructor, all kept in c:
 * <ul>
 * <li>an analytics event (name): c is the AdSettings record that EventLogger batches and sends.
 * i and h add the event's string and number parameters, and c() queues it.</li>
 * <li>a parameter map (capacity): c is a HashMap of CountryCodeHolder values by name, filled
 * through g. The analytics manager's global parameters are kept this way.</li>
 * <li>a shuffled deck (decks, seed): c is a Vector of face-down Cards, decks times the 52 cards,
 * in an order that depends only on the seed.</li>
 * </ul>
 */
public final class c_2 {
    public final Object c;

    /** Starts an analytics event; the global parameters are captured now. */
    public c_2(String event) {
        this.c = new AdSettings(event);
    }

    public c_2(int capacity) {
        this.c = new HashMap(capacity);
    }

    /**
     * Every rank of every suit, deck by deck, then a Fisher-Yates shuffle driven by the game's
     * xorshift generator seeded with seed, so one seed always gives the same deal.
     */
    public c_2(int decks, int seed) {
        Vector cards = new Vector(decks * 52);
        for (int deck = 0; deck < decks; deck++) {
            for (int suit = 1; suit <= 4; suit++) {
                for (int rank = 1; rank <= 13; rank++) {
                    cards.addElement(new Card(false, (byte) rank, (byte) suit));
                }
            }
        }
        long state = seed;
        for (int i = cards.size() - 1; i > 0; i--) {
            long mixed = state ^ state >> 12;
            long mixed2 = mixed ^ mixed << 25;
            state = mixed2 ^ mixed2 >> 27;
            int j = ((int) (2685821657736338717L * state) & 0x7fffffff) % (i + 1);
            Object swap = cards.elementAt(j);
            cards.setElementAt(cards.elementAt(i), j);
            cards.setElementAt(swap, i);
        }
        this.c = cards;
    }

    /** Adds a string parameter to the event. */
    public final void i(String key, String value) {
        ((AdSettings) c).loadedValues.put(key, value);
    }

    /** Adds a number parameter to the event. */
    public final void h(long value, String key) {
        ((AdSettings) c).pendingValues.put(key, Long.valueOf(value));
    }

    /** Puts a value into the parameter map. */
    public final void g(String key, CountryCodeHolder value) {
        ((HashMap) c).put(key, value);
    }

    /** Queues the event with the analytics manager, which sends it with the next batch. */
    public final void c() {
        GS60_Android_Main.applet.analytics.eventQueue.addElement(c);
    }
}
