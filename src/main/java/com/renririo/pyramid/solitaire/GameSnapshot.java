/*
 * Holds a board serialized as bytes, sized as deckCount*52 + columnCount + reserveSize + 2.
 * restoreFrom decodes the bytes into a board with the same column and reserve counts. writeTo
 * streams the bytes followed by a boolean flag, and readFrom reads them back in the same order
 * into the existing buffer. Because readFrom relies on that buffer, the snapshot must first be
 * built from a board. A null board leaves data null and length 0.
 */
package com.renririo.pyramid.solitaire;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;

// Serialized game board state as a byte buffer
public final class GameSnapshot {
    public byte[] data;
    public short length;

    public boolean hasExtraFlag;

    /** Captures the board's state into a byte buffer. */
    public GameSnapshot(GameBoard source) {
        if(source == null) return;

        // Example: one deck, 7 columns and 24 reserve slots give 52+7+24+2 = 85 bytes.
        length = (short)(source.deckCount * 52 + source.columnCount + source.reserveSize + 2);
        data = new byte[source.deckCount * 52 + source.columnCount + source.reserveSize + 2];
        source.serialize(data);
        checkBytes();

        hasExtraFlag = false;
    }

    /** Reads each byte of the buffer; has no other effect. */
    public final void checkBytes() {
        for (int i = 0; i < length; i++) {
            byte b = data[i];
        }
    }

    /**
     * Reverses GameBoard.serialize: each pile is emptied and its pendingOffset reset, then each
     * card byte is rebuilt through the Card byte constructor. Reading stops after the two trailer
     * bytes.
     */
    public final void restoreFrom(GameBoard target) {
        int idx = 0;
        int column = 0;
        while (column < target.columnCount) {
            int cardCount = data[idx++];

            TableauPile p = target.columns[column];
            p.pendingOffset = 0;
            p.cards.removeAllElements();

            for (int i = 0; i < cardCount; i++) {
                Card c = new Card(data[idx++]);
                target.columns[column].addCards(1, c);
            }
            column++;
        }

        int index = 0;
        while (index < target.reserveSize) {
            target.reserve[index] = data[idx++];
            index++;
        }

        // Bytes are signed, so 0xFF returns as -1.
        target.selectedColumn = data[idx++];
        target.moveCount = data[idx++];
    }

    /**
     * Minor is the count of trailing bytes the stream does not supply; they are zeroed and only
     * length-minor bytes are read. Example: length 85 and minor 2 zero bytes 83 and 84 and read 83
     * bytes.
     */
    public final void readFrom(BufferedInputStream is, int minor) {
        byte[] b = data;
        int loadLen = length;
        if (minor > 0) {
            // Zero the trailing bytes that the stream does not supply
            int start = length - minor;
            try {
                for (int i = start; i < length; i++) {
                    b[i] = 0;
                }
                loadLen = start;
            } catch (Exception ignored) {
                checkBytes();
                return;
            }
        }
        try {
            // read game state
            if (is != null) {
                try {
                    // Read errors are swallowed, leaving the buffer partly or wholly as it was.
                    is.read(b, 0, loadLen);
                } catch (Exception ignored) { }
            }

            // The flag follows the board bytes, matching the order used by writeTo.
            hasExtraFlag = GameApplet.readBoolean(is);
        } catch (Exception ignored) { }
        checkBytes();
    }

    /**
     * Writes length bytes, then the flag; stream errors are swallowed.
     */
    public final void writeTo(BufferedOutputStream os) {
        try {
            if (os != null) {
                try {
                    os.write(data, 0, length);
                } catch (Exception ignored) {}
            }

            GameApplet.writeBoolean(os, hasExtraFlag);
        } catch (Exception ignored) {}
    }
}
