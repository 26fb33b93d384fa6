package app.table;

import android.os.SystemClock;
import android.util.Pair;

import com.applovin.mediation.adapters.a_2;
import com.renririo.pyramid.solitaire.AdPlacementManager;
import com.renririo.pyramid.solitaire.AdSlot;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import util.ByteEncoding;

/**
 * Builds and serializes a string pool. The second constructor fixes every count, offset and size
 * up front, and writeTo emits bytes in that same order.
 */
public final class StringTable {
    public Object stringOffsets;
    public Object stringData;
    public Object entryOffsets;
    public Object entries;

    public final Object header;
    public int stringCount;
    public int extraCount;
    public boolean utf8;
    public int selectedIndex;
    public int dataOffset;
    public int padding;
    public int fileSize;

    public StringTable(AdPlacementManager owner) {
        this.header = owner;
        this.extraCount = 0;
        this.selectedIndex = -1;
        this.stringOffsets = null;
        this.entryOffsets = null;
        this.entries = null;
        this.stringData = null;
        this.utf8 = false;
        this.fileSize = 0;
    }

    /**
     * Hands the slot stored in entries a refresh request once, then clears it. A second call does
     * nothing until entries is set again.
     */
    public final void commitPending() {
        Object slot = this.entries;
        if (slot != null) {
            AdSlot adSlot = (AdSlot) slot;
            boolean shownRecently = false;
            if (adSlot.state == 0 || adSlot.state == 3) {
                // Only the low 32 bits of uptime are compared. The delta >= 0 check rejects
                // negative differences, so they never count as recent.
                int delta = (int) SystemClock.uptimeMillis() - adSlot.lastShowTime;
                shownRecently = delta >= 0 && delta < this.padding;
            }
            // Bit 2 of retries forces priority regardless of how recently the slot was shown.
            boolean keepForegroundPriority = (adSlot.retries & 2) != 0;
            adSlot.requestRefresh(keepForegroundPriority || shownRecently);
            this.entries = null;
        }
    }

    /**
     * Finds the first of the leading extraCount names equal to pendingPlacement. It stays -1 when
     * nothing matches or extraCount is not positive.
     */
    public final void updateSelectedIndex() {
        this.selectedIndex = -1;
        if (this.extraCount <= 0) {
            return;
        }
        for (int i = 0; i < this.extraCount; i++) {
            if (((String[]) this.stringOffsets)[i].compareTo(((AdPlacementManager) this.header).pendingPlacement) == 0) {
                this.selectedIndex = i;
                return;
            }
        }
    }

    /**
     * Each string is encoded with a length prefix and a terminator, and gets an empty entry list.
     */
    public StringTable(boolean b, String... args) {
        this.stringOffsets = new ArrayList<Integer>();
        this.entryOffsets = new ArrayList<Integer>();
        this.stringData = new ArrayList<byte[]>();
        this.entries = new ArrayList<List<Object>>();
        this.utf8 = b;
        int noEntriesSize = 0;
        int stringsSize = 0;
        for (String s : args) {
            byte[] stringBytes;
            if (this.utf8) {
                // The UTF-8 layout is [len][len][bytes][0], with both prefixes set to the byte
                // count. For example, "abc" becomes 3,3,'a','b','c',0, which is 6 bytes.
                byte[] encoded = s.getBytes(Charset.forName("UTF-8"));
                byte length = (byte) encoded.length;
                stringBytes = new byte[encoded.length + 3];
                System.arraycopy(encoded, 0, stringBytes, 2, length);
                stringBytes[1] = length;
                stringBytes[0] = length;
                stringBytes[stringBytes.length - 1] = 0;
            } else {
                char[] value = s.toCharArray();
                // The UTF-16 layout is a 2-byte char count, 2 bytes per char, then a 2-byte zero.
                // For example, "ab" needs 8 bytes.
                stringBytes = new byte[value.length * 2 + 4];
                byte[] lengthBytes = ByteEncoding.shortToBytes((short) value.length);
                stringBytes[0] = lengthBytes[0];
                stringBytes[1] = lengthBytes[1];
                for (int index = 0; index < value.length; ++index) {
                    byte[] charBytes = ByteEncoding.charToBytes(value[index]);
                    stringBytes[index * 2 + 2] = charBytes[0];
                    stringBytes[index * 2 + 3] = charBytes[1];
                }
                stringBytes[stringBytes.length - 2] = 0;
                stringBytes[stringBytes.length - 1] = 0;
            }
            // Every list is empty, so the hasNext branches below are never entered for lists built
            // here.
            final List<Object> entryList = Collections.emptyList();
            final Pair<byte[], List<Object>> pair = new Pair<>(stringBytes, entryList);
            ((List<Integer>) this.stringOffsets).add(stringsSize);
            stringsSize += pair.first.length;
            ((List<byte[]>) this.stringData).add(pair.first);
            ((List<List<Object>>) this.entries).add(pair.second);
        }
        int entriesSize = 0;
        for (final List<Object> entryList : (List<List<Object>>) this.entries) {
            Iterator<Object> iterator = entryList.iterator();
            if (iterator.hasNext()) {
                a_2.u(iterator.next());
                ((List<Integer>) this.stringOffsets).add(stringsSize);
                throw null;
            }
            ((List<Integer>) this.entryOffsets).add(entriesSize);
            // An empty list costs 4 bytes, which matches the single -1 writeTo emits for it.
            entriesSize += entryList.size() * 12 + 4;
        }
        // Rounds the string data up to a multiple of 4. For example, 14 bytes gives padding 2.
        this.padding = ((stringsSize % 4 == 0) ? 0 : (4 - stringsSize % 4));
        this.stringCount = ((List<byte[]>) this.stringData).size();
        // stringData holds exactly one array per argument, so this is 0. hasMultiple is therefore
        // false, the entry tables are cleared and dataOffset is 0.
        this.extraCount = ((List<byte[]>) this.stringData).size() - args.length;
        final boolean hasMultiple = ((List<byte[]>) this.stringData).size() - args.length > 0;
        if (!hasMultiple) {
            ((List<Integer>) this.entryOffsets).clear();
            ((List<List<Object>>) this.entries).clear();
        }
        // A fixed 28 bytes plus one 4-byte offset per string. Two strings give 36.
        int headerSize = 28 + this.stringCount * 4;
        this.selectedIndex = androidx.concurrent.futures.a_2.c((List) this.entryOffsets, 4, headerSize);
        this.dataOffset = (hasMultiple ? (this.selectedIndex + stringsSize + this.padding) : 0);
        this.fileSize = this.selectedIndex + stringsSize + this.padding + (hasMultiple ? entriesSize : noEntriesSize);
        // The 28 here matches the fixed header size used above.
        this.header = new ChunkHeader(this.fileSize, (short) 1, (short) 28);
    }

    /**
     * Field order must match the sizes and offsets computed in the constructor, or stored offsets
     * point at the wrong bytes.
     */
    public final void writeTo(final ByteArrayOutputStream byteArrayOutputStream) {
        try {
            ((ChunkHeader) this.header).writeTo(byteArrayOutputStream);
            byteArrayOutputStream.write(ByteEncoding.intToBytes(this.stringCount));
            byteArrayOutputStream.write(ByteEncoding.intToBytes(this.extraCount));
            // The UTF-8 choice is written as bit 0x100 of a flags word.
            byteArrayOutputStream.write(ByteEncoding.intToBytes(this.utf8 ? 256 : 0));
            byteArrayOutputStream.write(ByteEncoding.intToBytes(this.selectedIndex));
            byteArrayOutputStream.write(ByteEncoding.intToBytes(this.dataOffset));
            for (final Integer intValue : (List<Integer>) this.stringOffsets) {
                byteArrayOutputStream.write(ByteEncoding.intToBytes(intValue.intValue()));
            }
            for (final Integer intValue2 : (List<Integer>) this.entryOffsets) {
                byteArrayOutputStream.write(ByteEncoding.intToBytes(intValue2.intValue()));
            }
            final Iterator<byte[]> iterator2 = ((List<byte[]>) this.stringData).iterator();
            while (iterator2.hasNext()) {
                final byte[] array = iterator2.next();
                byteArrayOutputStream.write(array);
            }
            if (this.padding > 0) {
                byteArrayOutputStream.write(new byte[this.padding]);
            }
            for (final List<Object> entryList : (List<List<Object>>) this.entries) {
                Iterator<Object> iterator = entryList.iterator();
                if (iterator.hasNext()) {
                    a_2.u(iterator.next());
                    throw null;
                }
                // Each entry list ends with a -1 word. This is the 4 bytes counted per list in the
                // constructor.
                byteArrayOutputStream.write(ByteEncoding.intToBytes(-1));
            }
        } catch (Throwable thrown) {
            // write(byte[]) declares IOException, so it is rethrown unchecked rather than wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
