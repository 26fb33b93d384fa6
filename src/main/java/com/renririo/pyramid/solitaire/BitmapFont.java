/*
 * Loads a bitmap font from a resource, measures strings, handles the inline tags that mark
 * tappable text regions, and decodes glyph images. load parses a bit-packed header and a
 * per-character glyph table, then records where the glyph images start. Those images are whole PNG
 * files stored one after another. decodeNextGlyph decodes them into TiledImage objects, recoloring
 * each file's palette in the shared data buffer unless the font is monochrome. findNearestPalette
 * and dispose both update the applet's fontMetrics reference, and load must run before any other
 * call.
 */
package com.renririo.pyramid.solitaire;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Every field is public and mutable; the tables, palette arrays and data offset are set only by
 * load.
 */
public final class BitmapFont {
    public String fontName;            // Font resource name (for debugging)
    public byte[] data;                // Font data file; embedded PNG palettes are patched in place
    public int height;             // Height of one line of text
    public int charSpacing;            // Inter-character spacing
    public boolean monochrome;         // Header flag: glyph palettes are not recolored
    public int activePalette;          // Palette slot in use / next slot to decode
    public int digitWidth;             // Widest digit advance, used for fixed-width digits
    public int currentColor;           // Color from the last push tag (white when monochrome)
    public int defaultColor;           // Color from the last push tag
    public int originX;                // X where the current hotspot started
    public int originY;                // Y where the current hotspot started
    public int dataBitOffset;          // Bit offset to first glyph bitmap
    public int baselineShift;          // Vertical offset added to the line height
    public int hotspotId;              // Active menu hotspot ID from a push tag (-1 = none)
    public int parsedValue;            // Last integer parsed by parseInt
    public boolean dirty;              // Set while a push tag is open
    public int firstChar;              // First character code in tables
    public int lastChar;               // Last character code in tables
    public int charCount;              // Character count
    /**
     * Read with frameBits bits, the width that fits frame numbers up to frameCount - 1.
     */
    public short[] glyphBits;          // Per-character glyph image index
    public short[] glyphOriginX;       // Per-character values from the glyph table
    /**
     * Read with the header's own bit width and left zero when a character's table entry is absent,
     * like glyphOriginX.
     */
    public short[] glyphOriginY;
    public short[] glyphAdvance;       // Per-character advance width
    /**
     * Like the other glyph fields, read with a header-given bit width and zero for absent entries.
     */
    public short[] glyphClipW;
    public short[] glyphClipH;
    public int[] palette;              // Per-slot tint color
    public int[] paletteAlt;           // Per-slot secondary tint color
    public boolean[] paletteUsed;      // Per-slot allocated flags
    public TiledImage[] glyphs;        // Decoded glyph images, frameCount per slot
    public int frameCount;             // Glyph images per palette slot
    public int slotCount;              // Number of palette slots
    public int lastColor;              // Last requested color

    /**
     * Resets slotCount to 1 and allocates one palette slot, leaving every glyph image undecoded
     * until decodeNextGlyph runs. The first byte is consumed whether or not it equals 3, so
     * without that header the line height comes from the second byte.
     */
    public final void load(String name) {
        this.activePalette = 0;
        this.charSpacing = 127;
        this.monochrome = false;
        this.slotCount = 1;
        this.fontName = name;
        this.data = ResourceLoader.loadBytes(name, false);
        BitReader reader = new BitReader();
        reader.setBuffer(this.data);
        if (reader.readBits(8) == 3) {
            // After the flags and spacing bytes, the loop skips headerSize - 2 more bytes;
            // headerSize 5 skips 3.
            int headerSize = reader.readBits(8);
            byte flags = (byte) reader.readBits(8);
            this.monochrome = (flags & 2) != 0;
            // Cast to a signed byte, so stored values above 127 become negative, while a stored
            // 127 still triggers the height-based default below.
            this.charSpacing = (byte) reader.readBits(8);
            for (int skip = 2; skip < headerSize; ++skip) reader.readBits(8);
        }
        this.height = reader.readBits(8);
        // Ascent and descent are signed and are used only by the height adjustment below.
        int ascent = reader.readSignedBits(8);
        int descent = reader.readSignedBits(8);
        this.frameCount = reader.readBits(8);
        // Five 4-bit widths give the bit count of each glyph-table field, from 0 to 15.
        int originXBits = reader.readBits(4);
        int originYBits = reader.readBits(4);
        int advanceBits = reader.readBits(4);
        int clipWBits = reader.readBits(4);
        int clipHBits = reader.readBits(4);
        // 127 means the header gave no spacing, so it is derived from line height: height 24
        // gives (24+12)/12 = 3.
        if (this.charSpacing == 127) this.charSpacing = (this.height + 12) / 12;
        // For frameCount 5 the loop below stops at frameBits 3, since 1 << 3 = 8 ≥ 5; a count of 0
        // or 1 still uses 1 bit.
        int frames = this.frameCount;
        int frameBits;
        // bits needed to store a frame index
        for (frameBits = 1; 1 << frameBits < frames; ++frameBits) ;
        this.firstChar = reader.readBits(8);
        this.lastChar = reader.readBits(8);
        // Inclusive range: firstChar 32 and lastChar 126 give 95 entries.
        this.charCount = this.lastChar - this.firstChar + 1;
        this.glyphBits = new short[this.charCount];
        this.glyphOriginX = new short[this.charCount];
        this.glyphOriginY = new short[this.charCount];
        this.glyphAdvance = new short[this.charCount];
        this.glyphClipW = new short[this.charCount];
        this.glyphClipH = new short[this.charCount];
        // Only slot 0 exists after load, and the palette loops stop at slotCount.
        this.palette = new int[1];
        this.paletteAlt = new int[1];
        this.paletteUsed = new boolean[1];
        this.palette[0] = 0;
        this.paletteAlt[0] = 0;
        this.paletteUsed[0] = false;
        // One image per frame for the single slot; dispose walks frameCount * slotCount entries.
        this.glyphs = new TiledImage[this.frameCount * 1];
        // Each entry begins with a presence bit; an absent character keeps zero in every field, so
        // it measures as zero width.
        for (int index = 0; index < this.charCount; ++index)
            if (reader.readBits(1) != 0) {
                this.glyphBits[index] = (short) reader.readBits(frameBits);
                this.glyphOriginX[index] = (short) reader.readBits(originXBits);
                this.glyphOriginY[index] = (short) reader.readBits(originYBits);
                this.glyphAdvance[index] = (short) reader.readBits(advanceBits);
                this.glyphClipW[index] = (short) reader.readBits(clipWBits);
                this.glyphClipH[index] = (short) reader.readBits(clipHBits);
            } else this.glyphAdvance[index] = 0;

        // Descent is raised to at least 3/4 of ascent, and the difference goes into baselineShift
        // and height. For example, ascent 12 and descent 6 give minDescent 9, baselineShift 3
        // and height +3. Ascent is then checked against 3/4 of the new descent.
        int minDescent = ascent * 3 / 4;
        if (descent < minDescent) {
            this.baselineShift = minDescent - descent;
            this.height += this.baselineShift;
            descent = minDescent;
        }
        int minAscent = descent * 3 / 4;
        if (ascent < minAscent) this.height += minAscent - ascent;
        // Glyph images begin on the byte boundary after the table; decodeNextGlyph resumes reading
        // from dataBitOffset.
        reader.alignToByte();
        this.dataBitOffset = reader.bitPosition();
        this.digitWidth = 0;
        // Digits beyond lastChar use the entry for code 63, the same substitution measureWidth
        // makes, so fixed-width digits match measured ones.
        for (char digit = '0'; digit <= '9'; digit = (char) (digit + 1)) {
            int charIndex = digit <= this.lastChar ? digit - this.firstChar : 63 - this.firstChar;
            short advance = this.glyphAdvance[charIndex];
            if (advance > this.digitWidth) this.digitWidth = advance;
        }
        // No push tag is open after a fresh load.
        this.dirty = false;
    }

    /**
     * Clears the applet's current font only when it is this one. It then releases the tiles of
     * every decoded image before dropping the tables and the data buffer, so the font must be
     * loaded again before it is used.
     */
    public final void dispose() {
        GameApplet applet = GS60_Android_Main.applet;
        if (applet.fontMetrics == this) applet.fontMetrics = null;
        this.palette = null;
        this.paletteAlt = null;
        this.paletteUsed = null;
        this.glyphBits = null;
        this.glyphOriginX = null;
        this.glyphOriginY = null;
        this.glyphAdvance = null;
        this.glyphClipW = null;
        this.glyphClipH = null;
        if (this.glyphs != null) {
            for (int index = 0; index < this.frameCount * this.slotCount; ++index)
                if (this.glyphs[index] != null) this.glyphs[index].releaseTiles();
        }
        this.glyphs = null;
        this.releaseData();
    }

    /**
     * Same as dispose.
     */
    public final void release() {
        this.dispose();
    }

    /**
     * setColor, setColors, setStyle and setPosition each only select a palette slot through
     * findNearestPalette.
     */
    public final void setColor(int altColor, int color) {
        this.findNearestPalette(altColor, color);
    }

    public final void setColors(int altColor, int color) {
        this.findNearestPalette(altColor, color);
    }

    public final void setStyle(int altColor, int color) {
        this.findNearestPalette(altColor, color);
    }

    public final void setPosition(int altColor, int color) {
        this.findNearestPalette(altColor, color);
    }

    /**
     * Picks the used slot whose tint and secondary tint are closest, measured as the summed
     * per-channel absolute difference. Example: slot 0 is white with secondary 0, and a request
     * for 0xFF0000 with secondary 0 gives colorDistance 0+255+255 = 510, doubled to 1020. Ties
     * keep the lower slot because the comparison is strict, and slot 0 is chosen when no slot is
     * used yet.
     */
    public final void findNearestPalette(int altColor, int color) {
        this.lastColor = color;
        // Marks this font as the applet's current one; dispose clears the reference again.
        GS60_Android_Main.applet.fontMetrics = this;
        int red = color >> 16 & 255;
        int green = color >> 8 & 255;
        int blue = color & 255;
        int altRed = altColor >> 16 & 255;
        int altGreen = altColor >> 8 & 255;
        int altBlue = altColor & 255;
        // Larger than any reachable sum, whose maximum is 255*3*2 + 255*3 = 2295.
        int bestDistance = 999999999;
        int bestSlot = 0;
        for (int slot = 0; slot < this.slotCount; ++slot) {
            if (this.paletteUsed[slot]) {
                int slotColor = this.palette[slot];
                int diffRed = (slotColor >> 16 & 255) - red;
                if (diffRed < 0) diffRed = -diffRed;
                int diffGreen = (slotColor >> 8 & 255) - green;
                if (diffGreen < 0) diffGreen = -diffGreen;
                int diffRedGreen = (diffRed + diffGreen);
                int diffBlue = (slotColor & 255) - blue;
                if (diffBlue < 0) diffBlue = -diffBlue;
                int colorDistance = diffRedGreen + diffBlue;
                int slotAlt = this.paletteAlt[slot];
                int altDiffRed = (slotAlt >> 16 & 255) - altRed;
                if (altDiffRed < 0) altDiffRed = -altDiffRed;
                int altDiffGreen = (slotAlt >> 8 & 255) - altGreen;
                if (altDiffGreen < 0) altDiffGreen = -altDiffGreen;
                int altDiffRedGreen = (altDiffRed + altDiffGreen);
                int altDiffBlue = (slotAlt & 255) - altBlue;
                if (altDiffBlue < 0) altDiffBlue = -altDiffBlue;
                // the primary color counts twice as much as the secondary one
                int distance = altDiffRedGreen + altDiffBlue + (colorDistance << 1);
                if (distance < bestDistance) {
                    bestSlot = slot;
                    bestDistance = distance;
                }
            }
        }
        // Because decodeNextGlyph runs only while activePalette is 0, this assignment decides
        // whether the next call to it decodes again.
        this.activePalette = bestSlot;
    }

    /**
     * Decodes the frameCount PNG files stored after the glyph table into slot 0, tinting their
     * palettes white unless the font is monochrome. It runs only while activePalette is 0 and then
     * sets it to 1, so a repeat call does nothing until findNearestPalette selects slot 0 again.
     * Any exception is caught and logged, and images decoded before it stay in place.
     */
    public final void decodeNextGlyph() {
        try {
            boolean mono = this.monochrome;
            int slot = this.activePalette;
            if (slot != 0) return;
            if (slot != 0 && mono) return;
            if (slot >= this.slotCount) return;
            this.activePalette = slot + 1;
            this.paletteUsed[slot] = true;
            // Slot 0's tint is white (0xFFFFFF); the PLTE rewrite copies it into every palette
            // entry.
            this.palette[slot] = 16777215;
            this.paletteAlt[slot] = 0;
            BitReader reader = new BitReader();
            reader.setBuffer(this.data);
            // The bit offset is split into byte and bit parts; offset 1203 gives byte 150 and bit
            // 3.
            int bitOffset = this.dataBitOffset;
            reader.bytePos = bitOffset >> 3;
            reader.bitOffset = bitOffset & 7;
            // Images for slot s occupy indices s*frameCount through s*frameCount + frameCount - 1.
            int slotBase = this.frameCount * slot;
            for (int frame = 0; frame < this.frameCount; ++frame) {
                new TiledImage();
                int glyphIndex = slotBase + frame;
                // Tiles from an earlier decode are released before the image is refilled.
                if (this.glyphs[glyphIndex] != null) this.glyphs[glyphIndex].releaseTiles();
                reader.alignToByte();
                this.paletteAlt[slot] = 0;
                int other = 0;
                // For slot 0 this search has nothing to compare, so decoding always continues.
                for (; other < slot; ++other)
                    if (this.palette[slot] == this.palette[other]) break;
                if (other != slot) return;
                byte[] bytes = this.data;
                // start is the first byte of this PNG file, and pos walks its chunks.
                int start = reader.bytePos;
                int pos = start;
                if (!this.monochrome) {
                    int paletteStart = 0;
                    int transparencyStart = 0;
                    int paletteLength = 0;
                    // walk the PNG chunks: skip signature and header on the first step
                    while (true) {
                        // The 16 bytes cover the 8-byte signature plus the first chunk's length
                        // and type, which leaves pos at that chunk's data. The type is always the
                        // four bytes before pos and the length the four before those.
                        if (pos == start) pos += 16;
                        else {
                            int lengthPos = pos - 8;
                            // On later steps, the current chunk's big-endian length, read from pos
                            // - 8, is passed together with pos to compute the next position.
                            pos = android.support.v4.media.q_2.C(((bytes[lengthPos + 0] & 255) << 24) + ((bytes[lengthPos + 1] & 255) << 16) + ((bytes[lengthPos + 2] & 255) << 8), (bytes[lengthPos + 3] & 255) << 0, 12, pos);
                        }
                        byte tag = bytes[pos - 4];
                        // IEND
                        if (73 == tag && 69 == bytes[pos - 3] && 78 == bytes[pos - 2] && 68 == bytes[pos - 1]) {
                            // Recoloring needs both a PLTE and a tRNS chunk; otherwise the bytes
                            // stay as stored. The edit happens in this.data itself, so the tinted
                            // palette remains for any later decode.
                            if (paletteStart != 0 && transparencyStart != 0) {
                                // Each palette entry is three RGB bytes and all of them get the
                                // slot tint, so a 12-byte PLTE becomes four white entries.
                                for (int offset = 0; offset < paletteLength; offset += 3) {
                                    byte[] target = this.data;
                                    int entry = paletteStart + offset;
                                    int tint = this.palette[slot];
                                    target[entry + 0] = (byte) (tint >> 16 & 255);
                                    target[entry + 1] = (byte) (tint >> 8 & 255);
                                    target[entry + 2] = (byte) (tint & 255);
                                }
                                int lengthPos = paletteStart - 8;
                                // The CRC follows the chunk data, so its position is the data
                                // start plus the length.
                                int crcPos = ((bytes[lengthPos + 0] & 255) << 24) + ((bytes[lengthPos + 1] & 255) << 16) + ((bytes[lengthPos + 2] & 255) << 8) + ((bytes[lengthPos + 3] & 255) << 0) + paletteStart;
                                // Moved back onto the type field, because a PNG chunk CRC covers
                                // both type and data.
                                paletteStart -= 4;
                                // rewrite the PLTE chunk CRC after recoloring
                                bytes[crcPos + 0] = (byte) (GS60_Android_Main.applet.crc32(crcPos, paletteStart, bytes) >> 24);
                                // The CRC is written big-endian, one byte per call, with crc32
                                // recomputed over the same range each time.
                                bytes[crcPos + 1] = (byte) (GS60_Android_Main.applet.crc32(crcPos, paletteStart, bytes) >> 16);
                                bytes[crcPos + 2] = (byte) (GS60_Android_Main.applet.crc32(crcPos, paletteStart, bytes) >> 8);
                                bytes[crcPos + 3] = (byte) (GS60_Android_Main.applet.crc32(crcPos, paletteStart, bytes) >> 0);
                            }
                            break;
                        }
                        // PLTE
                        if (80 == tag && 76 == bytes[pos - 3] && 84 == bytes[pos - 2] && 69 == bytes[pos - 1]) {
                            // The length and data start are remembered; a later PLTE chunk would
                            // overwrite them.
                            int lengthPos = pos - 8;
                            paletteLength = ((bytes[lengthPos + 0] & 255) << 24) + ((bytes[lengthPos + 1] & 255) << 16) + ((bytes[lengthPos + 2] & 255) << 8) + ((bytes[lengthPos + 3] & 255) << 0);
                            paletteStart = pos;
                        }
                        // tRNS
                        if (116 == tag && 82 == bytes[pos - 3] && 78 == bytes[pos - 2] && 83 == bytes[pos - 1]) {
                            // Only the position is used; the tRNS contents are left untouched.
                            transparencyStart = pos;
                        }
                    }
                } else while (true) {
                    // Monochrome fonts walk to IEND the same way but keep their stored palette.
                    if (pos == start) pos += 16;
                    else {
                        int lengthPos = pos - 8;
                        pos = android.support.v4.media.q_2.C(((bytes[lengthPos + 0] & 255) << 24) + ((bytes[lengthPos + 1] & 255) << 16) + ((bytes[lengthPos + 2] & 255) << 8), (bytes[lengthPos + 3] & 255) << 0, 12, pos);
                    }
                    // IEND
                    if (73 == bytes[pos - 4] && 69 == bytes[pos - 3] && 78 == bytes[pos - 2] && 68 == bytes[pos - 1])
                        break;
                }
                if (this.glyphs[glyphIndex] == null) this.glyphs[glyphIndex] = new TiledImage();
                TiledImage glyph = this.glyphs[glyphIndex];
                // pos ends just after the IEND type, and IEND has no data, so adding its 4-byte
                // CRC covers the whole file; start 100 and pos 400 give 304 bytes.
                int length = pos - start + 4;
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, start, length);
                // A file that fails to decode leaves the image empty, but the reader still
                // advances.
                if (bitmap != null) glyph.splitBitmap(bitmap);
                // Moves the reader past this file, so the next frame begins at the following PNG
                // once it is byte-aligned.
                reader.skipBits(length * 8);
            }
        } catch (Exception exception) {
            GS60_Android_Application.Loge("GS60", "***ERROR: Exception Tinting Font");
        }
    }

    /**
     * Returns the width of text from start up to start + length: glyph advances plus charSpacing
     * between each pair of counted characters. Brace tags add neither width nor spacing. Example:
     * two glyphs with advances 5 and 6 and spacing 3 give 5 + 6 + 3 = 14.
     */
    public final int measureWidth(int start, int length, String text) {
        // When the applet's digitKerning flag is set, every digit counts as digitWidth.
        boolean fixedDigits = GS60_Android_Main.applet.digitKerning;
        int count = 0;
        int width = 0;
        for (int index = start; index < start + length; ++index) {
            char ch = text.charAt(index);
            // The inner loop leaves index on the closing brace and the for step moves past it; an
            // unclosed tag consumes the rest of the range.
            if (ch == 123) while (index < start + length && text.charAt(index) != 125) ++index;
            else {
                int newWidth;
                if (fixedDigits && ch >= 48 && ch <= 57) newWidth = width + this.digitWidth;
                else {
                    int charIndex;
                    // Codes above lastChar use the entry for code 63.
                    if (ch <= this.lastChar) charIndex = ch - this.firstChar;
                    else charIndex = 63 - this.firstChar;
                    // Codes below firstChar, or an index outside the table, are logged with the
                    // font name and text. They add no width but still count toward spacing.
                    if (charIndex < 0 || charIndex >= this.charCount) {
                        GS60_Android_Main.firebaseCrashlyticsLog("Font '%s' substring '%s' j '%d' ch '%c' index '%d' start [%d] width [%d]", this.fontName, text, index, ch, charIndex, start, length);
                        newWidth = width;
                    } else newWidth = width + this.glyphAdvance[charIndex];
                }
                width = newWidth;
                ++count;
            }
        }
        // Spacing goes only between characters, so zero or one character gets none.
        if (count > 1) width += (count - 1) * this.charSpacing;
        return width;
    }

    /**
     * Handles the tag whose opening brace is at tagStart. {push ...} reads its attributes, opens a
     * hotspot region at (x, y) and sets the colors. {pop} closes the region through drawHighlight
     * unless measuring, and any other tag text does nothing. Returns one past the parse position,
     * which for push is just after the closing brace.
     */
    public final int parseTag(int tagStart, int x, String text, int y, boolean measuring) {
        int pos = tagStart + 1;
        boolean isPush = false;
        boolean isPop = false;
        if (text.charAt(pos) == 'p') {
            if (text.charAt(pos + 1) == 'u' && text.charAt(pos + 2) == 's' && text.charAt(pos + 3) == 'h' && text.charAt(pos + 4) == ' ') {
                // pos lands on the space after push, and each loop step advances first, so parsing
                // starts on the next character.
                pos += 4;
                isPush = true;
            } else if (text.charAt(pos + 1) == 'o' && text.charAt(pos + 2) == 'p' && text.charAt(pos + 3) == '}') {
                // pos lands on the second p, so the value returned is the index of the closing
                // brace.
                pos += 2;
                isPop = true;
            }
        }
        if (isPop) {
            if (!measuring) this.drawHighlight(x, y, false);
        } else if (isPush) {
            // Each push clears the hotspot, so an hs= attribute applies only to its own tag.
            this.hotspotId = -1;
            char ch = '{';
            int menuId = -1;
            int color = 0;
            int focusColor = 0;
            // Attributes are read until a closing brace; a separator left in ch after a value is
            // passed over by the ++pos at the top of the loop.
            while (ch != 125) {
                ++pos;
                ch = text.charAt(pos);
                if (ch == ';') continue;
                // c=r,g,b sets the normal color and cf=r,g,b the focus color. For c= the position
                // steps back onto the c, so both forms reach the '=' before parsing.
                if (ch == 'c') {
                    boolean isPrimary;
                    ++pos;
                    char next = text.charAt(pos);
                    if (next == 61) {
                        --pos;
                        isPrimary = true;
                    } else if (next == 102) {
                        isPrimary = false;
                    } else {
                        isPrimary = true;
                    }
                    ++pos;
                    text.charAt(pos);
                    // Each parseInt reads the digits after pos and leaves pos on the following
                    // separator, so three calls read the three channels.
                    pos = this.parseInt(pos, text);
                    int red = this.parsedValue;
                    text.charAt(pos);
                    pos = this.parseInt(pos, text);
                    int green = this.parsedValue;
                    text.charAt(pos);
                    pos = this.parseInt(pos, text);
                    int blue = this.parsedValue;
                    ch = text.charAt(pos);
                    // Channels pack as 0xRRGGBB: c=255,128,0 gives 16711680 + 32768 + 0 =
                    // 16744448.
                    if (isPrimary) {
                        color = (red << 16) + (green << 8) + blue;
                        continue;
                    }
                    focusColor = (red << 16) + (green << 8) + blue;
                    continue;
                }
                // menu=N stores N in menuId; pos + 4 is the '=' after which parseInt starts.
                if (ch == 'm' && text.charAt(pos + 1) == 'e' && text.charAt(pos + 2) == 'n' && text.charAt(pos + 3) == 'u' && text.charAt(pos + 4) == '=') {
                    pos = this.parseInt(pos + 4, text);
                    menuId = this.parsedValue;
                    ch = text.charAt(pos);
                    continue;
                }
                // hs=N sets the hotspot id in the raw form used to index hotspotMenus.
                if (ch == 'h' && text.charAt(pos + 1) == 's' && text.charAt(pos + 2) == '=') {
                    pos = this.parseInt(pos + 2, text);
                    this.hotspotId = this.parsedValue;
                    ch = text.charAt(pos);
                }
            }
            // The region starts here and ends at the matching pop, which passes its own position
            // to drawHighlight.
            this.dirty = true;
            this.originX = x;
            this.originY = y;
            if (this.hotspotId != -1) {
                // The menu id is stored under the raw id, and the id is then shifted down by 8999.
                // So hs=9001 becomes hotspot 2, the value compared with highlightIndex and
                // registered by drawHighlight.
                GS60_Android_Main.applet.hotspotMenus[this.hotspotId] = menuId;
                this.hotspotId -= 8999;
                // A highlighted hotspot uses the focus color, which stays 0 when the tag had no
                // cf.
                if (this.hotspotId == GS60_Android_Main.applet.highlightIndex) color = focusColor;
            }
            // Monochrome fonts draw white whatever the tag says, while defaultColor keeps the
            // requested color.
            this.currentColor = this.monochrome ? 16777215 : color;
            this.defaultColor = color;
        }
        return pos + 1;
    }

    /**
     * Reads a decimal integer starting at pos + 1 into parsedValue and returns the index of the
     * first character after it. A minus sign is accepted only as the first character, and no
     * digits yield 0. Example: starting from the '=' of "=-12;" it sets -12 and returns the index
     * of ';'.
     */
    public final int parseInt(int pos, String text) {
        this.parsedValue = 0;
        int sign = 1;
        boolean first = true;
        while (true) {
            ++pos;
            int ch = text.charAt(pos);
            if (ch != 45 || !first) {
                // Any other character, including a later '-', ends the number.
                if (ch < 48 || ch > 57) break;
                this.parsedValue = this.parsedValue * 10 + (ch - 48);
            } else sign = -1;
            first = false;
        }
        this.parsedValue *= sign;
        return pos;
    }

    /**
     * Registers the hotspot region, from the push origin to (x, y) and one line tall, as a hit
     * area. When scissoring is on, the area is first clipped to the graphics scissor rectangle.
     * Nothing is registered unless a hotspot id is set, and keepOpen leaves dirty set.
     */
    public final void drawHighlight(int x, int y, boolean keepOpen) {
        if (this.hotspotId != -1) {
            int left = this.originX;
            int top = this.originY;
            int width = x - left;
            // Height runs from the origin line to the bottom of the current line: origin (10, 20),
            // current (60, 20) and height 16 give a 50 by 16 area.
            int height = y + this.height - top;
            GameApplet applet = GS60_Android_Main.applet;
            Graphics graphics = applet.graphics;
            if (graphics.scissorOn) {
                // clip the hotspot to the current scissor rectangle
                int clipLeft = (int) ((graphics.rectX - graphics.translateXStack[graphics.stackDepth]) / graphics.scaleXStack[graphics.stackDepth]) + applet.offsetX;
                int clipTop = (int) ((graphics.rectY - graphics.translateYStack[graphics.stackDepth]) / graphics.scaleYStack[graphics.stackDepth]) - applet.offsetY;
                int clipWidth = (int) (graphics.rectWidth / graphics.scaleXStack[graphics.stackDepth]);
                int clipHeight = (int) (graphics.rectHeight / graphics.scaleYStack[graphics.stackDepth]);
                // Trimming the left edge also narrows the width: left 5 with clipLeft 10 becomes
                // left 10, with the width reduced by 5.
                if (left < clipLeft) {
                    int shift = clipLeft - left;
                    left += shift;
                    width -= shift;
                }
                if (top < clipTop) {
                    int shift = clipTop - top;
                    top += shift;
                    height -= shift;
                }
                // Any overhang past the right or bottom clip edge is cut from the width or height.
                if (left + width > clipLeft + clipWidth) width -= left + width - clipLeft - clipWidth;
                if (top + height > clipTop + clipHeight) height -= top + height - clipTop - clipHeight;
            }
            // An area clipped to nothing is not registered.
            if (width > 0 && height > 0) graphics.registerHitArea(left, top, width, height, this.hotspotId, 280);
        }
        if (!keepOpen) this.dirty = false;
    }

    /**
     * Drops the font data buffer; dispose calls this last, after releasing the images built from
     * that buffer.
     */
    public final void releaseData() {
        try {
            if (this.data != null) this.data = null;
        } catch (Exception exception) {
            GS60_Android_Application.Loge("GS60", "***ERROR: Exception Tinting Font");
        }
    }
}
