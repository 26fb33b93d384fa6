package com.renririo.pyramid.solitaire;

import android.os.SystemClock;

/**
 * The round clock that the game screen starts with a new round when option 34 is 2, advances
 * while an overlay holds the input and stops when the screen releases its resources.
 */
public final class Chronometer {
    public boolean running;
    /** Uptime in ms when the clock started, and the ms it has run up to its last update. */
    public int startTime;
    public int elapsed;

    public final void start() {
        running = true;
        startTime = (int) SystemClock.uptimeMillis();
        elapsed = 0;
    }

    public final void stop() {
        update();
        running = false;
    }

    public final void update() {
        if (running) {
            elapsed = (int) SystemClock.uptimeMillis() - startTime;
        }
    }
}
