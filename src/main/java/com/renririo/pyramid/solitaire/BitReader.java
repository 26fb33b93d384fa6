/*
 * Reads most-significant-bit-first fields from a byte array, tracking the position as a byte index
 * plus a bit offset into that byte. setBuffer installs the array and rewinds to the start.
 * readBits extracts fields, readSignedBits sign-extends them, and skipBits and alignToByte move
 * the position without reading.
 */
package com.renririo.pyramid.solitaire;

// Reads big-endian bit fields from a byte array.
public final class BitReader {
   /**
    * Bits already consumed in the current byte, kept between 0 and 7.
    */
   public int bitOffset = 0;
   public byte[] data = null;
   public int bytePos = 0;

   public final int getBitPos() {
      return this.bytePos * 8 + this.bitOffset;
   }

   public final int bitPosition() {
      return this.getBitPos();
   }

   public final void setBuffer(byte[] buf) {
      this.data = buf;
      this.bitOffset = 0;
      this.bytePos = 0;
   }

   public final int readBits(int bitsToRead) {
      byte[] buf = this.data;
      // With no buffer installed the result is 0 and the position does not move.
      if (buf == null) {
         return 0;
      } else {
         int result;
         if (8 - this.bitOffset >= bitsToRead) {
            int shift = 8 - this.bitOffset - bitsToRead;
            result = (1 << bitsToRead) - 1;

            result &= buf[this.bytePos] >> shift;
            this.bitOffset += bitsToRead;
            if (this.bitOffset == 8) {
               this.bitOffset = 0;
               this.bytePos++;
            }
         } else {
            // The field spans bytes. For example, bitOffset 5 and 6 bits take the low 3 bits of
            // this byte, then the top 3 bits of the next byte, leaving bitOffset at 3.
            result = (1 << 8 - this.bitOffset) - 1;

            result &= buf[this.bytePos];
            int bitsLeft = bitsToRead - (8 - this.bitOffset);
            this.bytePos++;

            while (bitsLeft > 7) {
               result = result << 8 | buf[this.bytePos] & 255;
               this.bytePos++;
               bitsLeft -= 8;
            }

            if (bitsLeft > 0) {
               int shift = 8 - bitsLeft;
               int mask = (1 << bitsLeft) - 1;

               shift = mask & buf[this.bytePos] >> shift;
               result = result << bitsLeft | shift;
            }

            this.bitOffset = bitsLeft;
         }

         return result;
      }
   }

   public final int readSignedBits(int n) {
      int value = this.readBits(n);
      int signBit = 1 << n - 1;
      // Two's-complement sign extension: n 4 and raw 12 (sign bit 8 set) gives 12 | -16 = -4.
      return (value & signBit) != 0 ? value | -1 << n : value;
   }

   public final void skipBits(int n) {
      // For example, bitOffset 6 and n 5 make 11 bits: one byte forward, with offset 3.
      int totalBits = this.bitOffset + n;
      this.bytePos += totalBits >> 3;
      this.bitOffset = totalBits & 7;
   }

   public final void alignToByte() {
      if (this.bitOffset != 0) {
         this.bytePos++;
         this.bitOffset = 0;
      }
   }
}
