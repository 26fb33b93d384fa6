/*
 * Holds text packed as bit streams in files named by base name, locale and .dat, and decodes
 * entries on demand. loadFile reads a code table into loadedData[0]; loadTable reads a string
 * group, turns its header into per-entry bit offsets and lengths, and clears that group's cache.
 * getString, which every accessor calls, decodes a group-0 entry through the code table once and
 * then serves it from textCache, so loadFile and loadTable for group 0 must run first. reload
 * repeats both loads for whatever is already loaded.
 */
package com.renririo.pyramid.solitaire;

public final class TextBank
{
    public final BitReader reader = new BitReader();

    public String[][] textCache;   // [group][index] — lazily filled on first call
    public String[] fileNames;
    public String[] currentFile;
    public String locale;

    public byte[][] fileData;   // [group][raw bytes]
    public byte[][] loadedData; // loaded code table contents
    public int[][] entryOffsets; // [group][bit offset into string data]
    public short[][] entryLengths; // [group][char count]
    public short[] bitWidths;    // [group] index into loadedData of the code table used for decoding
    public short[] entryCounts;  // [group] number of strings in this group

    /** Room for the two groups and their code table, in English until reload says otherwise. */
    public TextBank()
    {
        this.textCache = new String[2][];
        this.fileNames = new String[2];
        this.currentFile = new String[1];
        this.locale = "eng";
        this.fileData = new byte[2][];
        this.loadedData = new byte[1][];
        this.entryOffsets = new int[2][];
        this.entryLengths = new short[2][];
        this.bitWidths = new short[2];
        this.entryCounts = new short[2];
    }

    public final void appendText(StringBuffer sb, int msgId)
    {
        sb.append(getString(msgId));
    }

    public final void appendString(StringBuffer sb, int msgId)
    {
        appendText(sb, msgId);
    }

    public final void appendSymbol(StringBuffer sb, int msgId)
    {
        appendText(sb, msgId);
    }

    public final String get(int msgId)
    {
        return getString(msgId);
    }

    public final String getText(int msgId)
    {
        return getString(msgId);
    }

    public final String decodeString(int msgId) {
        GameApplet applet = GS60_Android_Main.applet;
        // loadedData has a single slot, so bitWidths[0], the value passed to loadTable for group
        // 0, has to be 0 here.
        applet.codeTable = this.loadedData[this.bitWidths[0]];
        byte[] data = this.fileData[0];

        this.reader.setBuffer(data);
        int offset = this.entryOffsets[0][msgId];
        // Offsets count bits: offset 83 puts the reader at byte 10, bit 3.
        this.reader.bytePos = offset >> 3;
        this.reader.bitOffset = offset & 7;

        int length = this.entryLengths[0][msgId];
        // The stored length only sizes the buffer; decoding stops at the first zero character,
        // which is not appended.
        StringBuffer sb = new StringBuffer(length);
        BitReader tree = applet.codeReader;
        tree.setBuffer(applet.codeTable);
        // The table opens with a 10-bit symbol width, and byte 1 bit 2, set for each character
        // below, is bit 10, the root right after that field.
        int symbolBits = tree.readBits(10);
        char ch;
        do {
            // walk the code tree from its root, one input bit per branch, until a leaf holds the character
            tree.bytePos = 1;
            tree.bitOffset = 2;
            // A node is a flag bit plus symbolBits bits. Flag 0 is a branch: input 0 skips its
            // size field and lands on the next node, while input 1 reads that field n and skips n
            // nodes of symbolBits + 1 bits each; flag 1 is a leaf holding the character.
            while (tree.readBits(1) == 0) {
                if (this.reader.readBits(1) != 0) {
                    tree.skipBits((symbolBits + 1) * tree.readBits(symbolBits));
                    continue;
                }
                tree.skipBits(symbolBits);
            }
            ch = (char) tree.readBits(symbolBits);
            if (ch != '\0') {
                sb.append(ch);
            }
        } while (ch != '\0');

        return sb.toString();
    }

    public final String getString(int msgId)
    {
        // A null slot means not yet decoded, and loadTable resets every slot of its group to null.
        if (this.textCache[0][msgId] == null)
            this.textCache[0][msgId] = this.decodeString(msgId);

        return this.textCache[0][msgId];
    }

    public final void reload() {

        this.locale = "eng";
        if ( this.loadedData[0] != null ) {
            GS60_Android_Main.applet.inputBuffer.loadFile(this.currentFile[0]);
        }

        // A group reloads only if its file loaded before, through applet.inputBuffer with its
        // stored bit width and file name.
        for ( int g = 0; g < 2; g++ ) {
            if ( this.fileData[g] != null ) {
                GS60_Android_Main.applet.inputBuffer.loadTable(g, this.bitWidths[g], this.fileNames[g]);
            }
        }
    }

    public final void loadFile(String baseName)
    {
        if (this.loadedData[0] != null) {
            this.loadedData[0] = null;
            this.loadedData[0] = null;
        }

        // The empty separator adds nothing, so 'strings' with 'eng' gives 'stringseng.dat'. A
        // missing file leaves loadedData[0] null and currentFile unchanged.
        CharSequence[] pathParts = { baseName, this.locale, ".dat" };
        StringBuilder sb = new StringBuilder();
        sb.append(pathParts[0]);
        for (int i = 1; i < 3; i++) {
            sb.append((CharSequence) "");
            sb.append(pathParts[i]);
        }
        if (!ResourceLoader.exists(sb.toString())) {
            return;
        }

        this.currentFile[0] = baseName;
        CharSequence[] pathParts2 = { baseName, this.locale, ".dat" };
        StringBuilder sb2 = new StringBuilder();
        sb2.append(pathParts2[0]);
        for (int i = 1; i < 3; i++) {
            sb2.append((CharSequence) "");
            sb2.append(pathParts2[i]);
        }
        this.loadedData[0] = ResourceLoader.loadBytes(sb2.toString(), false);
    }

    public final void loadTable(int g, int bitWidth, String baseName)
    {
        // The group is emptied before the lookup, so a missing file leaves it with count 0 and no
        // arrays while fileNames keeps the old name.
        this.entryOffsets[g] = null;
        this.entryLengths[g] = null;
        this.fileData[g] = null;
        this.fileData[g] = null;
        if (this.textCache != null && this.textCache[g] != null) {
            this.textCache[g] = null;
        }
        this.entryCounts[g] = 0;

        CharSequence[] pathParts = { baseName, this.locale, ".dat" };
        StringBuilder sb = new StringBuilder();
        sb.append(pathParts[0]);
        for (int i = 1; i < 3; i++) {
            sb.append((CharSequence) "");
            sb.append(pathParts[i]);
        }
        if (!ResourceLoader.exists(sb.toString())) {
            return;
        }

        this.fileNames[g] = baseName;
        CharSequence[] pathParts2 = { baseName, this.locale, ".dat" };
        StringBuilder sb2 = new StringBuilder();
        sb2.append(pathParts2[0]);
        for (int i = 1; i < 3; i++) {
            sb2.append((CharSequence) "");
            sb2.append(pathParts2[i]);
        }
        this.fileData[g] = ResourceLoader.loadBytes(sb2.toString(), false);
        this.bitWidths[g] = (short) bitWidth;

        this.reader.setBuffer(this.fileData[g]);
        // The header is three 16-bit fields (entry count, size-field width, length-field width),
        // followed by one length-then-size record per entry.
        this.entryCounts[g] = (short) this.reader.readBits(16);
        this.entryOffsets[g] = new int[this.entryCounts[g]];
        this.entryLengths[g] = new short[this.entryCounts[g]];
        this.textCache[g] = new String[this.entryCounts[g]];

        int offsetFieldWidth = this.reader.readBits(16);
        int lengthFieldWidth = this.reader.readBits(16);

        // String data starts right after the index: size width 12 and length width 8 with 2
        // entries put it 40 bits past the header. If the first size field is 100, entry 1 starts
        // 100 bits after entry 0.
        int dataOffset = this.reader.bitPosition() + (offsetFieldWidth + lengthFieldWidth) * this.entryCounts[g];

        for (int i = 0; i < this.entryCounts[g]; i++) {
            this.entryOffsets[g][i] = dataOffset;
            this.entryLengths[g][i] = (short) this.reader.readBits(lengthFieldWidth);
            dataOffset += this.reader.readBits(offsetFieldWidth);
            this.textCache[g][i] = null;
        }
    }

}
