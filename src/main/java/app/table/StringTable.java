/*
 * Holds one AdConfig's placement names and the slot it currently holds. commitPending hands that
 * slot back through requestRefresh and clears it. updateSelectedIndex searches the first
 * extraCount names for the owner's pendingPlacement and leaves -1 when none matches.
 */
package app.table;

import android.os.SystemClock;

import com.renririo.pyramid.solitaire.AdConfig;
import com.renririo.pyramid.solitaire.AdSlot;

/**
 * Banner slot manager of an AdConfig: the placement names (stringOffsets), their ad slots
 * (entryOffsets), the free slots (stringData) and the current slot (entries).
 */
public final class StringTable {
    public Object stringOffsets;
    public Object stringData;
    public Object entryOffsets;
    public Object entries;

    public final Object header;
    public int extraCount;
    public boolean utf8;
    public int selectedIndex;
    public int dataOffset;
    public int padding;
    public int fileSize;

    public StringTable(AdConfig owner) {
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

    public final void commitPending() {
        Object slot = this.entries;
        if (slot != null) {
            AdSlot adSlot = (AdSlot) slot;
            boolean shownRecently = false;
            if (adSlot.state == 0 || adSlot.state == 3) {
                // Uptime is cut to int before subtracting, and a negative delta counts as not
                // recent. With padding 3000 and a show 1200 ms ago, delta is 1200 and the slot
                // counts as recent.
                int delta = (int) SystemClock.uptimeMillis() - adSlot.lastShowTime;
                shownRecently = delta >= 0 && delta < this.padding;
            }
            // When bit 2 of retries is set, requestRefresh gets true whatever the timing.
            boolean keepForegroundPriority = (adSlot.retries & 2) != 0;
            adSlot.requestRefresh(keepForegroundPriority || shownRecently);
            this.entries = null;
        }
    }

    public final void updateSelectedIndex() {
        this.selectedIndex = -1;
        if (this.extraCount <= 0) {
            return;
        }
        for (int i = 0; i < this.extraCount; i++) {
            if (((String[]) this.stringOffsets)[i].compareTo(((AdConfig) this.header).pendingPlacement) == 0) {
                this.selectedIndex = i;
                return;
            }
        }
    }
}
