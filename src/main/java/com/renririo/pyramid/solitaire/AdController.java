/*
 * Holds the state every ad source shares and the work done when an ad is shown, closed or
 * rewarded. The constructor reads the source's settings from a JsonNode config, and subclasses
 * supply loading and showing through the abstract hooks. tryShow wraps onShow and records the
 * outcome in lastResult and retryState. Subclass callbacks then call reportImpression when the ad
 * appears, setBusy when it closes, and grantPendingReward to pay out the front entry of the game's
 * reward queue. All game and ad-manager state is reached through the GS60_Android_Main.applet
 * singleton.
 */
package com.renririo.pyramid.solitaire;

import android.os.SystemClock;

import com.google.common.collect.gi;

public abstract class AdController {
    public AdController prevAd;
    public AdController nextAd;
    /**
     * Bit 0x20 marks a rewarded source: impression, click and reward analytics then use the
     * Rewarded_ event names instead of the Interstitial_ ones.
     */
    public final int flags;
    public int retryState;
    /**
     * 1 after a tryShow whose onShow succeeded, 0 after a failed show or after setBusy;
     * onUserRewarded in a subclass grants at once only when this is 0.
     */
    public int lastResult;
    public int loadCount;
    public int subId;
    public final int providerId;
    public int lastRequestTime;
    public int waterfallLevel;
    public boolean rewardPending;
    public int priority;
    public int pendingCount;

    public abstract void onPrepare();

    public abstract void onDestroy();

    public abstract void onLoad();

    public abstract boolean onShow(String reason);

    public abstract boolean onIsReady();

    public AdController(JsonNode args) {
        this.nextAd = null;
        this.prevAd = null;
        this.priority = 0;
        this.providerId = (int)args.findChild("provider").longValue;
        this.retryState = 0;
        this.lastResult = 0;
        long id = args.findChild("i3id_zone").longValue;
        this.waterfallLevel = (int)args.findChild("i3id_wlvl").longValue;
        // Negative levels become 0 and larger ones keep their last three digits, so the level is
        // always 0..999; for example 2503 becomes 503.
        if (this.waterfallLevel < 0) {
            this.waterfallLevel = 0;
        }

        this.waterfallLevel %= 1000;
        this.subId = 0;
        // Only the sub id is optional; when the key is absent it stays 0.
        if (args.hasChild("i3id_sub")) {
            this.subId = (int)args.findChild("i3id_sub").longValue;
        }

        this.flags = (int)args.findChild("flags").longValue;
        // Starts 60 s before now, so the source looks as if its last request was a minute ago;
        // times are int uptime milliseconds.
        this.lastRequestTime = (int)SystemClock.uptimeMillis() - 60000;
        this.loadCount = 0;
        System.currentTimeMillis();
    }

    /**
     * Runs when a shown ad goes away. Clearing lastResult first makes a reward that arrives
     * afterwards grant immediately; then the manager closes the current ad and is told whether it
     * was actually displayed.
     */
    public final void setBusy(boolean adWasDisplayed) {
        this.lastResult = 0;
        GS60_Android_Main.applet.adManager.closeCurrentAd(adWasDisplayed);
    }

    /**
     * Only success without instantRetry yields 2; every other combination yields 0, e.g.
     * (true,false) gives 2 and (true,true) gives 0.
     */
    public final void updateRetryState(boolean success, boolean instantRetry) {
        boolean inCooldown = (int)SystemClock.uptimeMillis() - this.lastRequestTime >= 0;
        if (instantRetry) {
            this.retryState = 0;
        }
        else if (success) {
            this.retryState = 2;
        }
        else {
            this.retryState = 0;
        }

    }

    /**
     * Sends the impression event named by flag 0x20. Then, if the manager has a current ad, it
     * marks that ad closing, stamps retryCount with the current uptime, and clears isAdShowing
     * when this controller's provider equals the manager's adType.
     */
    public final void reportImpression() {
        AdConfig ads = GS60_Android_Main.applet.adManager;
        if ((this.flags & 0x20) != 0) {
            GS60_Android_Main.gs60_android_main.AnalyticsReportEvent(
                    "Rewarded_Impression",
                    null,
                    null
            );
        }
        else {
            GS60_Android_Main.gs60_android_main.AnalyticsReportEvent(
                    "Interstitial_Impression",
                    null,
                    null
            );
        }

        if(ads.currentAd != null) {
            ads.closing = true;
            ads.retryCount = (int)SystemClock.uptimeMillis();
            int waterfallLevel = (ads.currentAd.waterfallLevel < 0) ? 0 : (ads.currentAd.waterfallLevel % 1000);

            if (this.providerId == ads.adType) {
                ads.isAdShowing = false;
            }
        }

    }

    /**
     * Does nothing unless a reward is pending, and clears the flag first so a second call cannot
     * pay the same entry twice. The front queue entry supplies coins (historyX) and a reward kind
     * (historyY); the coins are added to counter 0, kinds 4 and 5 start their bonus, type-19
     * stickers are checked, and the game is saved last so the save holds every change.
     */
    public final void grantPendingReward() {
        if (this.rewardPending) {
            this.rewardPending = false;
            GameApplet game = GS60_Android_Main.applet;
            int pendingCoins = game.historyX[0];
            int reward = game.historyY[0];

            // Pop the first queued reward entry
            for(int i = 0;
                game.cardSlot - 1 > i; ++i) {
                game.historyX[i] = game.historyX[i + 1];
                game.historyY[i] = game.historyY[i + 1];
            }

            // With cardSlot 3, [a,b,c] has become [b,c,c]; dropping the count to 2 leaves the
            // stale copy past the end.
            --game.cardSlot;
            game = GS60_Android_Main.applet;
            game.achievements.add(
                    0,
                    pendingCoins
            );
            // Coins are logged only when nonzero, with the amount as a small JSON text such as
            // {"coins":50} and the manager's currentPlacement as the reward reason.
            if (pendingCoins != 0) {
                StringBuffer buf = new StringBuffer(1024).append("{\"coins\":").append(pendingCoins).append("}");
                GameApplet eventApplet = GS60_Android_Main.applet;
                String campaignTag = eventApplet.adManager.currentPlacement;
                com.amazon.aps.ads.c_2 adParams = gi.e(
                        eventApplet.analytics,
                        "reward:collected",
                        "feature",
                        "free_coins"
                );
                adParams.h(
                        1L,
                        "is_for_ads"
                );
                adParams.i(
                        "reward_reason",
                        campaignTag
                );
                adParams.i(
                        "reward",
                        buf.toString()
                );
                adParams.c();
            }

            // Kind 4 doubles the reward multiplier from now. Kind 5 bumps the daily bonus count,
            // mirrors it in boardWidth2 and restarts the bonus animation with getCardValue(48).
            // Other kinds only pay coins.
            if (reward == 4) {
                GameOverlayScreen stats = GS60_Android_Main.applet.stats;
                stats.rewardMultiplier = 2;
                stats.multiplierStartTime = (int)SystemClock.uptimeMillis();
            }
            else if (reward == 5) {
                DailyBonus dailyBonus = game.dailyBonus;
                ++dailyBonus.rewardCount;
                game = GS60_Android_Main.applet;
                game.boardWidth2 = game.dailyBonus.rewardCount;
                dailyBonus = game.dailyBonus;
                dailyBonus.rewardActive = true;
                dailyBonus.rewardFrame = 0;
                dailyBonus.rewardTimer = 0;
                dailyBonus.rewardValue = game.getCardValue(48);
            }

            StickerManager achievements = game.settings;
            // Stickers are only checked while a screen is up; a slot is tested only if its label
            // index is 0 or more, it is selectable and its type is 19.
            if (achievements.currentScreen != null) {
                int ach = 0;

                while(ach < 1024) {
                    if (achievements.cardLabelIndex[ach] >= 0 && achievements.isSelectable(ach)) {
                        int type = (int)achievements.achievements[ach].findChild("type").longValue;
                        int target = achievements.achievements[ach].hasChild("count") ? (int)achievements.achievements[ach].findChild("count").longValue : 0;
                        int progress = achievements.achievements[ach].hasChild("FM_prog") ? (int)achievements.achievements[ach].findChild("FM_prog").longValue : 0;
                        if (type == 19) {
                            int current = 0;
                            // A positive FM_prog id counts this reward by adding 1 to that counter
                            // and then reads it back; a negative id only reads counter -id; 0
                            // leaves the count at 0. With no count key the target is 0, so it is
                            // met at once.
                            if (progress != 0) {
                                if (progress > 0) {
                                    GS60_Android_Main.applet.achievements.add(
                                            progress,
                                            1L
                                    );
                                }

                                current = (int)GS60_Android_Main.applet.achievements.getValue((progress > 0) ? progress : -progress);
                            }

                            if (!achievements.isEarned(ach) && current >= target) {
                                achievements.refreshSticker(ach);
                                synchronized(GS60_Android_Main.applet.adManager3.lock) {
                                    CongratsPanel adMgr = GS60_Android_Main.applet.adManager3;
                                    ++adMgr.roundId;
                                    adMgr.recordSticker(
                                            ach,
                                            false
                                    );
                                }
                            }
                        }
                    }

                    ++ach;
                }

            }

            GS60_Android_Main.applet.saveGame();
        }
    }

    /**
     * Clears rewardPending before showing, so a reward left from an earlier show is not carried
     * over. On success the last request is dated 31 s back and lastResult becomes 1; retryState is
     * 0 either way.
     */
    public final boolean tryShow(String adType) {
        this.rewardPending = false;
        boolean success = this.onShow(adType);
        if (success) {
            this.lastRequestTime = (int)SystemClock.uptimeMillis() - 31000;
            this.retryState = 0;
            this.lastResult = 1;
        }
        else {
            this.retryState = 0;
            this.lastResult = 0;
        }

        return success;
    }
}
