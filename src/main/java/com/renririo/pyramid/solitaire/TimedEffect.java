/*
 * Abstract base for effects that chain through next, with a fixed kind, a duration of 1000 by
 * default, timer and elapsed starting at zero, and an apply step that subclasses supply.
 */
package com.renririo.pyramid.solitaire;

public abstract class TimedEffect
{
    public int duration;
    public int elapsed;
    public TimedEffect next;
    public int timer;
    public final int kind;
    
    public TimedEffect(final int kind) {
        super();
        this.kind = kind;
        this.next = null;
        this.timer = 0;
        this.duration = 1000;
        this.elapsed = 0;
    }
    
    public abstract int apply(final BannerLayout p0, final boolean p1, final int p2, final int p3, final int p4, final int p5);
}
