package androidx.concurrent.futures;

/**
 * The game's shared integer helpers for layout and fades. Integer arithmetic, left to right.
 */
public final class a_2 {

    /**
     * x scaled by n/d, plus o: a position offset by a fraction of a size, or a ramp such as
     * a(phase, 163, 750, 92) going from 92 to 255 over 750 ms.
     */
    public static int a(int x, int n, int d, int o) {
        return x * n / d + o;
    }

    /**
     * a scaled by b/c, plus d: the widest a score pill may grow, pillHeight * 3 / 2 on top of the
     * widest score text.
     */
    public static int D(int a, int b, int c, int d) {
        return a * b / c + d;
    }

    /** A builder that starts with s, for names that get a suffix appended. */
    public static StringBuilder s(String s) {
        return new StringBuilder(s);
    }
}
