/*
 * Computes a delay from the shorter screen side and the duration set at construction, ignoring
 * every argument of apply, and resets elapsed on each call.
 */
package com.renririo.pyramid.solitaire;

public final class ScaledDelayCalculator extends TimedEffect {

    public ScaledDelayCalculator(final int delay, final int category) {
        super(category);
        timer = 5;
        duration = delay;
    }

    @Override
    public final int apply(final BannerLayout banner, final boolean is_reverse, final int base_delay, final int multiplier, final int exponent, final int scale_basis) {
        // Scale by the shorter screen side
        int screenSize = GS60_Android_Main.applet.screenWidth >= GS60_Android_Main.applet.screenHeight ? GS60_Android_Main.applet.screenHeight : GS60_Android_Main.applet.screenWidth;
        int baseValue = 45;
        if (!GS60_Android_Main.applet.dividerDirty) {
            baseValue = 60;
        }
        // For a 1080-pixel side with dividerDirty false: 1080*60/1000 = 64, then 64*500/1000 = 32
        // for a duration of 500.
        int delay = ((screenSize * baseValue) / 1000) * duration / 1000;
        elapsed = 0;
        return delay;
    }
}
