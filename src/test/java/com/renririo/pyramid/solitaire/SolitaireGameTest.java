package com.renririo.pyramid.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.table.Position;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules SolitaireGame's variants rest on, played through the engine's entry points as the
 * game screen uses them (handleMove(0) is a tap on a pile, handleMove(1) puts the tapped cards on
 * another pile) on boards laid out card by card: FreeCell's cells and run room, Klondike's draw
 * and passes, Golf's one rank up or down, Scorpion's runs, Canfield's base rank.
 */
@RunWith(RobolectricTestRunner.class)
public class SolitaireGameTest {
    /** PyramidGameTest's applet, with no particle bursts (drawn only while no tutorial panel shows). */
    @Before
    public void host() throws Exception {
        new PyramidGameTest().host();
        GS60_Android_Main.applet.tutorial.showing = true;
    }

    /**
     * A dealt round of variant in play style, then its piles laid out from left: one string a
     * pile, cards like "KS" or "#9H" (face down), rank A23456789TJQK, suit H C S D (1 to 4);
     * piles not given are emptied.
     */
    static SolitaireGame deal(int variant, int style, String... piles) {
        GameApplet applet = GS60_Android_Main.applet;
        applet.currentGame = null;
        SolitaireGame game = new SolitaireGame(variant);
        applet.currentGame = applet.game = game;
        if (game.cardFaces != null) {
            game.cardFaces[0] = game.cardSuits[0] = (byte) style;
        }
        game.startNewGame(1, true);
        game.finishAll();
        game.cardWidth = 100;
        game.cardHeight = 140;
        for (int pile = 0; pile < game.tableau.columnCount; pile++) {
            Vector cards = game.tableau.columns[pile].cards;
            cards.removeAllElements();
            String[] names = pile < piles.length ? piles[pile].trim().split(" +") : new String[0];
            for (String name : names) {
                if (!name.isEmpty()) {
                    boolean up = name.charAt(0) != '#';
                    String n = up ? name : name.substring(1);
                    cards.addElement(new Card(up, (byte) ("A23456789TJQK".indexOf(n.charAt(0)) + 1), (byte) ("HCSD".indexOf(n.charAt(1)) + 1)));
                }
            }
        }
        game.history = new com.google.common.collect.hi(game.tableau);
        return game;
    }

    static Position at(SolitaireGame game, int pile, int index) {
        Position position = new Position();
        position.pile = pile;
        position.index = index;
        return position;
    }

    /** Taps the top card of pile (its slot when empty) and lets the cards land. */
    static int tap(SolitaireGame game, int pile) {
        int result = game.handleMove(0, at(game, pile, game.pileSize(pile) - 1));
        game.finishAll();
        return result;
    }

    /** Picks the cards from index of from, puts them on to and lets the cards land. */
    static int put(SolitaireGame game, int from, int index, int to) {
        game.handleMove(0, at(game, from, index));
        int result = game.handleMove(1, at(game, to, game.pileSize(to) - 1));
        game.finishAll();
        return result;
    }

    static int put(SolitaireGame game, int from, int to) {
        return put(game, from, game.pileSize(from) - 1, to);
    }

    @Test
    public void freeCellsHoldOneCardAndARunNeedsRoomToMove() {
        // Foundations 0..3, cells 4..7, tableau 8..15.
        SolitaireGame game = deal(2, 0, "", "", "", "", "", "2C", "3C", "4C", "5C", "TH", "9S 8H", "6C", "7C", "8C", "9C", "TC");
        assertEquals(64, put(game, 8, 4));
        assertEquals(128, put(game, 9, 4));
        // With the cells full the 9 and 8 move only one at a time, and there is no room.
        game = deal(2, 0, "", "", "", "", "2C", "3C", "4C", "5C", "TH", "9S 8H", "6C", "7C", "8C", "9C", "TC", "JC");
        assertEquals(128, put(game, 9, 0, 8));
        assertEquals(2, game.pileSize(9));
        // One free cell makes room for two cards.
        game = deal(2, 0, "", "", "", "", "", "3C", "4C", "5C", "TH", "9S 8H", "6C", "7C", "8C", "9C", "TC", "JC");
        assertEquals(64, put(game, 9, 0, 8));
        assertEquals(3, game.pileSize(8));
        // An ace goes home, a 2 of another suit does not follow it.
        game = deal(2, 0, "", "", "", "", "", "", "", "", "AH", "2C");
        assertEquals(66, put(game, 8, 0));
        assertEquals(128, put(game, 9, 0));
    }

    @Test
    public void klondikeDrawsByItsPlayStyleAndTurnsTheStockOverAsOftenAsItAllows() {
        // Play style 1: three cards a tap, three times through. Stock 11, waste 12.
        SolitaireGame game = deal(5, 1, "", "", "", "", "KS", "QH", "JC", "TD", "9S", "8H", "7C", "#2H #3H #4H #5H #6H");
        assertEquals(64, tap(game, 11));
        assertEquals(3, game.pileSize(12));
        assertEquals(4, game.topCard(12).rank);
        assertEquals(64, tap(game, 11));
        assertEquals(5, game.pileSize(12));
        for (int pass = 2; pass <= 3; pass++) {
            // The empty stock takes the waste back, face down, in its first order.
            assertEquals(64, tap(game, 11));
            assertEquals(5, game.pileSize(11));
            assertFalse(game.topCard(11).faceUp);
            assertEquals(6, game.topCard(11).rank);
            tap(game, 11);
            tap(game, 11);
        }
        assertEquals(132, tap(game, 11));
        // Play style 3: one card a tap, without limit.
        game = deal(5, 3, "", "", "", "", "", "", "", "", "", "", "", "#2H #3H");
        assertEquals(64, tap(game, 11));
        assertEquals(1, game.pileSize(12));
        tap(game, 11);
        for (int pass = 0; pass < 5; pass++) {
            assertEquals(64, tap(game, 11));
            tap(game, 11);
            tap(game, 11);
        }
    }

    @Test
    public void klondikeTakesOnlyAKingOnAnEmptyPileAndLetsFoundationCardsComeBack() {
        SolitaireGame game = deal(5, 3, "AH 2H 3H", "", "", "", "", "QS", "KC", "#5D 4S", "5H");
        assertEquals(128, put(game, 5, 4));
        assertEquals(64, put(game, 6, 4));
        // The 3 of hearts comes back down onto the black 4, and the card under the 4 turns up
        // when the two move on.
        assertEquals(64, put(game, 0, 7));
        assertEquals(2, game.pileSize(0));
        assertEquals(64, put(game, 7, 1, 8));
        assertTrue(game.topCard(7).faceUp);
        assertEquals(5, game.topCard(7).rank);
        // A foundation's card comes down to the tableau only, not onto another foundation.
        game = deal(5, 3, "AH");
        assertEquals(128, put(game, 0, 1));
    }

    @Test
    public void aTwoDeckFoundationEndsAtItsKingAndTheSecondAceStartsAnother() {
        // Chinese: foundations 0..7, tableau 8..14.
        SolitaireGame game = deal(1, 0, "AH 2H 3H 4H 5H 6H 7H 8H 9H TH JH QH KH", "", "", "", "", "", "", "", "AH");
        assertEquals(128, put(game, 8, 0));
        assertEquals(66, put(game, 8, 1));
    }

    @Test
    public void golfPlaysOneRankUpOrDownAndKingAndAceOnlyInItsSecondStyleThroughItsStockOnce() {
        // Tableau 0..6, stock 7, waste 8.
        SolitaireGame game = deal(3, 0, "6C", "7D", "AS", "QH", "", "", "", "#2C", "5H");
        assertEquals(128, put(game, 1, 8));
        assertEquals(64, put(game, 0, 8));
        assertEquals(64, put(game, 1, 8));
        game = deal(3, 0, "AS", "QH", "", "", "", "", "", "#2C", "KH");
        assertEquals(128, put(game, 0, 8));
        assertEquals(128, put(game, 1, 8));
        game = deal(3, 1, "AS", "QH", "", "", "", "", "", "", "KH");
        assertEquals(64 | 8, put(game, 0, 8));
        // The stock is empty and the queen does not fit the ace: the round is lost.
        assertTrue(game.gameOver);
        assertFalse(game.forwardFlag);
        // Once through: a tap on the empty stock leaves the waste as it is.
        game = deal(3, 0, "3C KD", "", "", "", "", "", "", "", "5H 4S");
        tap(game, 7);
        assertEquals(0, game.pileSize(7));
        assertEquals(2, game.pileSize(8));
    }

    @Test
    public void scorpionBuildsInSuitAndSendsAKingToAceRunHome() {
        // Foundations 0..3, tableau 4..10, stock 11.
        SolitaireGame game = deal(6, 0, "", "", "", "", "KS QS JS TS 9S 8S 7S 6S 5S 4S 3S 2S", "5H AS", "2H", "#QD", "", "", "", "#AC #AD #3D");
        assertEquals(128, put(game, 6, 5));
        // Any face-up card moves with the cards on it: the 5 and the ace go on an empty pile only
        // under a king.
        assertEquals(128, put(game, 5, 0, 8));
        assertEquals(64, put(game, 5, 4));
        assertEquals(0, game.pileSize(4));
        assertEquals(13, game.pileSize(0));
        // The stock deals its three cards to the first three piles.
        assertEquals(64, tap(game, 11));
        assertEquals(0, game.pileSize(11));
        assertEquals(1, game.pileSize(4));
        assertEquals(2, game.pileSize(6));
    }

    @Test
    public void canfieldBuildsFromTheFirstRankDealtAndFillsAnEmptyPileFromTheReserve() {
        // Foundations 0..3, reserve 4, tableau 5..8, stock 9, waste 10.
        SolitaireGame game = deal(0, 0, "5H", "", "", "", "#9C 8D", "4C", "KS", "AH", "6H");
        assertEquals(128, put(game, 5, 1));
        // The emptied pile takes the reserve's top card, and the next one turns up.
        assertEquals(66, put(game, 8, 0));
        assertEquals(8, game.topCard(8).rank);
        assertTrue(game.topCard(4).faceUp);
        // A king goes on an ace.
        assertEquals(64, put(game, 6, 7));
        assertEquals(9, game.topCard(6).rank);
        assertEquals(0, game.pileSize(4));
        game = deal(0, 0, "5H", "", "", "", "", "4C", "", "", "", "", "5C");
        assertEquals(66, put(game, 10, 1));
    }

    /**
     * Handedness RIGHT (paused3) mirrors the board, as for Spider: Klondike's stock stands
     * right of its waste and foundations, and Vanishing Cross's right of its cross only then.
     */
    @Test
    public void handednessRightPutsTheStockOnTheRight() {
        SolitaireGame cross = deal(7, 0);
        assertTrue(cross.cardX(cross.stock, 0) < cross.cardX(0, 0));
        GS60_Android_Main.applet.paused3 = true;
        SolitaireGame game = deal(5, 0);
        assertTrue(game.cardX(game.stock, 0) > game.cardX(game.waste, 0));
        assertTrue(game.cardX(game.stock, 0) > game.cardX(3, 0));
        cross = deal(7, 0);
        assertTrue(cross.cardX(cross.stock, 0) > cross.cardX(1, 0));
    }
}
