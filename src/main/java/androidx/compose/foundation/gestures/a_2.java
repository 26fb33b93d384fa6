package androidx.compose.foundation.gestures;

/**
 * The game's helpers for rows and grids of equal cells. Integer arithmetic, left to right.
 */
public final class a_2 {

    /**
     * (a + b) * c + d: where cell c of a row of cells a wide with gaps of b starts, counted from d,
     * as in rowY = b(rowH, rowGap, row, listY + topInset). With 14-bit c and d = 8192 the caller
     * shifts the result right by 14 to get rounded pixels.
     */
    public static int b(int a, int b, int c, int d) {
        return (a + b) * c + d;
    }

    /**
     * a * b + c + d, as in a box height of two borders, the text height and the padding, or the
     * distance key dy * 10000 + dx + 1 that orders piles by row, then column.
     */
    public static int D(int a, int b, int c, int d) {
        return a * b + c + d;
    }
}
