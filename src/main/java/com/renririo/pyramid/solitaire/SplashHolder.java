package com.renririo.pyramid.solitaire;

/**
 * One interstitial waterfall of AdConfig: its name from the config and the ad controllers tried
 * in order, of which the first adCount slots are in use.
 */
public final class SplashHolder {
    public final AdConfig owner;
    public String name;
    public AdController[] ads;
    public int adCount;
    /** Set when the first ad has flag 0x20. */
    public boolean isPriority;
    /** Set with isPriority: the timers are clamped when an ad is shown instead of at close. */
    public boolean clampTimers;
    /** Epoch seconds at which a placement that uses this waterfall may show next. */
    public int nextTime;

    public SplashHolder(AdConfig owner) {
        this.owner = owner;
    }
}
