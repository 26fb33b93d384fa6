package com.google.common.collect;

import com.renririo.pyramid.solitaire.GS60_Android_Main;
import com.renririo.pyramid.solitaire.GameApplet;
import com.renririo.pyramid.solitaire.GameBoard;
import com.renririo.pyramid.solitaire.GameSnapshot;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.util.Vector;

/**
 * Undo history of a game's board. d holds one GameSnapshot per recorded state, oldest first: the
 * deal, then the board after each recorded move. The last snapshot is the board as it stands
 * when no move is under way; a move that is only tried is recorded too and then dropped.
 */
public final class hi {
    /** Recorded moves since the deal, less those undone. */
    public int count;
    public final Vector d = new Vector();
    public final GameBoard board;

    /** Starts the history with the board as dealt. */
    public hi(GameBoard board) {
        this.board = board;
        d.addElement(new GameSnapshot(board));
    }

    /** Records the board after a move. The snapshot keeps whether the move ended the game. */
    public final void c(boolean gameOver) {
        GameSnapshot snapshot = new GameSnapshot(board);
        snapshot.hasExtraFlag = gameOver;
        d.addElement(snapshot);
        count++;
    }

    /**
     * Drops the last recorded move and puts the board back to the state before it. Without undo
     * this takes back a move that was recorded only to try it (a simulated tap or a pending drop);
     * with undo it is the player's undo, which the current game counts in undoCount. Returns 1
     * when a move was dropped, 0 when only the deal is recorded.
     */
    public final int d(boolean undo) {
        if (d.size() < 2) {
            return 0;
        }
        d.removeElementAt(d.size() - 1);
        count--;
        ((GameSnapshot) d.lastElement()).restoreFrom(board);
        if (undo) {
            GS60_Android_Main.applet.currentGame.undoCount++;
        }
        return 1;
    }

    /**
     * Reads the snapshots that b wrote and restores the board from the last one. missing is the
     * number of trailing bytes of each snapshot that older saves do not hold.
     */
    public final void a(BufferedInputStream stream, GameBoard board, int missing) {
        int size = GameApplet.readInt(stream);
        d.removeAllElements();
        for (int i = 0; i < size; i++) {
            GameSnapshot snapshot = new GameSnapshot(board);
            snapshot.readFrom(stream, missing);
            d.addElement(snapshot);
        }
        count = size - 1;
        ((GameSnapshot) d.lastElement()).restoreFrom(board);
    }

    /** Writes every snapshot, the last one taken from the board as it stands. */
    public final void b(BufferedOutputStream stream, GameBoard board) {
        GameSnapshot last = (GameSnapshot) d.lastElement();
        board.serialize(last.data);
        GameApplet.writeInt(stream, d.size());
        for (int i = 0; i < d.size(); i++) {
            ((GameSnapshot) d.elementAt(i)).writeTo(stream);
        }
    }
}
