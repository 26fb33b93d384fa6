package com.renririo.pyramid.solitaire;

public final class AdPoint {
    public String name;
    public String text;
    public boolean flag;
    public int priority;
    public final int[] values = new int[65];
    public int pos;
    public int index;
    // Remote-config settings of the ad point: the A/B split id (0 when the entry was rejected),
    // whether it may show, the seconds between two shows, the timer name that points sharing a
    // cooldown give, and a counter kept across refetches.
    public int splitId;
    public boolean enabled;
    public int cooldown;
    public String timerName;
    public int persistentCounter;

    /**
     * Steps through a cyclic list. A 99 marks the loop start and is skipped. On -1 playback
     * restarts after the first 99 in the first 64 slots, or at 0 if there is none.
     */
    public final int next () {
        int pos = this.pos;
        int val = values[pos];

        if(val == 99)
            val = values[++pos];
        if(val == -1) {
            pos = 0;
            for(int k = 0;k != 64;++k) {
                int v = values[k];
                if(v == 99) {
                    pos = ++k == 64 ? 0 : k;
                    break;
                }
                else if(v == -1) {
                    break;
                }
            }
            val = values[pos];
        }
        this.pos = ++pos;
        return val;
    }

    /** The sequence starts over at its first entry. */
    public final void reset() {
        this.pos = 0;
    }
}
