package com.renririo.pyramid.solitaire;

/**
 * A dialog that the leaderboard screen keeps a slot for.
 */
public final class Dialog {
}
