/*
 * Posts each Graph request completion to the Android UI thread as an EventDispatchTask, built with
 * tag 3, this callback and the response. The handler is set once in the constructor.
 */
package com.renririo.pyramid.solitaire;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

public final class UiThreadGraphCallback implements GraphRequest.Callback {
    public final AnimationQueue handler;

    public UiThreadGraphCallback(AnimationQueue handler) {
        this.handler = handler;
    }

    @Override
    public final void onCompleted(final GraphResponse graphResponse) {
        GS60_Android_Main.gs60_android_main.runOnUiThread(
                new EventDispatchTask(3, this, graphResponse)
        );
    }
}
