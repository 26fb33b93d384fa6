package com.renririo.pyramid.solitaire;

import com.google.common.net.a_2;

/**
 * One playing card on the board, with the state of its move animation. Rank runs 1..13 and suit
 * 1..4; suits 1 and 4 are red. Rank and suit 0 make a blank card that only says face down or up.
 */
public final class Card {
    public byte rank;
    public byte suit;
    /** Face up; the engine turns a card by dealing it with the face-up option. */
    public boolean faceUp;
    /** Whether the card was face up when its current move began. */
    public boolean wasHighlighted;
    /** Set when a move or deal gives the card a flight from startX/startY to its pile. */
    public boolean animating;
    public int posX;
    public int posY;
    public int startX;
    public int startY;
    /** Deal time, in the game's tickBudget, at which the flight starts. */
    public int animDelay;
    public int animDuration;
    /** Bits 0x10 and 0x20 of the dealToPile options that moved the card. */
    public int animFlags;
    /** Points the card carries to the score when it lands. */
    public int pendingScore;
    public int pileIndex;
    public int value;
    /** Sound played when the card lands, or null. */
    public a_2 sound;

    public Card(boolean faceUp, byte rank, byte suit) {
        this.faceUp = faceUp;
        this.rank = rank;
        this.suit = suit;
    }

    /**
     * Unpacks the byte GameBoard.serialize writes: bit 7 face up, bits 4 and 5 the suit less one,
     * the low four bits the rank.
     */
    public Card(byte packed) {
        this((packed & 0x80) != 0, (byte) (packed & 15), (byte) ((packed >> 4 & 3) + 1));
    }

    public final boolean isRed() {
        return suit == 1 || suit == 4;
    }

    /** Black cards; the two-suit deal gives them suit 3 and the red ones suit 4. */
    public final boolean isSelectable() {
        return !isRed();
    }

    /**
     * True while a deal of the given game still has this card in flight, so its pile is drawn
     * without it.
     */
    public final boolean isRemoved(SolitaireGameBase game) {
        return animating && game.tickBudget - animDelay < animDuration;
    }
}
