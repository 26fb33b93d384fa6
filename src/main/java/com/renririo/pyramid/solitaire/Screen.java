/*
 * Serves as the base for screens: input, lifecycle, frame and message hooks that subclasses
 * override, plus idle tracking. markActive and resetIdleState restart the idle timer.
 * checkInactiveAd reads that timer and, once the player has been idle past a configured limit,
 * fades the screen and requests an ad. idleState moves from 0 to 1 while fading and to 2 once an
 * ad is requested, and state 2 blocks further checks until resetIdleState runs. The fade only
 * advances across repeated calls, because each call draws one step measured from idleStartTime.
 */
package com.renririo.pyramid.solitaire;

public abstract class Screen {
    public int screenId;
    public int lastEvent;
    public boolean enabled;
    /**
     * 0 while active, 1 while the fade is running, and 2 after an ad has been requested.
     */
    public int idleState;
    public long lastActiveTime;
    /**
     * 0 until the fade starts; afterwards it marks the start time the fade alpha and the 2000 ms
     * limit are measured from.
     */
    public long idleStartTime;

    /**
     * Unlike markActive, this also returns idleState to 0, which is what lets checkInactiveAd run
     * again after reaching state 2.
     */
    public final void resetIdleState() {
        lastActiveTime = System.currentTimeMillis();
        idleState = 0;
        idleStartTime = 0;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onTouchDown(int x) {
    }

    public void onTouchMove(int x) {
    }

    public void onTouchUp(int x) {
    }

    public void onFrame() {
    }

    public Screen() {
        enabled = false;
        idleState = 0;
        lastActiveTime = System.currentTimeMillis();
        idleStartTime = 0;
    }

    /**
     * Leaves idleState as it is, so a screen already at state 2 stays blocked.
     */
    public final void markActive() {
        lastActiveTime = System.currentTimeMillis();
        idleStartTime = 0;
    }

    // Fades the screen and shows an ad once the player has been idle for the configured time.
    public final void checkInactiveAd() {
        AdPoint enabledPoint = GS60_Android_Main.gs60_android_main.firebaseRemoteConfigGetAdPoint("inactive_out_game");
        boolean adEnabled = enabledPoint != null && enabledPoint.enabled;
        AdPoint timeoutPoint = GS60_Android_Main.gs60_android_main.firebaseRemoteConfigGetAdPoint("inactive_out_game");
        // The ad point's cooldown is the limit in seconds, falling back to 30 when the point is
        // missing. For example, a cooldown of 30 means more than 30000 ms must pass since the last
        // activity.
        int timeoutSeconds = timeoutPoint != null ? timeoutPoint.cooldown : 30;

        long elapsed = System.currentTimeMillis() - lastActiveTime;
        if (!adEnabled || elapsed <= timeoutSeconds * 1000 || idleState == 2)
            return;

        // A zero value for the point only restarts the timer and resets the ad point, so no fade
        // is shown.
        if (AdConfig.getAdPointValue("inactive_out_game") == 0) {
            lastActiveTime = System.currentTimeMillis();
            AdPoint ap = GS60_Android_Main.gs60_android_main.firebaseRemoteConfigGetAdPoint("inactive_out_game");
            if (ap != null)
                ap.reset();
        } else if (GS60_Android_Main.applet.adsDisabled || GS60_Android_Main.applet.getCardValue(7) == 1
                || !GS60_Android_Main.applet.adManager.hasReadyAd()) {
            lastActiveTime = System.currentTimeMillis();
        } else {
            idleState = 1;
            if (idleStartTime == 0)
                idleStartTime = System.currentTimeMillis();
            long fadeElapsed = System.currentTimeMillis() - idleStartTime;
            // The alpha is capped at 500 ms, giving overlay values from 0 to 192. For example, 250
            // ms into the fade draws 192 * 250 / 500 = 96.
            int fadeAlpha = fadeElapsed < 500 ? (int) fadeElapsed : 500;
            GS60_Android_Main.applet.drawFaded(192 * fadeAlpha / 500);
            int sh = GS60_Android_Main.applet.screenHeight;
            int sw = GS60_Android_Main.applet.screenWidth;
            int dlgX;
            // dlgX is half the height either way. Only in landscape is sw narrowed to two-thirds
            // before it is halved for the text call.
            if (sh < sw) {
                dlgX = sh / 2;
                sw = sw * 2 / 3;
            } else {
                dlgX = sh / 2;
            }
            GS60_Android_Main.applet.textFont.setColor(0, 11051179);
            GS60_Android_Main.applet.drawText(dlgX / 2, sw / 2,
                    sh / 2,
                    GS60_Android_Main.applet.fontMetrics.height, "Commercial Break",
                    1);
            GS60_Android_Main.applet.cardGapX = 0;
            // After 2000 ms of fading, idleState becomes 2 before the request is made, so later
            // calls return early instead of requesting again.
            if (fadeElapsed > 2000) {
                idleState = 2;
                AdPoint cap = GS60_Android_Main.gs60_android_main.firebaseRemoteConfigGetAdPoint("inactive_out_game");
                if (cap != null) {
                    if (!GS60_Android_Main.applet.adsDisabled && GS60_Android_Main.applet.getCardValue(7) != 1) {
                        GS60_Android_Main.applet.adManager.requestPointAd("inactive_out_game",
                                new DeferredAction2(this, 0),
                                new DeferredAction2(this, 1), cap);
                    } else {
                        resetIdleState();
                    }
                } else if (!GS60_Android_Main.applet.adsDisabled && GS60_Android_Main.applet.getCardValue(7) != 1) {
                    GS60_Android_Main.applet.adManager.showInterstitial("inactive_out_game",
                            new DeferredAction2(this, 3),
                            new DeferredAction2(this, 4));
                } else {
                    resetIdleState();
                }
            }
        }
    }

    public void onMessage(int msg) {
    }

    public void onSceneEnter() {
    }

    public void onKeyPressed(int key) {
    }
}
