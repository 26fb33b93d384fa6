package com.google.android.exoplayer2.video.spherical;

import com.amazon.aps.ads.c_2;
import com.renririo.pyramid.solitaire.GS60_Android_Main;

/** Starts an analytics event with the running game's analytics manager. */
public final class a_2 {

    /** The event named event, with no parameters yet; the caller adds them and sends it. */
    public static c_2 a(String event) {
        GS60_Android_Main.applet.analytics.getClass();
        return new c_2(event);
    }
}
