package com.google.common.collect;

import com.amazon.aps.ads.c_2;
import com.renririo.pyramid.solitaire.AdConfig;
import com.renririo.pyramid.solitaire.GS60_Android_Application;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The game's helpers for layout and fades, for starting analytics events and for writing error
 * lines to the log. Integer arithmetic, left to right.
 */
public final class gi {

    /** d less a scaled by b/c: an inset or a step back from an edge, or a fade 255 - t * 255 / T. */
    public static int w(int a, int b, int c, int d) {
        return d - a * b / c;
    }

    /**
     * (a - b) scaled by c/d: a fade over d ms, as in b(300, step, 255, 300), or a size less a
     * margin, as in (btnW - doubleInset) * 9 / 10.
     */
    public static int b(int a, int b, int c, int d) {
        return (a - b) * c / d;
    }

    /**
     * (a - b) scaled by c/d, plus e: a box of size b placed at c/d of the free room in a space of
     * size a that starts at e, or a step from e towards a at time c of d.
     */
    public static int x(int a, int b, int c, int d, int e) {
        return (a - b) * c / d + e;
    }

    /** a scaled by b/c, then by d/e: for example a frame height for 95% of the width. */
    public static int c(int a, int b, int c, int d, int e) {
        return a * b / c * d / e;
    }

    /**
     * s plus the ad manager's extra height, scaled by k/div: the HUD bar height from the short side
     * of the screen, (width + extra) * 66 / 768 on a portrait screen.
     */
    public static int d(AdConfig ads, int s, int k, int div) {
        return (ads.getExtraHeight() + s) * k / div;
    }

    /** Starts the analytics event named event with one string parameter; the caller sends it. */
    public static c_2 e(Object analytics, String event, String key, String value) {
        analytics.getClass();
        c_2 started = new c_2(event);
        started.i(key, value);
        return started;
    }

    /** Sends the analytics event named event with no parameters of its own. */
    public static void l(Object analytics, String event) {
        analytics.getClass();
        new c_2(event).c();
    }

    /**
     * Prints ex's stack trace into writer and starts the error line with prefix. n finishes and
     * logs it.
     */
    public static StringBuilder i(StringWriter writer, Throwable ex, String prefix) {
        ex.printStackTrace(new PrintWriter(writer));
        return new StringBuilder(prefix);
    }

    /** Logs the line begun by i: ex's message, separator and the stack trace printed into writer. */
    public static void n(Throwable ex, StringBuilder line, String separator, StringWriter writer, String tag) {
        GS60_Android_Application.Loge(tag, line.append(ex.getMessage()).append(separator).append(writer.toString()).toString());
    }

    /** Logs line followed by ex's message. */
    public static void z(Throwable ex, StringBuilder line, String tag) {
        GS60_Android_Application.Loge(tag, line.append(ex.getMessage()).toString());
    }

    /** Logs line followed by value. */
    public static void u(StringBuilder line, boolean value, String tag) {
        GS60_Android_Application.Loge(tag, line.append(value).toString());
    }
}
