package com.renririo.pyramid.solitaire;

/**
 * The layout helpers of the leaderboard and menu screens. Sizes there are layout units divided by
 * a scale unit (scale * 996, or 795/765 by aspect, halved) and then multiplied back by scale / 2.
 * Integer arithmetic, left to right.
 * <p>
 * scaledOffset adds, as its pill placement right of an icon shows (the same shape as scaledSum
 * and scaleAdd beside an avatar or a flag); adjust takes an inset off the room that is left.
 */
public final class LayoutMath {

    /** num / (s * k / n): layout units in scale units, as in layoutUnit2 * 720 / (scale * 996 / 2). */
    public static int divide(int s, int k, int n, int num) {
        return num / (s * k / n);
    }

    public static int divideByScaled(int s, int k, int n, int num) {
        return divide(s, k, n, num);
    }

    public static int divideScaled(int s, int k, int n, int num) {
        return divide(s, k, n, num);
    }

    public static int unitsOf(int s, int k, int n, int num) {
        return divide(s, k, n, num);
    }

    public static int scaledQuotient(int s, int k, int n, int num) {
        return divide(s, k, n, num);
    }

    public static int divideByProduct(int s, int k, int n, int num) {
        return divide(s, k, n, num);
    }

    public static int scale(int s, int k, int n, int num) {
        return divide(s, k, n, num);
    }

    public static int ratio(int s, int k, int n, int num) {
        return divide(s, k, n, num);
    }

    public static int scaleDivide(int s, int k, int n, int num) {
        return divide(s, k, n, num);
    }

    public static int divScaled(int s, int k, int n, int num) {
        return divide(s, k, n, num);
    }

    /**
     * num / (den / h) * s / h2: layout units to pixels, as in xNumerator / (xDivisor / 2) * scale
     * / 2. The division truncates before the multiply.
     */
    public static int scaled(int den, int h, int num, int s, int h2) {
        return num / (den / h) * s / h2;
    }

    public static int scaledRatio(int den, int h, int num, int s, int h2) {
        return scaled(den, h, num, s, h2);
    }

    public static int scaleToUnits(int den, int h, int num, int s, int h2) {
        return scaled(den, h, num, s, h2);
    }

    public static int scaleBy(int den, int h, int num, int s, int h2) {
        return scaled(den, h, num, s, h2);
    }

    public static int layoutOffset(int den, int h, int num, int s, int h2) {
        return scaled(den, h, num, s, h2);
    }

    public static int scaledQuotient(int den, int h, int num, int s, int h2) {
        return scaled(den, h, num, s, h2);
    }

    public static int scale(int den, int h, int num, int s, int h2) {
        return scaled(den, h, num, s, h2);
    }

    public static int scaleMultiply(int den, int h, int num, int s, int h2) {
        return scaled(den, h, num, s, h2);
    }

    public static int divScaledMul(int den, int h, int num, int s, int h2) {
        return scaled(den, h, num, s, h2);
    }

    /**
     * a * b / c + d + e: a position past a box, as in the pill that starts a margin of
     * pillMargin * scale / 2 right of an avatar at avatarX, avatarSize wide.
     */
    public static int offset(int a, int b, int c, int d, int e) {
        return a * b / c + d + e;
    }

    public static int addScaled(int a, int b, int c, int d, int e) {
        return offset(a, b, c, d, e);
    }

    public static int fractionOffset(int a, int b, int c, int d, int e) {
        return offset(a, b, c, d, e);
    }

    public static int scaledPosition(int a, int b, int c, int d, int e) {
        return offset(a, b, c, d, e);
    }

    public static int scaledSum(int a, int b, int c, int d, int e) {
        return offset(a, b, c, d, e);
    }

    public static int scaledOffset(int a, int b, int c, int d, int e) {
        return offset(a, b, c, d, e);
    }

    public static int scaleAdd(int a, int b, int c, int d, int e) {
        return offset(a, b, c, d, e);
    }

    /**
     * d less a * b / c, plus e: the room d left for a frame, less the inset of a frame image a
     * wide (b / 128 of it), as an inner frame ends inside the outer one.
     */
    public static int adjust(int a, int b, int c, int d, int e) {
        return d - a * b / c + e;
    }

    public static int adjustedHeight(int a, int b, int c, int d, int e) {
        return adjust(a, b, c, d, e);
    }

    public static int scaledProduct(int a, int b, int c, int d, int e) {
        return adjust(a, b, c, d, e);
    }

    /**
     * Coordinate index of the named box in anim's layout, scaled by w / base, plus origin: the
     * box's place on screen when the animation is drawn w wide and is base wide itself.
     */
    public static int position(AnimationPlayer player, Animation anim, String name, int index, int w, int base, int origin) {
        return player.getCoord(anim, name, index) * w / base + origin;
    }

    public static int scaledCoord(AnimationPlayer player, Animation anim, String name, int index, int w, int base, int origin) {
        return position(player, anim, name, index, w, base, origin);
    }

    public static int scaledPosition(AnimationPlayer player, Animation anim, String name, int index, int w, int base, int origin) {
        return position(player, anim, name, index, w, base, origin);
    }

    /** Coordinate index of the named box in anim's layout, scaled by w / base: a width or height. */
    public static int size(AnimationPlayer player, Animation anim, String name, int index, int w, int base) {
        return player.getCoord(anim, name, index) * w / base;
    }

    public static int scaledSize(AnimationPlayer player, Animation anim, String name, int index, int w, int base) {
        return size(player, anim, name, index, w, base);
    }

    public static int scaledLength(AnimationPlayer player, Animation anim, String name, int index, int w, int base) {
        return size(player, anim, name, index, w, base);
    }
}
