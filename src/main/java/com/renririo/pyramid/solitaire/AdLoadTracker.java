/*
 * Keeps 682 long counters, each as a running total in counts and a not-yet-reported delta in
 * pendingCounts, with every update made under lock. add and set change both arrays; buildQuery
 * moves the pending deltas into a comma-separated batch that carries a sequence number. That batch
 * stays in cachedQuery and is sent again on each call until mergeRemote receives a reply whose
 * fm_rc value is non-negative, which clears it. mergeRemote then rebuilds each total from the
 * reply's value plus the local pending delta. saveToFile and loadFromFile keep the whole state in
 * gs60_fm.sav, using the same field order.
 */
package com.renririo.pyramid.solitaire;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class AdLoadTracker {

    /**
     * Only the upper bound is checked: indices of 682 or more read as 0, while a negative index
     * throws ArrayIndexOutOfBoundsException.
     */
    public final long get (int i) {
        if(i < 682)
            return counts[i];
        return 0;
    }

    /** Other names callers use for get, add and buildQuery. */
    public final long getValue (int i) {
        return get(i);
    }

    public final long getStat (int i) {
        return get(i);
    }

    public final long getCount (int i) {
        return get(i);
    }

    public final void increment (int i, long n) {
        add(i, n);
    }

    public final void addStat (int i, long n) {
        add(i, n);
    }

    public final String toQuery (boolean p) {
        return buildQuery(p);
    }

    /**
     * A zero delta is ignored and does not set changed. Otherwise the delta goes into both arrays,
     * so the total reflects local play at once and the pending slot holds what the next buildQuery
     * drains.
     */
    public final void add (int i, long n) {
        if(n != 0 && i < 682) {
            synchronized (lock) {
                counts[i] += n;
                pendingCounts[i] += n;
            }
            changed = true;
        }
    }

    /**
     * Both values are overwritten as given, and changed is set even when they equal the old ones.
     */
    public final void set (int i, long nTotal, long nPending)
    {
        if(i < 682) {
            synchronized (lock) {
                counts[i] = nTotal;
                pendingCounts[i] = nPending;
            }
            changed = true;
        }
    }

    public final void load () {
        loadFromFile();
    }

    public final void mergeRemote (int rc, byte[] value)
    {
        StringBuffer sb = new StringBuffer(16383);
        GS60_Android_Main.applet.appendValue("fm_rc", value, rc, sb);
        // Merging goes ahead only when the fm_rc text written into sb parses to 0 or more;
        // parseIntOr is given -1 as its fallback.
        if(GameApplet.parseIntOr(-1, sb) >= 0)
        {
            synchronized (lock)
            {
                // With the acknowledged batch dropped, the next buildQuery drains fresh pending
                // counts under a new sequence number.
                cachedQuery = null;
                if(GS60_Android_Main.applet.appendValue("fm_overwrite_local", value, rc, sb))
                {
                    for(int i = 0;i < 682;++i)
                    {
                        counts[i] = 0;
                        pendingCounts[i] = 0;
                    }
                    cachedQuery = null;
                }
                for(int i = 0;i < 682;++i)
                {
                    sb.setLength(0);
                    // Only sections whose first character is a digit are taken. The new total is
                    // the remote value plus the still-unsent local delta, so a remote 40 with
                    // pending 3 gives 43.
                    if(GS60_Android_Main.applet.readTaggedSection("fm_data", i, value, rc, sb))
                    {
                        char c = sb.charAt(0);
                        if(c >= '0' && c <= '9') {
                            counts[i] = pendingCounts[i] + GameApplet.parseLongOr(sb, 0);
                        }
                    }
                }
            }
            changed = true;
            // dirty is set by buildQuery when it resent an unacknowledged batch. The bits are
            // raised on scrollX2 once, and then the flag is cleared.
            if(dirty)
            {
                dirty = false;
                GS60_Android_Main.applet.scrollX2 |= 0x80000008;
            }
        }
    }

    /**
     * The batch starts with "1," and then 1 only on the first call ever, because sentOnce is
     * saved. The sequence number, 682 and every pending count follow, and pendingCounts is zeroed
     * as it is read. For example, sequence 0 with only pending[2]=5 gives "1,1,1,682,0,0,5,0,...".
     * If every count is zero, the sequence is rolled back and nothing is cached.
     */
    public final String buildQuery (boolean p) {
        String result;
        synchronized (lock) {
            StringBuffer sb = new StringBuffer(16383);
            sb.append(1);
            sb.append(",");
            sb.append(sentOnce?0:1);
            sentOnce = true;

            if (cachedQuery == null)
            {
                sb.append(",");
                sb.append(++sequence);
                sb.append(",");
                sb.append(682);
                boolean hasData = false;
                for(int i = 0; i < 682; ++i)
                {
                    sb.append(",");
                    sb.append(pendingCounts[i]);
                    if(pendingCounts[i] != 0) hasData = true;
                    pendingCounts[i] = 0;
                }
                if(hasData)
                    cachedQuery = sb.toString();
                else
                    --sequence;
            }
            else
                dirty = true;

            // The returned string is the URL parameters ending in "&fm_data=", followed by the
            // cached batch when there is one and otherwise left empty.
            sb.setLength(0);
            sb.append("&max_xp="); sb.append(GS60_Android_Main.applet.maxXp);
            sb.append("&fm_nonce="); sb.append(nonce);
            if(p)
            {
                sb.append("&fm_force_return="); sb.append(682);
            }
            sb.append("&fm_data=");
            result = sb.toString();
            if(cachedQuery != null)
                result += cachedQuery;
        }

        // Saving right away keeps the zeroed pending counts and the batch that now holds them
        // together on disk, so after a restart the batch is resent rather than lost.
        saveToFile();    // save query text

        return result;
    }

    /**
     * The file starts with a version byte of 1, then a second int version that is skipped. Next
     * come the count of slots, then each total and each pending value as low and high 32-bit
     * halves, then the query text and the nonce as length-prefixed 16-bit chars, then sequence and
     * sentOnce.
     */
    public final void loadFromFile () {
        synchronized (lock) {
            BufferedInputStream stream = null;
            try {
                stream = new BufferedInputStream(GS60_Android_Main.gs60_android_main.openFileInput("gs60_fm.sav"));
                if(GameApplet.readByte(stream) != 1)    // version number
                {
                    stream.close();
                    stream = null;
                }
            } catch (Exception ex) {
                stream = null;
            }

            try {
                GameApplet.readInt32(stream);
                int len = GameApplet.readInt32(stream);
                for (int i = 0; i < len; ++i) {
                    // Masking the low half stops sign extension, so halves low -1 and high 0
                    // rebuild as 4294967295.
                    counts[i] = (GameApplet.readInt32(stream) & 0xFFFFFFFFL) | ((long) GameApplet.readInt32(stream)) << 32;
                    pendingCounts[i] = (GameApplet.readInt32(stream) & 0xFFFFFFFFL) | ((long) GameApplet.readInt32(stream)) << 32;
                }

                StringBuffer sb = new StringBuffer(16383);

                int n = GameApplet.readInt32(stream);
                if(n > 0) {
                    for (int i = 0; i < n; ++i)
                        sb.append((char) GameApplet.readUint16(stream));
                    cachedQuery = sb.toString();
                }

                sb.setLength(0);
                n = GameApplet.readInt32(stream);
                if(n > 0){
                    for (int i = 0; i < n; ++i)
                        sb.append((char) GameApplet.readUint16(stream));
                    nonce = sb.toString();
                }
                else
                    nonce = GS60_Android_Main.gs60_android_main.GenerateNonceString();

                sequence = GameApplet.readInt32(stream);
                sentOnce = GameApplet.readBoolean(stream);

                // loaded is set only after every field has been read. If a read throws part way,
                // the fields read before it keep their new values.
                loaded = true;
            } catch (Exception ex) {
            }
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * The data is written to a temp file in the cache directory and then renamed over gs60_fm.sav,
     * so a failed write leaves the old save in place. changed is cleared first and set to true
     * again if writing fails.
     */
    public final void saveToFile () {
        synchronized (lock) {
            changed = false;
            BufferedOutputStream stream = null;
            File temp = null;
            try {
                File dir = GS60_Android_Main.gs60_android_main.getCacheDir();
                try {
                    temp = File.createTempFile("gs60_loadsave__", ".tmp", dir);
                } catch (IOException e) {
                    GS60_Android_Application.Loge("GS60", "Failed create temp file gs60_loadsave__****.sav for: " + "gs60_fm.sav");
                }
                if (temp != null) {
                    BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(temp));
                    GameApplet.writeByte(out, 1);
                    stream = out;
                }
            } catch (Exception ex) {
                GS60_Android_Application.Loge("GS60", "Exception save opening: gs60_fm.sav exception: " + ex.getMessage());
            }

            try {
                int version = 1;
                GameApplet.writeInt32(stream, version);

                int len = 682;
                GameApplet.writeInt32(stream, len);

                for (int i = 0; i < len; ++i) {
                    // Each long is split into its low and then its high 32 bits, the order
                    // loadFromFile reassembles.
                    GameApplet.writeInt32(stream, (int)counts[i]); GameApplet.writeInt32(stream, (int)(counts[i]>>32));
                    GameApplet.writeInt32(stream, (int)pendingCounts[i]); GameApplet.writeInt32(stream, (int)(pendingCounts[i]>>32));
                }

                if (cachedQuery != null) {
                    len = cachedQuery.length();
                    GameApplet.writeInt32(stream, len);
                    for (int i = 0; i < len; ++i)
                        GameApplet.writeUint16(stream, (short) cachedQuery.charAt(i));
                } else
                    GameApplet.writeInt32(stream, 0);
                if(nonce == null)
                    GameApplet.writeInt32(stream, 0);
                else {
                    len = nonce.length();
                    GameApplet.writeInt32(stream, len);
                    for (int i = 0; i < len; ++i)
                        GameApplet.writeUint16(stream, (short) this.nonce.charAt(i));
                }
                GameApplet.writeInt32(stream, sequence);
                GameApplet.writeBoolean(stream, sentOnce);
                if (stream != null) stream.flush();

            } catch (Exception ex) {
                GS60_Android_Application.Loge("GS60", "Exception save writing: gs60_fm.sav exception: " + ex.getMessage());
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Exception e) {
                    }
                    stream = null;
                }
                if (temp != null)
                    temp.delete();
                changed = true;
            }
            if (stream != null && temp != null) {
                try {
                    stream.flush();
                } catch (Exception ex) {
                    GS60_Android_Application.Loge("GS60", "Exception flush: gs60_fm.sav exception: " + ex.getMessage());
                }
                try {
                    stream.close();
                } catch (Exception ex) {
                    GS60_Android_Application.Loge("GS60", "Exception close: gs60_fm.sav exception: " + ex.getMessage());
                }
                File saveFilename = GS60_Android_Main.gs60_android_main.getFileStreamPath("gs60_fm.sav");
                boolean exists = saveFilename.exists();
                if (temp.renameTo(saveFilename) == false) {
                    GS60_Android_Application.Loge("GS60", "Failed rename save temp file: " + temp.getPath() + " to: " + saveFilename + " exist: " + exists);
                }
                temp.delete(); // will delete file if exists
            }
        }
    }


    /**
     * Running total for each slot, including deltas that are still pending.
     */
    public final long[] counts = new long[682];
    /**
     * Deltas added since the last drain by buildQuery.
     */
    public final long[] pendingCounts = new long[682];
    /**
     * The drained batch that has not yet been acknowledged. It is null when there is nothing
     * outstanding.
     */
    public String cachedQuery;
    public String nonce;
    /**
     * Incremented once for each non-empty batch and saved, so numbering continues across restarts.
     */
    public int sequence;
    public boolean sentOnce;
    public Object lock;
    public boolean dirty = false;
    public boolean loaded;
    public boolean changed = false;
}
