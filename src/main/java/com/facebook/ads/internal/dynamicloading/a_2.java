package com.facebook.ads.internal.dynamicloading;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renririo.pyramid.solitaire.EventDispatchTask;
import com.renririo.pyramid.solitaire.GS60_Android_Application;
import com.renririo.pyramid.solitaire.GS60_Android_Main;
import com.renririo.pyramid.solitaire.TiledImage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Background work, selected by kind:
 * <ul>
 * <li>2: the Adjust ADID arrived before the game object exists. The thread waits for it, then
 * hands the ADID to the UI thread as AdidReadListener does when the game runs.</li>
 * <li>3: downloads the image at value and cuts it into owner's (a TiledImage) tiles.</li>
 * </ul>
 */
public final class a_2 extends Thread {
    public final int kind;
    public final Object owner;
    public final String value;

    public a_2(int kind, Object owner, String value) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2:
                // The game object is built on the first frame; this polls for it every 100 ms.
                while (GS60_Android_Main.applet == null) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                GS60_Android_Main.gs60_android_main.runOnUiThread(new EventDispatchTask(1, owner, value));
                break;
            case 3:
                // A failed download or an undecodable image leaves the image empty.
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(value).openConnection();
                    Bitmap bitmap;
                    try {
                        InputStream stream = connection.getInputStream();
                        try {
                            bitmap = BitmapFactory.decodeStream(stream);
                        } finally {
                            stream.close();
                        }
                    } finally {
                        connection.disconnect();
                    }
                    if (bitmap != null) {
                        ((TiledImage) owner).splitBitmap(bitmap);
                    }
                } catch (Exception e) {
                    GS60_Android_Application.Loge("GS60", "Image download failed: " + value + " exception: " + e.getMessage());
                }
                break;
        }
    }
}
