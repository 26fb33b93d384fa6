/*
 * Points at one resource. When source.b is null, the resource is the whole file named by the path;
 * otherwise it is a slice of the file named by source.b, starting at offset and length bytes long.
 * readBytes opens the file through the asset manager when source.a is set and from the app's files
 * otherwise. It reports the number of bytes read through setThreadValue, or 0 on a read failure,
 * and returns null if opening or reading fails.
 */
package com.renririo.pyramid.solitaire;

import java.io.InputStream;

public final class AssetEntry {

    public AssetEntry (com.google.firebase.crashlytics.internal.common.c_2 source, int offset, int length) {
        this.source = source;
        this.offset = offset;
        this.length = length;
    }

    public final byte[] readBytes(String path) {
        byte[] data = null;
        InputStream stream = null;
        try {
            if(source.b == null) {
                if(source.a)
                    stream = ResourceLoader.assetManager.open(path);
                else {
                    stream = GS60_Android_Main.gs60_android_main.openFileInput(path);
                }
                // A length of 0 means the size is unknown. It is taken from available() and
                // stored, so later reads reuse it.
                if(length == 0)
                    length = stream.available();
            }
            else {
                if(source.a)
                    stream = ResourceLoader.assetManager.open((String) source.b);
                else {
                    stream = GS60_Android_Main.gs60_android_main.openFileInput((String) source.b);
                }
                // For a slice, the stream is moved forward to the start of that resource.
                stream.skip(offset);
            }
            if(stream != null) {
                try {
                    data = new byte[length];
                    stream.read(data, 0, length);
                    // The bytes read are reported only on success; the catch below reports 0.
                    GS60_Android_Main.applet.setThreadValue(length);
                }
                catch(Exception ex) {
                    GS60_Android_Main.applet.setThreadValue(0);
                    data = null;
                    GS60_Android_Application.Loge("GS60", "AssetMgr: Exception *reading* asset " + path + " from " + (String) source.b + " exception: " + ex.getMessage());
                }
            }
        }
        catch(Exception ex) {
            GS60_Android_Application.Loge("GS60", "AssetMgr: Exception *opening* asset " + path + " from " + (String) source.b + " exception: " + ex.getMessage());
        }
        if(stream != null) {
            try {
                stream.close();
            }
            catch(Exception e) {}
        }

        return data;
    }

    public final com.google.firebase.crashlytics.internal.common.c_2 source;
    public int length;
    public final int offset;
}
