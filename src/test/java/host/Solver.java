package host;

import com.renririo.pyramid.solitaire.GameApplet;
import com.renririo.pyramid.solitaire.PyramidGame;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Finds the plays that clear the Pyramid or TriPeaks round in progress, as the touches a player
 * makes on the game screen: {x, y} taps (the stock, a king, a TriPeaks card) and {x1, y1, x2, y2}
 * drags (a card onto its Pyramid partner). Only the ranks are read from the game; the search is
 * its own, over the cards removed and the stock cards dealt.
 */
public class Solver {
    final PyramidGame game;
    final int[] rank = new int[28];
    final int[] stock;
    final int waste;
    final HashSet<Long> seen = new HashSet<>();
    final ArrayList<int[]> plays = new ArrayList<>();

    Solver(PyramidGame game) {
        this.game = game;
        for (int pile = 0; pile < 28; pile++) {
            rank[pile] = game.isPileEmpty(pile) ? 0 : game.topCard(pile).rank;
        }
        // Pyramid: the waste's cards, bottom up, then the stock's in the order they are dealt.
        waste = game.variant == 0 ? game.pileSize(PyramidGame.WASTE) : 0;
        int n = game.pileSize(PyramidGame.STOCK);
        stock = new int[waste + n];
        for (int i = 0; i < waste; i++) {
            stock[i] = game.cardAt(PyramidGame.WASTE, i).rank;
        }
        for (int i = 0; i < n; i++) {
            stock[waste + i] = game.cardAt(PyramidGame.STOCK, n - 1 - i).rank;
        }
    }

    /** The touches that win the round shown, or null when it cannot be won. */
    public static List<float[]> touches(GameApplet applet) {
        PyramidGame game = (PyramidGame) applet.currentGame;
        Solver solver = new Solver(game);
        long cleared = 0;
        for (int pile = 0; pile < 28; pile++) {
            if (game.isPileEmpty(pile)) {
                cleared |= 1L << pile;
            }
        }
        boolean won = game.variant == 0 ? solver.pyramid(cleared, solver.waste, 0)
                : solver.triPeaks(cleared, 0, game.topCard(PyramidGame.WASTE).rank);
        if (!won) {
            return null;
        }
        List<float[]> touches = new ArrayList<>();
        for (int i = solver.plays.size() - 1; i >= 0; i--) {
            int[] play = solver.plays.get(i);
            float[] from = solver.spot(applet, play[0]);
            touches.add(play.length == 1 ? from : new float[] {from[0], from[1], solver.spot(applet, play[1])[0], solver.spot(applet, play[1])[1]});
        }
        return touches;
    }

    /**
     * The touch of the first play found on the round shown, winning or not (a king, a pair, a card
     * on the waste), else a tap on the stock; null when no play and no deal is left.
     */
    public static float[] anyTouch(GameApplet applet) {
        PyramidGame game = (PyramidGame) applet.currentGame;
        Solver solver = new Solver(game);
        List<Integer> free = new ArrayList<>();
        for (int pile = 0; pile <= PyramidGame.WASTE; pile++) {
            if (pile != PyramidGame.STOCK && !game.isPileEmpty(pile) && game.isFree(pile, game.pileSize(pile) - 1)) {
                free.add(pile);
            }
        }
        for (int p : free) {
            int rank = game.topCard(p).rank;
            if (game.variant == 1 ? p != PyramidGame.WASTE && game.fitsWaste(game.topCard(p)) : rank == 13) {
                return solver.spot(applet, p);
            }
            for (int q : free) {
                if (game.variant == 0 && rank + game.topCard(q).rank == 13) {
                    float[] from = solver.spot(applet, p), to = solver.spot(applet, q);
                    return new float[] {from[0], from[1], to[0], to[1]};
                }
            }
        }
        return game.isPileEmpty(PyramidGame.STOCK) ? null : solver.spot(applet, PyramidGame.STOCK);
    }

    /** A point on the part of the pile's card that no other card hides. */
    float[] spot(GameApplet applet, int pile) {
        return new float[] {applet.stats.marginX + game.pileX(pile, 0) + game.cardWidth / 2,
                applet.stats.marginY + game.pileY(pile, 0) + game.cardHeight / 4};
    }

    boolean covered(long cleared, int pile) {
        int row = game.row(pile);
        int below;
        if (game.variant == 0) {
            if (row == 6) {
                return false;
            }
            below = pile + row + 1;
        } else if (row == 3) {
            return false;
        } else if (row == 0) {
            below = 3 + pile * 2;
        } else if (row == 1) {
            below = 9 + (pile - 3) / 2 * 3 + (pile - 3) % 2;
        } else {
            below = pile + 9;
        }
        return (cleared >> below & 3) != 3;
    }

    /** cleared: the pyramid cards gone; dealt: the stock cards dealt; gone: the waste cards removed. */
    boolean pyramid(long cleared, int dealt, long gone) {
        if (cleared == (1L << 28) - 1) {
            return true;
        }
        if (!seen.add(cleared | (long) dealt << 28 | gone << 33)) {
            return false;
        }
        int top = dealt - 1;
        while (top >= 0 && (gone >> top & 1) != 0) {
            top--;
        }
        List<Integer> free = new ArrayList<>();
        for (int pile = 0; pile < 28; pile++) {
            if ((cleared >> pile & 1) == 0 && !covered(cleared, pile)) {
                free.add(pile);
            }
        }
        for (int pile : free) {
            if (rank[pile] == 13 && pyramid(cleared | 1L << pile, dealt, gone)) {
                return plays.add(new int[] {pile});
            }
        }
        if (top >= 0 && stock[top] == 13 && pyramid(cleared, dealt, gone | 1L << top)) {
            return plays.add(new int[] {PyramidGame.WASTE});
        }
        for (int i = 0; i < free.size(); i++) {
            for (int j = i + 1; j < free.size(); j++) {
                int p = free.get(i), q = free.get(j);
                if (rank[p] + rank[q] == 13 && pyramid(cleared | 1L << p | 1L << q, dealt, gone)) {
                    return plays.add(new int[] {p, q});
                }
            }
        }
        if (top >= 0) {
            for (int pile : free) {
                if (rank[pile] + stock[top] == 13 && pyramid(cleared | 1L << pile, dealt, gone | 1L << top)) {
                    return plays.add(new int[] {PyramidGame.WASTE, pile});
                }
            }
        }
        if (dealt < stock.length && pyramid(cleared, dealt + 1, gone)) {
            return plays.add(new int[] {PyramidGame.STOCK});
        }
        return false;
    }

    /** cleared: the peak cards played; dealt: the stock cards dealt; waste: the waste top's rank. */
    boolean triPeaks(long cleared, int dealt, int waste) {
        if (cleared == (1L << 28) - 1) {
            return true;
        }
        if (!seen.add(cleared | (long) dealt << 28 | (long) waste << 34)) {
            return false;
        }
        for (int pile = 0; pile < 28; pile++) {
            int gap = Math.abs(rank[pile] - waste);
            boolean fits = gap == 1 || gap == 12 && game.cardFaces[0] == 1;
            if ((cleared >> pile & 1) == 0 && !covered(cleared, pile) && fits
                    && triPeaks(cleared | 1L << pile, dealt, rank[pile])) {
                return plays.add(new int[] {pile});
            }
        }
        if (dealt < stock.length && triPeaks(cleared, dealt + 1, stock[dealt])) {
            return plays.add(new int[] {PyramidGame.STOCK});
        }
        return false;
    }
}
