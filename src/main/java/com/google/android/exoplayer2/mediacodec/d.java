package com.google.android.exoplayer2.mediacodec;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renririo.pyramid.solitaire.GS60_Android_Main;

/**
 * The activity's message handler on the UI thread. Message 4, posted once Terminate has torn the
 * game down, closes the activity.
 */
public final class d extends Handler {
    public final GS60_Android_Main main;

    public d(GS60_Android_Main main) {
        super(Looper.getMainLooper());
        this.main = main;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 4:
                main.finish();
                break;
        }
    }
}
