package com.google.firebase.crashlytics.internal.common;

import com.renririo.pyramid.solitaire.GS60_Android_Main;
import com.renririo.pyramid.solitaire.ResourceLoader;

import java.io.IOException;
import java.io.InputStream;

/**
 * Where an asset is read from: the APK's assets (a) or the app's files, and the name of the
 * archive holding it (b), or null for a plain file.
 */
public final class c_2 {
    public final boolean a;
    public final String b;

    public c_2(String name, boolean isAsset) {
        this.b = name;
        this.a = isAsset;
    }

    /** Opens b from the assets or the app's files; null when it cannot be opened. */
    public final InputStream a() {
        try {
            return a ? ResourceLoader.assetManager.open(b) : GS60_Android_Main.gs60_android_main.openFileInput(b);
        } catch (IOException e) {
            return null;
        }
    }
}
