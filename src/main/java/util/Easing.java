package util;

/**
 * The game's integer helpers for products of ratios and for stepping back by whole cells.
 * Integer arithmetic, left to right.
 */
public final class Easing {

    /** a * b * c / d, as in (55 or 70) * width * 164 / 100000 or size * size * 350 / 100. */
    public static int mulDiv(int a, int b, int c, int d) {
        return a * b * c / d;
    }

    /** The same product as mulDiv: three cells of (45 or 60) / 1000 of the short side. */
    public static int compute(int a, int b, int c, int d) {
        return mulDiv(a, b, c, d);
    }

    /** The same product as mulDiv: a line's thickness from its length, its factor and dx. */
    public static int scaledRatio(int a, int b, int c, int d) {
        return mulDiv(a, b, c, d);
    }

    /**
     * d less (a + b) steps of c: a row's start delay when it waits for the rows and the header
     * before it, 40 ms each.
     */
    public static int staggered(int a, int b, int c, int d) {
        return d - (a + b) * c;
    }

    /**
     * The same as staggered: the scroll that puts row c of rows a high with gaps of b in the middle
     * of the view.
     */
    public static int centeredScroll(int a, int b, int c, int d) {
        return staggered(a, b, c, d);
    }

    /** The same as staggered: a width d less two insets of a + b. */
    public static int span(int a, int b, int c, int d) {
        return staggered(a, b, c, d);
    }

    /** The same as staggered: d less c cells of a gap a and a row b. */
    public static int layoutOffset(int a, int b, int c, int d) {
        return staggered(a, b, c, d);
    }

    /** (a * b + c) * d: a gaps of b plus the width c, scaled by d. */
    public static int mulAddScale(int a, int b, int c, int d) {
        return (a * b + c) * d;
    }
}
