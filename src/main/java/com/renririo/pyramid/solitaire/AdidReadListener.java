/*
 * Passes each Adjust advertising id onward together with this listener. Once
 * GS60_Android_Main.applet is set, an EventDispatchTask with code 1 runs on the UI thread; before
 * that, a new a_2 thread with code 2 is started.
 */
package com.renririo.pyramid.solitaire;

import com.adjust.sdk.OnAdidReadListener;

public final class AdidReadListener implements OnAdidReadListener {

    @Override
    public final void onAdidRead(String adid) {
        if (GS60_Android_Main.applet != null) {
            Runnable dispatcher = new EventDispatchTask(
                    1,
                    this,
                    adid
            );
            GS60_Android_Main.gs60_android_main.runOnUiThread(dispatcher);
        } else {
            Thread thread = new com.facebook.ads.internal.dynamicloading.a_2(
                    2,
                    this,
                    adid
            );
            thread.start();
        }
    }
}
