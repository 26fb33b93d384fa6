package android.support.v4.media;

/**
 * The game's helpers for centring and aligning boxes, and for building log strings. Integer
 * arithmetic, left to right.
 */
public final class q_2 {

    /**
     * Where a box of size b starts when centred (c = 2) in a space of size a that starts at o.
     */
    public static int d(int a, int b, int c, int o) {
        return (a - b) / c + o;
    }

    /**
     * a + b - c - d: the start of a box of size d that ends c before the far edge of the span
     * from a to a + b, as in right- and bottom-aligned buttons.
     */
    public static int D(int a, int b, int c, int d) {
        return a + b - c - d;
    }

    /** The sum of four offsets, as in baseX + drawXOffset + dragShiftX + bounceOffsetX. */
    public static int C(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    /** A builder holding a followed by b. */
    public static StringBuilder w(String a, String b) {
        return new StringBuilder(a).append(b);
    }

    /** A builder holding a, b and c in that order. */
    public static StringBuilder x(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }
}
