package com.renririo.pyramid.solitaire;

/**
 * An element of the game screen's HUD. The game screen keeps one for the header, the footer, the
 * stock, the waste, each HUD button and each score, time, moves and bonus panel.
 */
public final class UiElement {
}
