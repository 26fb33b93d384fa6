/*
 * Handles the outcome of a Facebook game request dialog for its AnimationQueue owner. Cancel,
 * error and success all set the owner's dialogState to 0 and return screen orientation to the
 * system. Only success can grant sticker 477, and only when the flags report it not yet earned and
 * selectable. The grant is recorded in the congrats panel while holding that panel's lock.
 */
package com.renririo.pyramid.solitaire;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.widget.GameRequestDialog;

public final class GameRequestCallback implements FacebookCallback {
    public final AnimationQueue owner;

    public GameRequestCallback(AnimationQueue pool) {
        super();
        this.owner = pool;
    }

    @Override
    public final void onCancel() {
        this.owner.dialogState = 0;
        // -1 releases the orientation lock
        GS60_Android_Main.gs60_android_main.setRequestedOrientation(-1);
    }

    @Override
    public final void onError(FacebookException exception) {
        this.owner.dialogState = 0;
        GS60_Android_Main.gs60_android_main.setRequestedOrientation(-1);
    }

    @Override
    public final void onSuccess(Object resultObj) {
        GameRequestDialog.Result result = (GameRequestDialog.Result) resultObj;

        // Reset first, so the owner's state is restored even though the sticker checks below may
        // do nothing.
        this.owner.dialogState = 0;
        GS60_Android_Main.gs60_android_main.setRequestedOrientation(-1);
        // Reward a successful request only once
        if (!GS60_Android_Main.applet.flags.isEarned(477)
                && GS60_Android_Main.applet.flags.isSelectable(477)) {
            GS60_Android_Main.applet.flags.refreshSticker(477);
            // Holding the panel's lock keeps the roundId increment and the sticker record together
            // with other code that takes this lock.
            synchronized (GS60_Android_Main.applet.congratsPanel.lock) {
                CongratsPanel panel = GS60_Android_Main.applet.congratsPanel;
                panel.roundId = panel.roundId + 1;
                panel.recordSticker(477, false);
            }
        }
    }
}
