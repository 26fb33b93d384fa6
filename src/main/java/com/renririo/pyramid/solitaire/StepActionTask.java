/*
 * Runs one step action on a PyramidSolitaire2 game, picked by the step index fixed at
 * construction. Steps 1, 4, 7, 9, 12 and 15 copy the game's seedValue into pendingSlides. Every
 * other index, including any outside 0 to 16, calls countMove.
 */
package com.renririo.pyramid.solitaire;

public final class StepActionTask implements GS60_Android_SupplierVoid {

    /**
     * Fixed at construction, so each call to get repeats the same action.
     */
    public final int stepIndex;
    public final PyramidSolitaire2 owner;

    public StepActionTask(PyramidSolitaire2 owner, int stepIndex) {
        this.stepIndex = stepIndex;
        this.owner = owner;
    }

    @Override
    public final void get() {
        int step = stepIndex;
        final PyramidSolitaire2 g = owner;

        // seedValue is read when get runs, not when the task is built. For example, index 9 copies
        // the current seedValue into pendingSlides, while index 20 falls to the default and counts
        // a move.
        switch (step) {
            case 0:
                g.countMove();
                break;
            case 1:
                g.pendingSlides = g.seedValue;
                break;
            case 2:
                g.countMove();
                break;
            case 3:
                g.countMove();
                break;
            case 4:
                g.pendingSlides = g.seedValue;
                break;
            case 5:
                g.countMove();
                break;
            case 6:
                g.countMove();
                break;
            case 7:
                g.pendingSlides = g.seedValue;
                break;
            case 8:
                g.countMove();
                break;
            case 9:
                g.pendingSlides = g.seedValue;
                break;
            case 10:
                g.countMove();
                break;
            case 11:
                g.countMove();
                break;
            case 12:
                g.pendingSlides = g.seedValue;
                break;
            case 13:
                g.countMove();
                break;
            case 14:
                g.countMove();
                break;
            case 15:
                g.pendingSlides = g.seedValue;
                break;
            case 16:
                g.countMove();
                break;
            default:
                g.countMove();
                break;
        }
    }
}
