/*
 * Checks that the bit reader hands out bits high-order first, carries a read across a byte
 * boundary, and sign-extends signed reads.
 */
package com.renririo.pyramid.solitaire;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BitReaderTest {
    @Test
    public void readsMostSignificantBitsFirstAcrossBytes() {
        BitReader r = new BitReader();
        r.setBuffer(new byte[] {(byte) 0xB2, (byte) 0xC5});   // 10110010 11000101
        assertEquals(0b101, r.readBits(3));
        assertEquals(0b1001011, r.readBits(7));                 // 10010 + 11
        assertEquals(10, r.getBitPos());
        assertEquals(0b000101, r.readBits(6));
    }

    @Test
    public void signedReadsExtendTheTopBit() {
        BitReader r = new BitReader();
        r.setBuffer(new byte[] {(byte) 0xE5});                  // 1110 0101
        // The first nibble, 1110, is 14 unsigned; its set top bit makes it 14 - 16 = -2.
        assertEquals(-2, r.readSignedBits(4));
        assertEquals(5, r.readSignedBits(4));
    }
}
