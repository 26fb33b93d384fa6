package com.renririo.pyramid.solitaire;

import android.os.SystemClock;

public final class DialogManager {
    public DialogElement elementA;
    public DialogElement lastElementA;
    public DialogElement elementB;
    public DialogElement lastElementB;
    public DialogElement elementC;
    public DialogElement lastElementC;
    public DialogElement elementD;
    public int extraValueD;
    public DialogElement elementE;
    public DialogElement elementF;
    public DialogElement elementG;
    public DialogElement elementH;
    public DialogPart partH;
    public DialogElement elementI;
    public DialogPart partI;
    public DialogElement elementJ;
    public DialogElement elementK;
    public int extraValueK;
    public DialogElement elementL;
    public int extraValueL;
    public DialogElement elementM;
    public int extraValueM;
    public DialogElement elementN;
    public int rowCount;
    public DialogElement elementO;
    public int lastRow;
    public DialogElement elementP;
    public int extraValueP;
    public DialogElement elementQ;
    public int firstRow;
    public DialogElement elementR;
    public int extraValueR;
    public DialogElement elementS;
    public int entryIndex;
    public DialogElement elementT;
    public int extraValueT;
    public DialogElement elementU;
    public int extraValueU;
    public DialogElement elementV;
    public long extraTimeV;
    public DialogElement elementW;
    public int extraValueW;
    public DialogElement elementX;
    public int extraValueX;
    public DialogElement elementY;
    public boolean extraFlagY;
    public DialogElement elementZ;
    public int extraValueZ;
    public int valueA;
    public DialogElement extraElementA;
    public int moreValueA;
    public int valueB;
    public DialogElement extraElementB;
    public int valueC;
    public DialogElement extraElementC;
    public int valueD;
    public DialogElement extraElementD;
    public int valueE;
    public DialogElement extraElementE;
    public int moreValueE;
    public DialogElement extraElementF;
    public int moreValueF;
    public int stage;
    public DialogElement extraElementG;
    public int moreValueG;
    public int valueH;
    public DialogElement extraElementH;
    public int selectedIndex;
    public int valueI;
    public DialogElement extraElementI;
    public int scrollIndex;
    public int valueJ;
    public DialogElement extraElementJ;
    public boolean done;
    public int valueK;
    public DialogElement extraElementK;
    public int startTime;
    public int valueL;
    public DialogElement extraElementL;
    public int tickCount;
    public int valueM;
    public DialogElement extraElementM;
    public int moreValueM;
    public int valueN;
    public DialogElement extraElementN;
    public int moreValueN;
    public int valueO;
    public DialogElement extraElementO;
    public DialogElement extraElementP;
    public DialogElement extraElementQ;
    public DialogElement extraElementR;
    public DialogElement extraElementS;
    public int finishedCount;
    public DialogElement extraElementT;
    public DialogElement baseElementU;
    public DialogElement extraElementU;
    public DialogElement baseElementV;
    public DialogElement extraElementV;
    public DialogElement baseElementW;
    public DialogElement extraElementW;
    public DialogElement baseElementX;
    public DialogElement extraElementX;
    public DialogElement baseElementY;
    public DialogElement extraElementY;
    public DialogElement baseElementZ;
    public DialogElement extraElementZ;
    public final String[] rowNames = new String[4];
    public final int[] rowCodes = new int[4];
    public final int[] rowValues = new int[4];
    public int dialogType;
    public boolean flagJ;
    public boolean flagE;
    public boolean flagF;
    public boolean flagG;
    public String message;
    public int valueQ;
    public long timestamp;
    public int valueS;

    public DialogManager() {
        int i = 0;
        dialogType = 0;
        flagJ = false;
        flagE = false;
        flagF = false;
        flagG = false;
        message = null;
        valueQ = 0;
        timestamp = 0L;
        valueS = 0;
        for (; i < 4; i++) {
            rowNames[i] = null;
        }
    }

    /**
     * Resets stage, timers and done for every type before the type-specific setup, so a reopened
     * dialog never keeps the previous run's progress.
     */
    public final void open(int type) {
        this.dialogType = type;
        stage = 0;
        startTime = 0;
        tickCount = 0;
        done = false;
        if (type == 5) {
            GameApplet applet = GS60_Android_Main.applet;
            int[] values = applet.slotValues;
            short slot = applet.slotIndex;
            // Passes the next slot index with the value held at the current slot; values must have
            // an element at slotIndex.
            applet.setSlot(slot + 1, values[slot]);
            // find the position of the selected entry, falling back to the first one
            int index = 0;
            // Entries are matched by reference (==), not equals, against selectedEntry.
            while (true) {
                if (index >= 23) {
                    index = 0;
                    break;
                }
                GameApplet current = GS60_Android_Main.applet;
                if (current.entries[index] == current.selectedEntry) {
                    break;
                }
                index++;
            }
            selectedIndex = index;
            finishedCount = 0;
            // Counts entries with status 4 among all 23; each of the first 23 entries must be
            // non-null.
            for (int n = 0; n < 23; n++) {
                if (GS60_Android_Main.applet.entries[n].status == 4) {
                    finishedCount++;
                }
            }
            this.scrollIndex = 0;
            return;
        }
        if (type != 7 && type != 8) {
            if (type == 9) {
                startTime = 0;
                extraValueZ = 0;
                extraValueX = 0;
                moreValueA = 0;
                extraFlagY = false;
                // Splits entryIndex into group and slot by 17, e.g. 40 gives group 2, slot 6.
                int group = entryIndex / 17;
                int slot = entryIndex % 17;
                int row = firstRow;
                // show at most four rows, and none past the last row
                rowCount = GS60_Android_Main.applet.progress.entryCounts[group][slot] - row;
                if (rowCount > 4) {
                    rowCount = 4;
                }
                int available = lastRow + 1 - row;
                if (rowCount > available) {
                    rowCount = available;
                }
                // Copies rows firstRow onward into positions 0..rowCount-1; the cap of 4 keeps pos
                // inside the four-element row arrays. If rowCount is zero or negative nothing is
                // copied and the arrays keep their earlier contents.
                while (row < rowCount + firstRow) {
                    int pos = row - firstRow;
                    ProgressData progress = GS60_Android_Main.applet.progress;
                    rowValues[pos] = progress.entryValues[group][slot][row];
                    rowNames[pos] = progress.entryNames[group][slot][row];
                    rowCodes[pos] = progress.entryCodes[group][slot][row];
                    row++;
                }
                return;
            }
            if (type != 16 && type != 10 && type != 14 && type != 15) {
                if (type == 11) {
                    startTime = 0;
                    done = false;
                } else if (type != 12 && type != 13 && (type == 17 || type == 18)) {
                    if (type == 17) {
                        stage = 1;
                    } else {
                        stage = 1;
                    }
                    // message is set only when the connector is supported and loginState is 1;
                    // otherwise it keeps whatever it held before, since open never clears it.
                    if (SocialConnector.isSupported()) {
                        SocialConnector connector = GS60_Android_Main.applet.socialConnector;
                        if (connector.loginState == 1) {
                            message = connector.getMessage(0, 0);
                        }
                    }
                }
            } else {
                startTime = 0;
                done = false;
            }
        } else {
            // Types 7 and 8 record uptime as the start time; the int cast keeps only the low 32
            // bits, so later elapsed-time checks must use the same cast.
            startTime = (int) SystemClock.uptimeMillis();
        }
    }
}
