/*
 * Runs the game's ads from a JSON config. loadConfig parses the config file, and
 * parseInterstitials and loadBanners turn it into waterfalls of interstitial, rewarded and banner
 * controllers. update starts loads for controllers that hold no ad. A show request
 * (showInterstitial, showIncentive, requestPointAd, tryShowPointAd) checks the network, the
 * placement and its cooldown timers, picks a waterfall (possibly by weight) and shows its first
 * ready ad; closeCurrentAd ends the show, restarts timers and calls the stored callback. currentAd
 * acts as a lock allowing one show at a time, onShown and onFailed hold that show's callbacks, and
 * saveState and loadState keep timers, banner heights and counters between runs in two files
 * written in a fixed order.
 */
package com.renririo.pyramid.solitaire;

import android.os.SystemClock;

import com.google.common.collect.gi;

import app.table.StringTable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class AdConfig extends Screen{
    public static final AtomicLong idCounter = new AtomicLong();

    /**
     * The parsed config tree. It is null until loadConfig succeeds and again after resetAds, and
     * most entry points fail or return early while it is null.
     */
    public JsonNode config;
    public int portraitBannerHeight = 0;
    public int bannerHeight = 0;
    public int grayedPortraitHeight = 0;
    public int grayedLandHeight = 0;
    public boolean bannerVisible = false;
    public boolean bannerBusy = false;

    public StringTable bannerManager = null;

    /**
     * Head of a list, linked through nextAd, of ads that resetAds did not destroy because they
     * were loading or on screen.
     */
    public AdController freeAdPool = null;
    /**
     * The ad being shown. While it is set, every show request fails at once through its own fail
     * callback; closeCurrentAd clears it.
     */
    public AdController currentAd = null;
    /**
     * Callbacks of the show in progress. onShown runs when closeCurrentAd gets rewarded true;
     * onFailed runs on a failed request or an unrewarded close. Both are cleared after a close.
     */
    public GS60_Android_SupplierVoid onShown = null;
    public GS60_Android_SupplierVoid onFailed = null;
    public boolean sessionActive;
    public int retryCount;
    public int lastCheckTime;
    public int nextRetryTime;
    public int counter;
    public int savedFlags;
    public final AtomicLong lifetimeCount = new AtomicLong();
    /**
     * State of the generator used for weighted waterfall choice. It is seeded in the constructor
     * and advanced each time a weighted pick has a positive total weight.
     */
    public long rngState;
    public String currentPlacement;
    public boolean closing;
    public boolean active;
    /**
     * Shows counted by trackShowCount. It is kept in gs60_ad_mgr3.sav so its milestone events are
     * not sent again after a restart.
     */
    public int adEventCount = 0;

    public int ticks;

    /**
     * Per-day counts for the last 21 days. Index k holds the dailyCount of the day k+1 days before
     * the day updateDailyState last moved to.
     */
    public final int[] dailyHistory = new int[21];
    /**
     * Last show time in epoch milliseconds per cooldown key (timer name, point name or placement
     * string), stored as Long values. getLastShownTime fills a missing key with 0.
     */
    public final HashMap lastShownTimes = new HashMap();

    public String[] waterfallIds;
    public String[] timerNames;
    /**
     * Up to 32 interstitial timers, where timer i is selected by bit i of a mask. lastShown holds
     * the epoch second it was last restarted (0 means never, which getWaitSeconds treats as not
     * running), durations its length in seconds, and resetFlags the bits that say which events
     * restart it.
     */
    public final int[] lastShown = new int[32];
    public final int[] durations = new int[32];
    public final int[] resetFlags = new int[32];

    public int zoneCount;
    public int slotCount;
    public int dailyCount;
    public int paused;
    public int dayOfWeek;
    public int nowSeconds;
    public String segmentKey;
    public int lastRefreshTime;
    public int dailyShows;
    public int lastDay;
    public int lastIndex = 0;

    /**
     * Banner placement wanted on screen. loadBanners applies it again once new banner waterfalls
     * are built.
     */
    public String pendingPlacement;
    /**
     * StringTable created once by loadBanners and reused as bannerManager whenever bannerManager
     * is null.
     */
    public StringTable defaultBannerManager = null;
    /**
     * Interstitial waterfalls from parseInterstitials, in config order. Only the first
     * waterfallCount entries are read, and resetAds clears both fields.
     */
    public SplashHolder[] waterfalls = null;
    public int waterfallCount = 0;
    public boolean paused2;
    /**
     * Set by terminate. Show requests fail and resetAds returns early while it is true; loadConfig
     * clears it when no config could be loaded.
     */
    public boolean disabled;
    /**
     * Set by startAdTimer just before tryShow, and cleared when tryShow fails or closeCurrentAd
     * runs; needsRefresh reports it.
     */
    public boolean isAdShowing;
    /**
     * Uptime deadline set by startAdTimer at each show: 6 s ahead, or 30 s for providerId 6.
     */
    public int adExpireTime;
    public int adType;
    /**
     * When set, the next parseInterstitials restarts every timer whose reset flags include bit 4,
     * after durations and reset flags are loaded.
     */
    public boolean pendingReset = false;

    /**
     * getWaitSeconds compares the applet label with incent_ua_nets only once, the first time both
     * label and config are present; incentiveNetworkMatch keeps the result for the rest of the
     * run.
     */
    public boolean incentiveChecked;
    public boolean incentiveNetworkMatch;

    public boolean bannerFlag;
    public boolean rewardedFlag;
    public boolean loaded;
    public boolean updated;
    public boolean requestPending;
    public boolean refreshPending;
    public boolean savePending;
    public long lastSaveTime;
    public AdSession session;
    /**
     * Image of the ad area; released with the other textures when the GL context is lost and on
     * terminate.
     */
    public TiledImage texture;


    /**
     * The three timer arrays start at zero, so every timer counts as never restarted until
     * loadState fills lastShown.
     */
    public AdConfig(){
        for(int i = 0; i < 32; i++) {
            lastShown[i] = 0;
            durations[i] = 0;
            resetFlags[i] = 0;
        }
        counter = 0;
        lastRefreshTime = 0;
        segmentKey = null;
        // The seed puts the low 32 bits of uptime in the high half and adds the epoch seconds.
        // Example: uptime 2 ms and 10 s give 2·2^32 + 10 = 8589934602.
        long seed = ((long)(int)SystemClock.uptimeMillis() << 32) + (int)(System.currentTimeMillis() / 1000);
        this.rngState = seed;
        this.incentiveChecked = false;
        this.incentiveNetworkMatch = false;
    }

    /**
     * Caps how long ago each ad's last request counts as: after the call, now − lastRequestTime is
     * at most 31000. update needs only 30000, so an idle ad still passes its age test. Example: at
     * uptime 100000, an ad last requested at 10000 gets lastRequestTime 69000, an age of 31000.
     */
    public static void clampWaterfallTimes(SplashHolder w){
        int timeNow = (int) SystemClock.uptimeMillis();
        for (int i = 0; i < w.adCount; ++i) {
            AdController ad = ((AdController[]) w.ads)[i];

            if(timeNow - ad.lastRequestTime > 31000) {
                ad.lastRequestTime = timeNow - 31000;
            }
        }
    }


    /**
     * Picks an ad point's current value from its 64-entry values table. values[pos] is used as is
     * unless it is 99, in which case the next entry is taken. If that leaves -1, the entry after
     * the first 99 is used; values[0] is used when the scan meets -1 first, finds no 99, or the 99
     * is at index 63. Returns -1 when no point has that id. Example: values 5, 99, 7, -1 with pos
     * 3 reads -1, finds 99 at 1 and returns 7.
     */
    public static int getAdPointValue(String pointId) {
        AdPoint point = GS60_Android_Main.gs60_android_main.firebaseRemoteConfigGetAdPoint(pointId);
        if (point == null) return -1;
        int idx = point.pos;
        int value = point.values[idx];
        if (value == 99) value = point.values[idx + 1];
        if (value == -1) {
            int fallback = 0;
            for (int i = 0; i != 64; i++) {
                int entry = point.values[i];
                if (entry == 99) {
                    fallback = (i + 1) != 64 ? (i + 1) : 0;
                    break;
                }
                if (entry == -1) break;
            }
            value = point.values[fallback];
        }
        return value;
    }

    /**
     * Returns the seconds left on the longest-running timer in the mask, or 0 when none runs.
     * Timer i counts only when lastShown[i] is set: remaining = lastShown + duration − now, and
     * the largest one wins. Example: mask 0b101, timer 0 restarted at 1000 with 300 s, timer 2
     * never, now 1200: the result is 100.
     */
    public final int getWaitSeconds(int timers){
        int now = (int) (System.currentTimeMillis() / 1000);
        // incent_ua_nets lists names compared exactly with the applet label; a match turns on the
        // skip rule below.
        if(!this.incentiveChecked && GS60_Android_Main.applet.label != null && this.config != null) {
            if(this.config.hasChild("incent_ua_nets")) {
                JsonNode nets = this.config.findChild("incent_ua_nets");
                int i = 0;
                int num = (int)nets.longValue;
                while(i < num) {
                    if(GS60_Android_Main.applet.label.compareTo(nets.getChildAt(i++).stringValue) == 0) {
                        this.incentiveNetworkMatch = true; break;
                    }
                }
            }
            this.incentiveChecked = true;
        }
        boolean skipTimers = false;
        int[] durations = this.durations;
        int[] resetFlags = this.resetFlags;
        int[] lastShown = this.lastShown;
        // For a matched network, if any selected timer with reset bit 4 is still running, every
        // selected timer with reset bit 4 or 2 counts as expired, so only the other timers can
        // hold the placement back.
        if(this.incentiveNetworkMatch) {
            for(int i = 0; i < 32; i++) {
                if(((1 << i) & timers) != 0) {
                    if((resetFlags[i] & 4) != 0 && (lastShown[i] + durations[i] - now) > 0) {
                        skipTimers = true; break;
                    }
                }
            }
        }
        int smallest = 0;
        for(int i = 0; i < 32; i++) {
            if(((1 << i) & timers) != 0) {
                int nlc = lastShown[i];
                if(nlc != 0) {
                    int nd = (nlc + durations[i] - now);
                    if(skipTimers) {
                        if((resetFlags[i] & 4) != 0) {
                            nd = 0;
                        }
                        if((resetFlags[i] & 2) != 0) {
                            nd = 0;
                        }
                    }
                    // Keeps the maximum, so a placement waits until all its timers run out.
                    // Expired timers give negative values, which never beat the starting 0.
                    if(nd > smallest) {
                        smallest = nd;
                    }
                }
            }
        }
        return smallest;
    }

    /**
     * Ends the current show. With rewarded true, it restarts the timers in the ad's pendingCount
     * mask whose reset flags have bit 2, grants the reward, then runs onShown; otherwise it runs
     * onFailed. closing and isAdShowing are cleared even when no ad is current.
     */
    public final void closeCurrentAd(boolean rewarded){
        closing = false;
        if(currentAd != null) {
            if(rewarded) {
                resetTimers(currentAd.pendingCount , 2);
                currentAd.grantPendingReward();
            }
            SplashHolder w = null;
            // Finds the waterfall holding the ad. A waterfall without clampTimers has its request
            // ages capped here; showInterstitial and showIncentive cap clampTimers waterfalls when
            // the show starts.
            for(int i = 0; i < waterfallCount; i++) {
                for(int j = 0; j < waterfalls[i].adCount; j++) {
                    if(((AdController[]) waterfalls[i].ads)[j] == currentAd) {
                        w = waterfalls[i];
                        break;
                    }
                }
                if(w != null) {
                    if(!w.clampTimers) {
                        clampWaterfallTimes(w);
                        break;
                    }
                }
            }
            if(this.currentAd.lastResult != 0)
            {
                this.currentAd.lastResult = 0;
            }
            // currentAd is cleared before the callback runs, so a callback can start the next show
            // without being refused.
            this.currentAd = null;
            if(this.onShown != null || this.onFailed != null) {
                if(rewarded) {
                    this.onShown.get();
                }
                else {
                    this.onFailed.get();
                }
                this.onShown = null;
                this.onFailed = null;
            }
        }
        isAdShowing = false;
    }

    /**
     * True when the first ad of any waterfall is loaded (retryState 2) with loadCount 0. Later ads
     * in a waterfall are not looked at.
     */
    public final boolean hasReadyAd(){
        for(int i = 0; i < waterfallCount; i++) {
            SplashHolder wf = waterfalls[i];
            if(wf.adCount != 0) {
                AdController first = ((AdController[]) wf.ads)[0];
                int s = first.retryState;
                int t = first.loadCount;
                if(s == 2 && t == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Exact, case-sensitive name match over the active waterfalls. Returns null when none matches,
     * or while no waterfalls are built.
     */
    public final SplashHolder findWaterfall(String name){
        for(int i = 0; i < waterfallCount; i++) {
            if(((String)waterfalls[i].name).compareTo(name) == 0) {
                return waterfalls[i];
            }
        }
        return null;
    }

    /**
     * Rebuilds the interstitial waterfalls from config.interstitials, then recomputes each
     * waterfall's nextTime. Returns at once when that section is missing.
     */
    public final void parseInterstitials(){
        JsonNode intersts = this.config.findChild("interstitials");
        if(intersts == null) return;
        JsonNode timers = intersts.findChild("timers");
        // Timer i takes child i of timers: its duration in seconds and its reset flags.
        if(timers != null){
            for(int i = 0; i < (int)timers.longValue; i++){
                this.durations[i] = (int) timers.getChildAt((long)i).findChild("duration").longValue;
                this.resetFlags[i] = (int) timers.getChildAt((long)i).findChild("reset").longValue;
            }
        }
        // This runs after the flags are loaded, so resetTimers(-1, 4), with all 32 bits set,
        // restarts exactly the timers that now carry reset bit 4.
        if(this.pendingReset) {
            this.pendingReset = false;
            resetTimers(-1, 4);
        }
        JsonNode waterfalls = intersts.findChild("waterfalls");
        int waterfallCount = (int)waterfalls.longValue;
        SplashHolder[] array = null;
        if(waterfallCount > 0){
            array = new SplashHolder[waterfallCount];
            for(int i = 0; i < waterfallCount; i++){
                array[i] = new SplashHolder(this);
            }
            for(int i3 = 0; i3 < waterfallCount; i3++){
                // The i3-th child is reached by walking siblings from the first, so waterfall
                // order matches config order.
                JsonNode item = waterfalls.firstChild;
                for(int i = 0; i < i3; i++) {
                    item = item.nextSibling;
                }
                array[i3].name = item.name;
                JsonNode id = item.findChild("i3id");
                JsonNode wfNode = item.findChild("waterfall");
                array[i3].adCount = (int)wfNode.longValue;
                if(array[i3].adCount > 0){
                    // The array gets one spare slot. adCount is reset and counts only controllers
                    // actually built: provider 17 makes a rewarded controller, 16 an interstitial
                    // controller, and any other provider is skipped, so the next one takes its
                    // slot. Example: providers 16, 5, 17 leave two ads, at indexes 0 and 1.
                    array[i3].ads = new AdController[array[i3].adCount + 1];
                    for(int i = 0; i < array[i3].adCount + 1; i++) {
                        ((AdController[]) array[i3].ads)[i] = null;
                    }
                    array[i3].adCount = 0;
                    for(int i = 0; i < (int)wfNode.longValue; i++) {
                        JsonNode itemA = wfNode.getChildAtOffset((long)i);
                        AdController controller = null;
                        switch((int)itemA.findChild("provider").longValue){
                            case 17: {
                                controller = new RewardedAdController(itemA);
                                break;
                            }
                            case 16: {
                                controller = new AppLovinInterstitialController(itemA);
                                break;
                            }
                        }
                        ((AdController[]) array[i3].ads)[array[i3].adCount] = controller;
                        if(((AdController[]) array[i3].ads)[array[i3].adCount] != null) {
                            array[i3].adCount++;
                        }
                    }
                    if(array[i3].adCount > 0) {
                        // Flag 0x20 on the first ad marks the whole waterfall as priority, which
                        // the point-ad methods pick for ad type 2. It also makes a show from this
                        // waterfall cap request ages at the start.
                        if((((AdController[]) array[i3].ads)[0].flags & 0x20) != 0) {
                            array[i3].isPriority = true;
                            array[i3].clampTimers = true;
                        }
                    }
                    for(int i = 0; i < array[i3].adCount; i++) {
                        AdController[] ads = (AdController[]) array[i3].ads;
                        // Flag 0x40 pairs an ad with the next one through prevAd, in both
                        // directions. The last ad has no next one, so the flag does nothing there.
                        if((ads[i].flags & 0x40) != 0 && i + 1 < array[i3].adCount) {
                            ads[i].prevAd = ads[i + 1];
                            ads[i + 1].prevAd = ads[i];
                        }
                    }
                }
            }
        }
        this.waterfalls = array;
        this.waterfallCount = waterfallCount;
        updateWaterfallTimers();
    }

    /**
     * Sets each waterfall's nextTime to the smallest getWaitSeconds among the enabled placements
     * that use it, plus now in epoch seconds. Example: placements A and B both use waterfall main;
     * A waits 40 s and B 0 s, so nextTime is now.
     */
    public final void updateWaterfallTimers(){
        if(this.config == null) {
            return;
        }
        for(int i = 0; i < this.waterfallCount; i++) {
            this.waterfalls[i].nextTime = 2147483632;
        }
        JsonNode intersts = this.config.findChild("interstitials").findChild("placements");
        int count = (int)intersts.longValue;
        for(int i = 0; i < count; i++) {
            JsonNode item = intersts.firstChild;
            for(int s = 0; s < i; s++) {
                item = item.nextSibling;
            }
            int flags = (int)item.findChild("flags").longValue;
            // Bit 1 of flags disables a placement, here as in showInterstitial and
            // canShowPlacement.
            if((flags & 1) == 0 && item.hasChild("waterfall")) {
                String wfName = item.findChild("waterfall").stringValue;
                for(int s = 0; s < this.waterfallCount; s++) {
                    SplashHolder wf = this.waterfalls[s];
                    if(wfName.compareTo((String) wf.name) == 0) {
                        int nt = getWaitSeconds((int)item.findChild("timers").longValue);
                        if(nt < wf.nextTime) {
                            wf.nextTime = nt;
                        }
                        break;
                    }
                }
            }
        }
        int now = (int) (System.currentTimeMillis() / 1000);
        for(int i = 0; i < this.waterfallCount; i++) {
            this.waterfalls[i].nextTime += now;
        }
    }

    /**
     * Restarts, as of now, each selected timer whose reset flags share a bit with flags, then
     * recomputes the waterfall times. Example: mask 0b11 and flags 2, with resetFlags 2 and 4,
     * restarts timer 0 only. Clearing bits from timers does not change which later bits are
     * tested.
     */
    public final void resetTimers(int timers, int flags){
        int now = (int) (System.currentTimeMillis() / 1000);
        int[] resetFlags = this.resetFlags;
        int[] lastShown = this.lastShown;
        for(int i = 0; i < 32; i++) {
            int bit = 1 << i;
            if((timers & bit) != 0) {
                if((resetFlags[i] & flags) != 0) {
                    lastShown[i] = now;
                    timers &= ~bit;
                }
            }
        }
        updateWaterfallTimers();
    }

    /**
     * Shows an interstitial or rewarded ad for a named placement. Every failure calls a fail
     * callback synchronously; success leaves onShown and onFailed waiting for closeCurrentAd.
     */
    public final void showInterstitial(String id, GS60_Android_SupplierVoid callback, GS60_Android_SupplierVoid failCallback){
        // A busy slot calls failCallback directly, so the callbacks stored for the show on screen
        // are not replaced.
        if(this.currentAd != null) {
            failCallback.get();
            return;
        }
        // The callbacks are stored before the remaining checks, so each later failure goes through
        // onFailed.
        this.onShown = callback;
        this.onFailed = failCallback;
        if(NetworkStatus.getStatus() == 0) {
            onFailed.get();
            return;
        }
        if(this.config == null || this.disabled) {
            this.onFailed.get();
            return;
        }
        // err records which lookup failed (section, placements, placement or waterfall); every
        // non-zero value ends in the same onFailed.
        int err = 0;
        int weighted = 0;
        int flags=0, timers=0, resetTimers=0;long communityId=0;
        SplashHolder wf = null;
        JsonNode intersts = this.config.findChild("interstitials");
        JsonNode placement = null;
        if(intersts == null) {
            err = 1;
        } else {
            placement = intersts.findChild("placements");
            if(placement == null) {
                err = 3;
            } else {
                placement = placement.findChild(id);
                if(placement == null) {
                    err = 4;
                } else {
                    JsonNode item = placement.findChild("flags");
                    flags = (int) item.longValue;
                    item = placement.findChild("i3id");
                    communityId = item.longValue;
                    JsonNode timersNode = placement.findChild("timers");
                    timers = (int) timersNode.longValue;
                    // reset_timers defaults to the placement's own timers, so a rewarded close
                    // restarts the timers that gated this placement.
                    if(placement.hasChild("reset_timers")) {
                        resetTimers = (int) placement.findChild("reset_timers").longValue;
                    } else {
                        resetTimers = (int) timersNode.longValue;
                    }
                    wf = findWaterfall(placement.findChild("waterfall").stringValue);
                    if(wf == null) {
                        err = 5;
                    }
                }
            }
        }
        if(err != 0) {
            this.onFailed.get();
            return;
        }
        if(((flags ) & 1) != 0) {
            this.onFailed.get();
            return;
        }
        if(getWaitSeconds(timers) > 0) {
            this.onFailed.get();
            return;
        }
        // Flag 8 picks a waterfall by weight. The code totals the weights of listed waterfalls
        // that have a loaded ad, draws r in [0, total), then subtracts weights in list order until
        // r goes negative. Example: weights 3 and 5, both filled, r = 4: 4−3 = 1, then 1−5 = −4,
        // so the second is chosen. With no filled entry, the placement's own waterfall stays.
        if(((flags) & 8) != 0) {
            JsonNode weightedItem = placement.findChild("weighted_waterfall");
            if(weightedItem != null) {
                int probability = 0;
                for(int i = (int)weightedItem.longValue - 1; i >= 0; i--) {
                    JsonNode itemA = weightedItem.getChildAtOffset((long)i);
                    if(hasFilledAd(itemA.findChild("wf").stringValue)) {
                        probability += itemA.findChild("weight").longValue;
                    }
                }
                // A xorshift step on rngState; the product is masked to a non-negative int and
                // reduced modulo the total weight.
                probability = probability > 0 ? (int)(((this.rngState = (this.rngState ^ (this.rngState >> 12))^((this.rngState ^ (this.rngState >> 12)) << 25)^(((this.rngState ^ (this.rngState >> 12))^((this.rngState ^ (this.rngState >> 12)) << 25)) >> 27)) * 2685821657736338717L)&Integer.MAX_VALUE) % (int)(probability) : -1;
                for(int i = 0; i < (int)weightedItem.longValue; i++) {
                    JsonNode itemA = weightedItem.getChildAtOffset((long)i);
                    if(hasFilledAd(itemA.findChild("wf").stringValue)) {
                        probability -= itemA.findChild("weight").longValue;
                        if(probability < 0) {
                            wf = findWaterfall(itemA.findChild("wf").stringValue);
                            break;
                        }
                    }
                }
            }
            weighted = 1;
        }
        // Takes the first ad in waterfall order that is loaded with loadCount 0. pendingCount
        // keeps the reset mask for closeCurrentAd.
        for(int i = 0; i < wf.adCount; i++) {
            AdController ad = ((AdController[]) wf.ads)[i];
            if(ad.retryState == 2 && ad.loadCount == 0) {
                this.currentAd = ad;
                this.currentAd.pendingCount = resetTimers;
                // startAdTimer runs before tryShow, so isAdShowing is already set; a false from
                // tryShow undoes it and frees the slot.
                startAdTimer();
                this.currentPlacement = id;
                if(!this.currentAd.tryShow(id)) {
                    isAdShowing = false;
                    this.currentAd = null;
                    this.onFailed.get();
                    return;
                }
                // A weighted pick that lands on a non-priority waterfall sets rewardPending on the
                // ad.
                if(weighted != 0 && !wf.isPriority) {
                    this.currentAd.rewardPending = true;
                }
                if(wf.clampTimers) {
                    clampWaterfallTimes(wf);
                }
                return;
            }
        }
        this.onFailed.get();
    }

    /**
     * Shows an ad for an AdPoint. point.next() gives the ad type (0 means none); type 2 wants a
     * priority waterfall, and any other non-zero type a non-priority one. The point's cooldown in
     * seconds must have passed since the last show under the same key.
     */
    public final void requestPointAd(String proxy, GS60_Android_SupplierVoid callback, GS60_Android_SupplierVoid failCallback, AdPoint point){
        if(this.currentAd != null) {
            failCallback.get();
            return;
        }
        this.onShown = callback;
        this.onFailed = failCallback;
        if(NetworkStatus.getStatus() == 0) {
            onFailed.get();
            return;
        }
        if(this.config == null) {
            this.onFailed.get();
            return;
        }
        if(this.disabled) {
            this.onFailed.get();
            return;
        }

        if(!point.enabled) {
            this.onFailed.get();
            return;
        }
        int delaySeconds = point.cooldown;
        int adType = point.next();
        if(adType == 0) {
            this.onFailed.get();
            return;
        }
        // Only the first waterfall with a matching isPriority and at least one ad is tried, and
        // only its first ad.
        boolean isBanner = (adType == 2);
        SplashHolder wf = null;
        // find for placement
        for(int i=0;i<this.waterfallCount;i++){
            SplashHolder wf_tmp = this.waterfalls[i];
            if (wf_tmp.isPriority == isBanner && wf_tmp.adCount != 0){
                wf = wf_tmp;
                break;
            }
        }
        if(wf == null)
        {
            this.onFailed.get();
            return;
        }
        AdController ad = ((AdController[]) wf.ads)[0];
        int s = ad.retryState;
        int t = ad.loadCount;
        if(s != 2 || t != 0) {
            // A type 2 request whose priority ad is not ready falls back to the first non-priority
            // waterfall. It then counts as not a banner, which skips the history update below.
            if(!isBanner) {
                this.onFailed.get();
                return;
            }
            for(int i=0;i<this.waterfallCount;i++){
                SplashHolder wf_tmp = this.waterfalls[i];
                if (!wf_tmp.isPriority && wf_tmp.adCount != 0){
                    wf = wf_tmp;
                    break;
                }
            }
            if(wf == null)
            {
                this.onFailed.get();
                return;
            }
            ad = ((AdController[]) wf.ads)[0];
            s = ad.retryState;
            t = ad.loadCount;
            if(s != 2 || t != 0) {
                this.onFailed.get();
                return;
            }
            isBanner = false;
        }
        // The cooldown is keyed by the point's timer name, else its name, so points sharing a timer
        // share one cooldown. The first lookup stores 0, so a never-shown point always passes.
        long diff = System.currentTimeMillis() - getLastShownTime(proxy);
        // Example: a cooldown of 60 with the last show 45000 ms ago gives diff 45000 < 60000, so
        // the request fails.
        if(diff < delaySeconds * 1000) {
            this.onFailed.get();
            return;
        }
        this.currentAd = ad;
        startAdTimer();
        this.currentPlacement = proxy;
        if(!this.currentAd.tryShow(proxy)) {
            isAdShowing = false;
            this.currentAd = null;
            this.onFailed.get();
            return;
        }
        if(isBanner) {
            // For a type 2 show, the applet's historyX/historyY entries shift up by one within the
            // first eight, and the pair (0, 6) goes in at index 0. cardSlot grows by one, up to 8.
            for (int k = GS60_Android_Main.applet.cardSlot; k > 0; k--) {
                if (k < 8) {
                    GS60_Android_Main.applet.historyX[k] = GS60_Android_Main.applet.historyX[k - 1];
                    GS60_Android_Main.applet.historyY[k] = GS60_Android_Main.applet.historyY[k - 1];
                }
            }

            GS60_Android_Main.applet.historyX[0] = 0;
            GS60_Android_Main.applet.historyY[0] = 6;
            if (GS60_Android_Main.applet.cardSlot < 8) {
                GS60_Android_Main.applet.cardSlot++;
            }
        }

        // Records the show time under the same key getLastShownTime reads, so the cooldown of
        // every point sharing that timer starts now.
        AdPoint pt = GS60_Android_Main.gs60_android_main.firebaseRemoteConfigGetAdPoint(proxy);
        String key = proxy;
        if(pt != null) {
            key = (pt.timerName != null) ? pt.timerName : pt.name;
        }
        long mills = ((System.currentTimeMillis()));
        this.lastShownTimes.put(key, Long.valueOf(mills));
    }

    /** Only for a player who came from an incentivised campaign (the tracking campaign, playerName). */
    public final void showIncentive(String placementId, GS60_Android_SupplierVoid shownCb, GS60_Android_SupplierVoid failedCb) {
        // The playerName check comes first, so a player outside such a campaign is refused even
        // before the busy check. The rest follows showInterstitial step by step.
        if(GS60_Android_Main.applet.playerName == null || !GS60_Android_Main.applet.playerName.contains("_incent")) {
            failedCb.get(); return;
        }
        if(this.currentAd != null) { failedCb.get(); return; }
        this.onShown = shownCb; this.onFailed = failedCb;
        if(NetworkStatus.getStatus() == 0) { onFailed.get(); return; }
        if(this.config == null || this.disabled) { onFailed.get(); return; }
        int err = 0; boolean weighted = false;
        int flags=0, timerFlags=0, resetTimers=0; long communityId=0;
        SplashHolder wf = null;
        JsonNode intersts = this.config.findChild("interstitials");
        JsonNode placement = null;
        if(intersts == null) { err = 1; }
        else {
            placement = intersts.findChild("placements");
            if(placement == null) { err = 3; }
            else {
                placement = placement.findChild(placementId);
                if(placement == null) { err = 4; }
                else {
                    JsonNode item = placement.findChild("flags");
                    flags = (int)item.longValue;
                    item = placement.findChild("i3id");
                    communityId = item.longValue;
                    JsonNode timersNode = placement.findChild("timers");
                    timerFlags = (int)timersNode.longValue;
                    if(placement.hasChild("reset_timers")) {
                        resetTimers = (int)placement.findChild("reset_timers").longValue;
                    } else { resetTimers = (int)timersNode.longValue; }
                    wf = findWaterfall(placement.findChild("waterfall").stringValue);
                    if(wf == null) { err = 5; }
                }
            }
        }
        if(err != 0) { this.onFailed.get(); return; }
        if((flags & 1) != 0) { this.onFailed.get(); return; }
        if(getWaitSeconds(timerFlags) > 0) { this.onFailed.get(); return; }
        // Same weighted draw as showInterstitial; the rngState step is shared with it, so both
        // methods advance one sequence.
        if((flags & 8) != 0) {
            JsonNode weightedItem = placement.findChild("weighted_waterfall");
            if(weightedItem != null) {
                int probability = 0;
                for(int i = (int)weightedItem.longValue - 1; i >= 0; i--) {
                    JsonNode itemA = weightedItem.getChildAtOffset((long)i);
                    if(hasFilledAd(itemA.findChild("wf").stringValue)) {
                        probability += itemA.findChild("weight").longValue;
                    }
                }
                probability = (probability > 0)
                        ? (int)(((this.rngState = (this.rngState ^ (this.rngState >> 12))^((this.rngState ^ (this.rngState >> 12)) << 25)^(((this.rngState ^ (this.rngState >> 12))^((this.rngState ^ (this.rngState >> 12)) << 25)) >> 27)) * 2685821657736338717L)&Integer.MAX_VALUE) % (int)(probability)
                        : -1;
                for(int i = 0; i < (int)weightedItem.longValue; i++) {
                    JsonNode itemA = weightedItem.getChildAtOffset((long)i);
                    if(hasFilledAd(itemA.findChild("wf").stringValue)) {
                        probability -= (int)itemA.findChild("weight").longValue;
                        if(probability < 0) {
                            wf = findWaterfall(itemA.findChild("wf").stringValue);
                            break;
                        }
                    }
                }
            }
            weighted = true;
        }
        // As in showInterstitial, the first loaded ad with loadCount 0 is shown, and pendingCount
        // keeps the reset mask for a rewarded close.
        for(int i = 0; i < wf.adCount; i++) {
            AdController ad = ((AdController[]) wf.ads)[i];
            if(ad.retryState == 2 && ad.loadCount == 0) {
                this.currentAd = ad;
                this.currentAd.pendingCount = resetTimers;
                startAdTimer();
                this.currentPlacement = placementId;
                if(!this.currentAd.tryShow(placementId)) {
                    isAdShowing = false;
                    this.currentAd = null;
                    this.onFailed.get(); return;
                }
                if(weighted && !wf.isPriority) { this.currentAd.rewardPending = true; }
                if(wf.clampTimers) { clampWaterfallTimes(wf); }
                return;
            }
        }
        this.onFailed.get();
    }

    /**
     * Follows the same steps and gives the same results as requestPointAd, including the priority
     * fallback, the history update for type 2 and the cooldown record.
     */
    public final void tryShowPointAd(String proxy, GS60_Android_SupplierVoid shownCb, GS60_Android_SupplierVoid failedCb, AdPoint pt) {
        if(this.currentAd != null) { failedCb.get(); return; }
        this.onShown = shownCb; this.onFailed = failedCb;
        if(NetworkStatus.getStatus() == 0) { onFailed.get(); return; }
        if(this.config == null || this.disabled) { onFailed.get(); return; }
        if(!pt.enabled) { this.onFailed.get(); return; }
        int delaySeconds = pt.cooldown;
        int adType = pt.next();
        if(adType == 0) { this.onFailed.get(); return; }
        boolean isBanner = (adType == 2);
        SplashHolder wf = null;
        for(int i = 0; i < this.waterfallCount; i++) {
            SplashHolder wf_tmp = this.waterfalls[i];
            if(wf_tmp.isPriority == isBanner && wf_tmp.adCount != 0) { wf = wf_tmp; break; }
        }
        if(wf == null) { this.onFailed.get(); return; }
        AdController ad = ((AdController[]) wf.ads)[0];
        int s = ad.retryState;
        int t = ad.loadCount;
        if(s != 2 || t != 0) {
            if(!isBanner) { this.onFailed.get(); return; }
            // Find available non-priority waterfall
            for(int i = 0; i < this.waterfallCount; i++) {
                SplashHolder wf_tmp = this.waterfalls[i];
                if(!wf_tmp.isPriority && wf_tmp.adCount != 0) { wf = wf_tmp; break; }
            }
            if(wf == null) { this.onFailed.get(); return; }
            ad = ((AdController[]) wf.ads)[0];
            s = ad.retryState;
            t = ad.loadCount;
            if(s != 2 || t != 0) {
                this.onFailed.get(); return;
            }
            isBanner = false;
        }
        // The cooldown uses the key shared by points with the same timer name; a key never seen
        // reads as 0 and so always passes.
        long diff = System.currentTimeMillis() - getLastShownTime(proxy);
        if(diff < delaySeconds * 1000) { this.onFailed.get(); return; }
        this.currentAd = ad;
        startAdTimer();
        this.currentPlacement = proxy;
        if(!this.currentAd.tryShow(proxy)) {
            isAdShowing = false;
            this.currentAd = null;
            this.onFailed.get(); return;
        }
        if(isBanner) {
            for(int k = GS60_Android_Main.applet.cardSlot; k > 0; --k) {
                if(k < 8) {
                    GS60_Android_Main.applet.historyX[k] = GS60_Android_Main.applet.historyX[k - 1];
                    GS60_Android_Main.applet.historyY[k] = GS60_Android_Main.applet.historyY[k - 1];
                }
            }
            GS60_Android_Main.applet.historyX[0] = 0;
            GS60_Android_Main.applet.historyY[0] = 6;
            if(GS60_Android_Main.applet.cardSlot < 8) { GS60_Android_Main.applet.cardSlot++; }
        }
        AdPoint adPoint = GS60_Android_Main.gs60_android_main.firebaseRemoteConfigGetAdPoint(proxy);
        String key = proxy;
        if(adPoint != null) key = adPoint.timerName != null ? adPoint.timerName : adPoint.name;
        long now = (System.currentTimeMillis());
        // now is boxed as a Long, matching the values getLastShownTime unboxes.
        lastShownTimes.put(key, now);
    }

    /**
     * Marks an ad as on its way: adType copies the controller's providerId and adExpireTime is set
     * from uptime. Example: uptime 10000 gives 16000, or 40000 for providerId 6.
     */
    public final void startAdTimer() {
        adType = currentAd.providerId;
        adExpireTime = (int) SystemClock.uptimeMillis();
        if (adType != 6) {
            adExpireTime += (6 * 1000);
        } else {
            adExpireTime += (30 * 1000);
        }
        isAdShowing = true;
    }

    /**
     * Answers, without changing any state, whether showInterstitial could find something to show
     * now: network, config, an enabled placement, expired timers, and a waterfall with a loaded
     * ad. It uses hasFilledAd, which ignores loadCount, so a true answer does not promise that the
     * show finds an ad with loadCount 0.
     */
    public final boolean canShowPlacement(String placementId){
        if(NetworkStatus.getStatus() == 0) { return false; }
        if(this.config == null || this.disabled) { return false; }
        int flags=0; int timers=0;
        JsonNode weightedWf = null; JsonNode waterfallItem = null;
        boolean useWeighted = false;
        JsonNode intersts = this.config.findChild("interstitials");
        JsonNode placement = null;
        if(intersts != null) {
            placement = intersts.findChild("placements");
            if(placement != null) {
                placement = placement.findChild(placementId);
                if(placement != null) {
                    JsonNode item = placement.findChild("flags");
                    flags = (int)item.longValue;
                    if((flags & 1) != 0) {
                        placement = null;
                    } else {
                        JsonNode timersNode = placement.findChild("timers");
                        timers = (int)timersNode.longValue;
                    }
                }
            }
        }
        if(placement == null) { return false; }
        if(getWaitSeconds(timers) > 0) { return false; }
        useWeighted = (((int)placement.findChild("flags").longValue & 8) != 0);
        waterfallItem = placement.findChild("waterfall");
        weightedWf = useWeighted ? placement.findChild("weighted_waterfall") : null;
        // With flag 8 and a weighted list, only the listed waterfalls count, not the placement's
        // plain waterfall.
        if(weightedWf != null) {
            for(int i = (int)weightedWf.longValue - 1; i >= 0; --i) {
                JsonNode ent = weightedWf.getChildAt(i);
                if(hasFilledAd(ent.findChild("wf").stringValue)) {
                    return true;
                }
            }
            return false;
        }
        if(waterfallItem != null) {
            return hasFilledAd(waterfallItem.stringValue);
        }
        return false;
    }

    /**
     * Any ad in retryState 2 counts, wherever it sits in the waterfall; an unknown name gives
     * false.
     */
    public final boolean hasFilledAd(String waterfallName) {
        // check if waterfall has ad in filled state
        SplashHolder wf = findWaterfall(waterfallName);
        if(wf != null) {
            for(int i = 0; i < wf.adCount; i++) {
                if(((AdController[]) wf.ads)[i].retryState == 2) { return true; }
            }
        }
        return false;
    }

    /**
     * Writes two files, each first into a temp file in the cache directory and then renamed over
     * the file in the app's files directory, so a failed write leaves the previous save in place.
     * gs60_ad_mgr2.sav holds timers, banner heights, flags and daily counts; gs60_ad_mgr3.sav
     * holds adEventCount and lifetimeCount.
     */
    public final void saveState(){
        File tempSaveFile = null;
        BufferedOutputStream outputStream = null;
        StringBuffer buf = new StringBuffer(1024);
        try {
            File cacheDir = GS60_Android_Main.gs60_android_main.getCacheDir();
            try {
                tempSaveFile = File.createTempFile("gs60_loadsave__", ".tmp", cacheDir);
            } catch(IOException e) {
                GS60_Android_Application.Loge("GS60", "Failed create temp file gs60_loadsave__****.sav for: gs60_ad_mgr2.sav");
                tempSaveFile = null;
            }
            if(tempSaveFile != null) {
                outputStream = new BufferedOutputStream(new FileOutputStream(tempSaveFile));
                // The leading byte 1 is what readFileVersion must return in loadState.
                GS60_Android_Main.applet.writeByte(outputStream,1);
            }
        }catch (Exception e) {
            gi.z(e, new StringBuilder("Exception save opening: gs60_ad_mgr2.sav exception: "), "GS60");
            outputStream = null;
        }

        try {
            // Format version 6, then the save time, then the fields in exactly the order loadState
            // reads them. A new layout needs a new version number, since loadState skips any other
            // version.
            GS60_Android_Main.applet.writeInt32(outputStream,6);
            GS60_Android_Main.applet.writeInt32(outputStream,(int) (System.currentTimeMillis() / 1000));
            for(int i = 0; i < 32; i++) GS60_Android_Main.applet.writeInt32(outputStream,this.lastShown[i]);
            GS60_Android_Main.applet.writeInt32(outputStream,this.portraitBannerHeight);
            GS60_Android_Main.applet.writeInt32(outputStream,this.bannerHeight);
            GS60_Android_Main.applet.writeInt32(outputStream,this.grayedPortraitHeight);
            GS60_Android_Main.applet.writeInt32(outputStream,this.grayedLandHeight);
            GS60_Android_Main.applet.writeInt32(outputStream,this.savedFlags);
            GS60_Android_Main.applet.writeInt32(outputStream,this.dailyShows);
            GS60_Android_Main.applet.writeInt32(outputStream,this.lastDay);
            for(int i = 0; i < 21; i++) GS60_Android_Main.applet.writeInt32(outputStream,this.dailyHistory[i]);
            GS60_Android_Main.applet.writeInt32(outputStream,this.dailyCount);
            // Save segment
            GS60_Android_Main.applet.writeBoolean(outputStream,this.segmentKey != null);
            if(this.segmentKey != null) {
                buf.setLength(0);
                buf.append(this.segmentKey);
                for(int i = 0; i < buf.length(); i++) GS60_Android_Main.applet.writeUint16(outputStream,(short) buf.charAt(i));
                GS60_Android_Main.applet.writeUint16(outputStream,(short)0);
            }
            if(outputStream != null) outputStream.flush();
        } catch (Exception e) {
            gi.z(e, new StringBuilder("Exception save writing: gs60_ad_mgr2.sav exception: "), "GS60");
            if(outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception closeError) {
                }
            }
            if(tempSaveFile != null) {
                tempSaveFile.delete();
            }
            outputStream = null;
        }
        // The rename happens only when opening and every write succeeded; otherwise the temp file
        // has already been deleted.
        if(outputStream != null && tempSaveFile != null) {
            try {
                outputStream.flush();
            } catch (Exception e) {
                gi.z(e, new StringBuilder("Exception flush: gs60_ad_mgr2.sav exception: "), "GS60");
            }
            try {
                outputStream.close();
            } catch (Exception e) {
                gi.z(e, new StringBuilder("Exception close: gs60_ad_mgr2.sav exception: "), "GS60");
            }

            File saveFile = GS60_Android_Main.gs60_android_main.getFileStreamPath("gs60_ad_mgr2.sav");
            boolean ex = saveFile.exists();
            if(!tempSaveFile.renameTo(saveFile)) {
                gi.u(new StringBuilder("Failed rename save temp file: ").append(tempSaveFile.getPath()).append(" to: ")
                        .append(saveFile).append(" exist: "), ex, "GS60");
            }

            // After a successful rename the temp path no longer exists; this removes the temp file
            // when the rename failed.
            tempSaveFile.delete();
        }

        tempSaveFile = null;
        outputStream = null;
        try {
            File cacheDir = GS60_Android_Main.gs60_android_main.getCacheDir();
            try {
                tempSaveFile = File.createTempFile("gs60_loadsave__", ".tmp", cacheDir);
            } catch(IOException e) {
                GS60_Android_Application.Loge("GS60", "Failed create temp file gs60_loadsave__****.sav for: gs60_ad_mgr3.sav");
                tempSaveFile = null;
            }
            if(tempSaveFile != null) {
                outputStream = new BufferedOutputStream(new FileOutputStream(tempSaveFile));
                GS60_Android_Main.applet.writeByte(outputStream,1);
            }

        }catch (Exception e) {
            gi.z(e, new StringBuilder("Exception save opening: gs60_ad_mgr3.sav exception: "), "GS60");
            outputStream = null;
        }


        try {
            // Format version 2 for the counters file, followed by adEventCount as an int and
            // lifetimeCount as a long.
            GS60_Android_Main.applet.writeInt32(outputStream,2);
            GS60_Android_Main.applet.writeInt32(outputStream,this.adEventCount);
            long count =this.lifetimeCount.get();
            GS60_Android_Main.applet.writeLong64(outputStream,count);
            if(outputStream != null) outputStream.flush();
        } catch (Exception e) {
            gi.z(e, new StringBuilder("Exception save writing: gs60_ad_mgr3.sav exception: "), "GS60");
            try {
                outputStream.close();
            } catch (Exception closeError) {
            }
            tempSaveFile.delete();
            outputStream = null;
        }
        if(outputStream != null && tempSaveFile != null) {
            try {
                outputStream.flush();
            } catch (Exception e) {
                gi.z(e, new StringBuilder("Exception flush: gs60_ad_mgr3.sav exception: "), "GS60");
            }
            try {
                outputStream.close();
            } catch (Exception e) {
                gi.z(e, new StringBuilder("Exception close: gs60_ad_mgr3.sav exception: "), "GS60");
            }
            File saveFile = GS60_Android_Main.gs60_android_main.getFileStreamPath("gs60_ad_mgr3.sav");
            boolean ex = saveFile.exists();
            if(!tempSaveFile.renameTo(saveFile)) {
                gi.u(new StringBuilder("Failed rename save temp file: ").append(tempSaveFile.getPath()).append(" to: ")
                        .append(saveFile).append(" exist: "), ex, "GS60");
            }
            tempSaveFile.delete();
        }

    }

    /**
     * Reads back what saveState wrote: the timers, banner heights, flags and daily counts
     * (gs60_ad_mgr2.sav, version 6) and the show count and request counter (gs60_ad_mgr3.sav,
     * version 2). A missing file or another version leaves the values as they are.
     */
    public final void loadState(){
        try(BufferedInputStream in = new BufferedInputStream(GS60_Android_Main.gs60_android_main.openFileInput("gs60_ad_mgr2.sav"))) {
            if(GameApplet.readFileVersion(in) == 1 && GameApplet.readInt32(in) == 6) {
                // The save time is not needed.
                GameApplet.readInt32(in);
                // Values come back in the order saveState wrote them. lastShown holds epoch
                // seconds, so timers keep running across restarts.
                for(int i = 0; i < 32; i++) this.lastShown[i] = GameApplet.readInt32(in);
                this.portraitBannerHeight = GameApplet.readInt32(in);
                this.bannerHeight = GameApplet.readInt32(in);
                this.grayedPortraitHeight = GameApplet.readInt32(in);
                this.grayedLandHeight = GameApplet.readInt32(in);
                this.savedFlags = GameApplet.readInt32(in);
                this.dailyShows = GameApplet.readInt32(in);
                this.lastDay = GameApplet.readInt32(in);
                for(int i = 0; i < 21; i++) this.dailyHistory[i] = GameApplet.readInt32(in);
                this.dailyCount = GameApplet.readInt32(in);
                if(GameApplet.readBoolean(in)) {
                    StringBuffer key = new StringBuffer();
                    // Characters are read until a 0 unit, matching saveState's terminator.
                    for(int c = GameApplet.readUint16(in); c != 0; c = GameApplet.readUint16(in)) key.append((char) c);
                    this.segmentKey = key.toString();
                }
            }
        } catch(IOException e) {
        }
        try(BufferedInputStream in = new BufferedInputStream(GS60_Android_Main.gs60_android_main.openFileInput("gs60_ad_mgr3.sav"))) {
            if(GameApplet.readFileVersion(in) == 1 && GameApplet.readInt32(in) == 2) {
                this.adEventCount = GameApplet.readInt32(in);
                this.lifetimeCount.set(GameApplet.readLong(in));
            }
        } catch(IOException e) {
        }
    }

    /**
     * Works out the local day and rolls the daily counters when it changes.
     */
    public final void updateDailyState() {
        this.nowSeconds = (int) (System.currentTimeMillis() / 1000);
        int since = GS60_Android_Main.get_local_time_since_start_of_week_in_seconds(this.nowSeconds);
        // Seconds since the local week start, divided by 86400, give a day index from 0 to 6.
        this.dayOfWeek = (since % (86400 * 7)) / 86400;
        int daySinceSeconds = GS60_Android_Main.get_current_local_time_since_midnight_in_seconds();
        // Subtracting the seconds since local midnight gives local midnight in epoch seconds;
        // dividing by 86400 gives a day number that changes once per local day.
        int epochSeconds = (this.nowSeconds - daySinceSeconds);
        int epochDay = (epochSeconds - (epochSeconds % 86400)) / 86400;
        // lastRefreshTime moves only once it is non-zero; the constructor starts it at 0.
        if(this.lastRefreshTime != 0) {
            lastRefreshTime = this.nowSeconds;
        }
        // On a new day, the history shifts by the number of days passed (1 if the clock went
        // back), and the finished day's count goes in at index skip−1. Example: lastDay 100, today
        // 102, skip 2: old entries move up two, index 0 becomes 0 and index 1 gets day 100's
        // count. When lastDay is 0, the day is only recorded.
        if(epochDay != this.lastDay) {
            if(this.lastDay != 0) {
                int skip = 1;
                if(epochDay > this.lastDay) { skip = epochDay - this.lastDay; }
                // Runs from the top down, so each source entry is read before it is overwritten.
                for(int i = 20; i >= 0; i--) {
                    this.dailyHistory[i] = ((i - skip) >= 0) ? this.dailyHistory[i - skip] : 0;
                }
                int slot = skip - 1;
                if(slot < 21) { this.dailyHistory[slot] = this.dailyCount; }
            }
            this.lastDay = epochDay;
            this.dailyShows = 0;
            this.dailyCount = 0;
        }
        this.updated = true;
    }


    /**
     * Loads the ad config from gs60_ad_mgr_json.bin unless one is held. loadNetworkData 0 resets
     * ResourceLoader first; update passes 1 when it retries.
     */
    public final void loadConfig(int loadNetworkData) {
        if(loadNetworkData == 0) {
            ResourceLoader.reset();
        }

        if(this.config == null) {
            byte[] configData = ResourceLoader.loadBytes("gs60_ad_mgr_json.bin",false);
            // The raw bytes are registered before they are checked for null.
            GS60_Android_Main.gs60_android_main.GS60_AdMgr_Generic_JsonRegister(configData, GS60_Android_Main.applet.getVersion());
            if(configData != null) {
                int ver = GS60_Android_Main.applet.getVersion();
                // A config file whose applet version is below 5 is not parsed: the file is deleted
                // and ResourceLoader reset, so the retry 30 s later starts from nothing.
                if(ver < 5) {
                    try {
                        GS60_Android_Main.gs60_android_main.deleteFile("gs60_ad_mgr_json.bin");
                    } catch(Exception error) {
                    }
                    ResourceLoader.reset();
                } else {
                    this.config = new JsonParser().parseBytes(0, ver, configData);
                }
            }
        }

        if(this.config != null) {
            // With a config, the object built from this and loadNetworkData is run on the UI
            // thread.
            GS60_Android_Main.gs60_android_main.runOnUiThread(new com.google.android.material.navigation.b(this, loadNetworkData, 1));
        } else {
            // Without a config, update calls loadConfig again once this uptime is reached.
            this.nextRetryTime = ((int) SystemClock.uptimeMillis()) + (30 * 1000);
            this.disabled = false;
        }
    }

    /**
     * Drops the config and every ad, so update loads the config again shortly after. Does nothing
     * once terminate's disabled flag is set.
     */
    public final void resetAds(){
        if(this.disabled) {
            return;
        }
        if(this.config != null) {
            this.config = null;
            this.loaded = false;
        }
        if(this.waterfallCount > 0) {
            for(int i = 0; i < this.waterfallCount; i++) {
                for(int j = 0; j < this.waterfalls[i].adCount; j++) {
                    AdController ad = ((AdController[]) this.waterfalls[i].ads)[j];
                    int s = ad.retryState;
                    this.waterfalls[i].name = null;
                    // Ads still loading (retryState 1) or on screen are not destroyed but pushed
                    // onto freeAdPool through nextAd; all others get onDestroy. The waterfall
                    // names are cleared either way.
                    if(s != 1 && ad != this.currentAd) {
                        ad.onDestroy();
                        ((AdController[]) this.waterfalls[i].ads)[j] = null;
                    } else { ad.nextAd = this.freeAdPool; this.freeAdPool = ad; }
                    ((AdController[]) this.waterfalls[i].ads)[j] = null;
                }
                this.waterfalls[i].ads = null;
            }
            this.waterfalls = null;
            this.waterfallCount = 0;
        }
        // Banner slots follow a similar rule. Slots not in state 1 or 4 get loadAttempts −1 and a
        // BannerAction with code 3 posted to the UI thread; the others go onto a list headed by
        // the manager's stringData and linked through next.
        StringTable mgr = this.bannerManager;
        if(mgr != null) {
            if(mgr.entries != null) {
                mgr.commitPending();
            }
            if(mgr.extraCount > 0) {
                for(int i = 0; i < mgr.extraCount; i++) {
                    for(int j = 0; ((AdSlot[][]) mgr.entryOffsets)[i] != null; j++) {
                        AdSlot ad = ((AdSlot[][]) mgr.entryOffsets)[i][j];
                        if(ad == null) {
                            break;
                        }
                        int s = ad.state;
                        if(s != 1 && s != 4) {
                            ((BannerAdController)ad).loadAttempts = -1;
                            GS60_Android_Main.gs60_android_main.runOnUiThread(new BannerAction(((BannerAdController)ad), 3));
                            ((AdSlot[][]) mgr.entryOffsets)[i][j] = null;
                        } else { ad.next = (AdSlot) mgr.stringData; mgr.stringData = ad; }
                        ((AdSlot[][]) mgr.entryOffsets)[i][j] = null;
                    }
                }
                mgr.entryOffsets = null;
                mgr.stringOffsets = null;
                mgr.extraCount = 0;
            }
        }
        this.nextRetryTime = ((int) SystemClock.uptimeMillis()) + (1 * 1000); // 1 second delay before retry
    }

    /**
     * Key precedence is timer name, then point name, then the raw placement string. An unknown key
     * is stored as 0 so later lookups hit the map.
     */
    public final long getLastShownTime(String placement){
        long time = 0;
        AdPoint adPoint = GS60_Android_Main.gs60_android_main.firebaseRemoteConfigGetAdPoint(placement);
        String key = placement;
        if(adPoint != null) key = adPoint.timerName != null ? adPoint.timerName : adPoint.name;
        HashMap map = this.lastShownTimes;
        if(!map.containsKey(key)) {
            map.put(key, 0L);
        }
        time = (Long) map.get(key);
        return time;
    }

    /**
     * With a null slot, the manager's current entry is told it is no longer visible. In every
     * case, bannerBusy is cleared on the AdConfig held in the manager's header. Nothing happens
     * without a banner manager.
     */
    public final void onBannerClosed(AdSlot adSlot){
        if(this.bannerManager == null) {
            return;
        }
        if(adSlot == null && this.bannerManager.entries != null) {
            ((AdSlot) this.bannerManager.entries).onVisibilityChanged(false);
        }
        ((AdConfig) this.bannerManager.header).bannerBusy = false;
    }

    /**
     * Ends with pendingPlacement equal to the argument, whether the old value was equal, different
     * or null, then lets the banner manager recompute its selected index.
     */
    public final void setPendingPlacement(String _placement){
        if(this.pendingPlacement != null) {
            if(this.pendingPlacement.compareTo(_placement) != 0) {
                this.pendingPlacement = null;
            }
        }
        if(this.pendingPlacement == null) {
            this.pendingPlacement = _placement;
        }
        if(this.bannerManager != null) {
            this.bannerManager.updateSelectedIndex();
        }
    }

    /**
     * 0 while the banner is hidden, otherwise the height getBannerHeight gives. A screen taller
     * than wide counts as portrait; a square one counts as landscape.
     */
    public final int getVisibleBannerHeight(){
        int bannerHeight = 0;
        if(this.isBannerVisible()) {
            boolean isPortrait = GS60_Android_Main.applet.screenHeight > GS60_Android_Main.applet.screenWidth;
            bannerHeight = isPortrait ? this.bannerHeight : this.portraitBannerHeight;
        }
        return bannerHeight;
    }

    /**
     * Same orientation choice as getVisibleBannerHeight, but regardless of visibility.
     */
    public final int getBannerHeight(){
        boolean isPortrait = GS60_Android_Main.applet.screenHeight > GS60_Android_Main.applet.screenWidth;
        return isPortrait ? this.bannerHeight : this.portraitBannerHeight;
    }

    public final boolean isBannerVisible(){
        return this.bannerVisible;
    }

    public final boolean isBannerBusy(){
        return this.bannerBusy;
    }

    /**
     * Reports the same flag as isBannerVisible; no separate enabled state is kept.
     */
    public final boolean isBannerEnabled(){
        return this.bannerVisible;
    }

    /**
     * isVisible, isShown and isShowing all return bannerVisible through isBannerVisible.
     */
    public final boolean isVisible(){
        return isBannerVisible();
    }

    public final boolean isShown(){
        return isBannerVisible();
    }

    public final boolean isShowing(){
        return isBannerVisible();
    }

    /**
     * getHeight and getExtraHeight both return getVisibleBannerHeight, so both are 0 while the
     * banner is hidden.
     */
    public final int getHeight(){
        return getVisibleBannerHeight();
    }

    public final int getExtraHeight(){
        return getVisibleBannerHeight();
    }

    /**
     * Same as showInterstitial, with the same callbacks and failures.
     */
    public final void showAd(String id, GS60_Android_SupplierVoid callback, GS60_Android_SupplierVoid failCallback){
        showInterstitial(id, callback, failCallback);
    }

    /**
     * Same as requestPointAd; showInterstitialAt below does the same.
     */
    public final void showAdWithPoint(String proxy, GS60_Android_SupplierVoid callback, GS60_Android_SupplierVoid failCallback, AdPoint point){
        requestPointAd(proxy, callback, failCallback, point);
    }

    public final void showInterstitialAt(String proxy, GS60_Android_SupplierVoid callback, GS60_Android_SupplierVoid failCallback, AdPoint point){
        requestPointAd(proxy, callback, failCallback, point);
    }

    /** Whether an ad is on its way to the screen, so the screen under it keeps redrawing. */
    public final boolean needsRefresh(){
        return this.isAdShowing;
    }

    /**
     * The area a dialog keeps for an ad inside its panel, in screen pixels; shown tells whether
     * the area is on screen, and landscape which layout of the panel placed it.
     */
    public final void placeAd(int x, int y, int width, int height, boolean shown, boolean landscape){
        this.adX = x;
        this.adY = y;
        this.adWidth = width;
        this.adHeight = height;
        this.adAreaShown = shown;
        this.adAreaLandscape = landscape;
    }

    public int adX;
    public int adY;
    public int adWidth;
    public int adHeight;
    public boolean adAreaShown;
    public boolean adAreaLandscape;

    /** The game ends: the timers and counts are saved and every ad is released. */
    public final void terminate(){
        // saveState runs first, so timers and counts are written. disabled is set last because
        // resetAds does nothing once it is true.
        saveState();
        resetAds();
        this.disabled = true;
    }

    /**
     * Runs once a frame: the config is loaded again when its retry is due, and each interstitial
     * or rewarded ad that holds none (retryState 0) starts a load 30 s after its last request, in
     * retryState 1 until its network answers (updateRetryState).
     */
    public final void update(){
        int now = (int) SystemClock.uptimeMillis();
        if(this.config == null) {
            // Testing the difference keeps working when the int uptime wraps.
            if(this.nextRetryTime != 0 && now - this.nextRetryTime >= 0) {
                this.nextRetryTime = 0;
                loadConfig(1);
            }
            return;
        }
        for(int i = 0; i < this.waterfallCount; i++) {
            for(int j = 0; j < this.waterfalls[i].adCount; j++) {
                AdController ad = this.waterfalls[i].ads[j];
                // An ad on screen is never reloaded. lastRequestTime is set when the load starts,
                // so the next attempt comes at least 30 s after this one.
                if(ad.retryState == 0 && ad != this.currentAd && now - ad.lastRequestTime >= 30000) {
                    ad.retryState = 1;
                    ad.lastRequestTime = now;
                    ad.onLoad();
                }
            }
        }
    }

    /** The banner shown is hidden (onBannerClosed with no slot). */
    public final void hide(){
        onBannerClosed(null);
    }

    /** The screen that showed a banner is left: its banner is hidden. */
    public final void release(){
        hide();
    }

    /**
     * Rebuilds banner heights and banner waterfalls from config.banners; config must already be
     * set.
     */
    public final void loadBanners(){
        JsonNode banners = this.config.findChild("banners");
        if(banners == null) {
            return;
        }
        // The first call creates the StringTable; later calls reuse it.
        if(this.bannerManager == null) {
            if(this.defaultBannerManager == null) {
                this.defaultBannerManager = new StringTable(this);
            }
            this.bannerManager = this.defaultBannerManager;
        }
        int prevBannerHeight = this.getVisibleBannerHeight();
        // Missing heights fall back along a chain: height_port to height, grayed_height_port to
        // the portrait height, and grayed_height_land to height. A missing height keeps the
        // earlier bannerHeight.
        if(banners.hasChild("height")) {
            this.bannerHeight = (int)banners.findChild("height").longValue;
        }
        if(banners.hasChild("height_port")) {
            this.portraitBannerHeight = (int)banners.findChild("height_port").longValue;
        } else {
            this.portraitBannerHeight = this.bannerHeight;
        }
        if(banners.hasChild("grayed_height_port")) {
            this.grayedPortraitHeight = (int)banners.findChild("grayed_height_port").longValue;
        } else {
            this.grayedPortraitHeight = this.portraitBannerHeight;
        }
        if(banners.hasChild("grayed_height_land")) {
            this.grayedLandHeight = (int)banners.findChild("grayed_height_land").longValue;
        } else {
            this.grayedLandHeight = this.bannerHeight;
        }
        // If a visible banner's height changed, the applet updates its screen state so the layout
        // follows.
        if(prevBannerHeight != this.getVisibleBannerHeight() && this.bannerVisible) {
            GS60_Android_Main.applet.updateScreenState();
        }
        StringTable adMgr = this.bannerManager;
        if(adMgr != null) {
            //waterfalls
            AdSlot[][] newWfs = null;
            String [] newWfIds = null;
            int newWaterfallsCount = 0;
            {
                JsonNode waterfalls = banners.findChild("placements");
                newWaterfallsCount = (int) waterfalls.longValue;
                if (banners.hasChild("impression_msec")) {
                    // impression_msec defaults to 2000 and watchdog_kill to false; dataOffset
                    // records the uptime of this rebuild.
                    adMgr.padding = (int) banners.findChild("impression_msec").longValue;
                } else {
                    adMgr.padding = 2000;
                }
                if (banners.hasChild("watchdog_kill")) {
                    adMgr.utf8 = ((int) banners.findChild("watchdog_kill").longValue) != 0;
                } else {
                    adMgr.utf8 = false;
                }
                adMgr.dataOffset = (int) SystemClock.uptimeMillis();
                if (newWaterfallsCount > 0) {
                    newWfIds = new String[newWaterfallsCount];
                    newWfs = new AdSlot[newWaterfallsCount][];
                    for (int i1 = 0; i1 < newWaterfallsCount; i1++) {
                        newWfs[i1] = (AdSlot[]) null;
                    }
                    for (int i = 0; i < newWaterfallsCount; i++) {
                        JsonNode item = waterfalls.firstChild;
                        for (int s = 0; s < i; s++) {
                            item = item.nextSibling;
                        }
                        newWfIds[i] = item.name;
                        newWfs[i] = (AdSlot[]) null;
                        JsonNode waterfall = item.findChild("waterfall");
                        int count = (int) waterfall.longValue;
                        if (count > 0) {
                            // As with interstitials, each array gets one spare slot, and only
                            // provider 16 builds a banner controller. Other providers are skipped
                            // and later ones move down. Example: providers 16, 9, 16 fill indexes
                            // 0 and 1.
                            newWfs[i] = new AdSlot[count + 1];
                            for (int j = 0; j < count + 1; j++) {
                                newWfs[i][j] = null;
                            }
                            int idx = 0;
                            for (int j = 0; j < count; j++) {
                                JsonNode ad = waterfall.getChildAtOffset((long) j);
                                AdSlot bannerAd = null;
                                int provider = (int) ad.findChild("provider").longValue;
                                switch (provider) {
                                    case 16: {
                                        bannerAd = new BannerAdController(ad);
                                        break;
                                    }
                                }
                                newWfs[i][idx] = bannerAd;
                                if (newWfs[i][idx] != null) {
                                    idx++;
                                }
                            }
                        }
                    }
                }
                // The new arrays replace the manager's old ones as they are; resetAds is where
                // banner slots get released.
                adMgr.entryOffsets = newWfs;
                adMgr.stringOffsets = newWfIds;
                adMgr.extraCount = newWaterfallsCount;
            }
        }
        // The pending placement is applied again so the manager picks its index among the new
        // waterfalls.
        String pending = this.pendingPlacement;
        if(pending != null) {
            this.setPendingPlacement(pending);
        }
    }

    /**
     * Bit 1 is bannerFlag and bit 2 is rewardedFlag; both set gives 3.
     */
    public final int getStateFlags(){
        int flags = 0;
        if(this.bannerFlag) {
            flags |= 1;
        }
        if(this.rewardedFlag) {
            flags |= 2;
        }
        return flags;
    }

    /**
     * Counts one more show. At counts 5, 6, 7, 8, 10, 12, 15, 18, 20 and 25, it sends a fixed
     * event token through AdjustEvent. The count only rises and is saved by saveState, so each
     * milestone is sent once as long as the counters file survives.
     */
    public final void trackShowCount(AdController rewardedAdController){
        int type = rewardedAdController.providerId;
        adEventCount++;
        if(adEventCount == 5)
            GS60_Android_Application.instance.AdjustEvent("7i3h6z");
        else if(adEventCount == 6)
            GS60_Android_Application.instance.AdjustEvent("o0mhde");
        else if(adEventCount == 7)
            GS60_Android_Application.instance.AdjustEvent("w0v11z");
        else if(adEventCount == 8)
            GS60_Android_Application.instance.AdjustEvent("otfudt");
        else if(adEventCount == 10)
            GS60_Android_Application.instance.AdjustEvent("sl8osa");
        else if(adEventCount == 12)
            GS60_Android_Application.instance.AdjustEvent("dug85f");
        else if(adEventCount == 15)
            GS60_Android_Application.instance.AdjustEvent("80ddur");
        else if(adEventCount == 18)
            GS60_Android_Application.instance.AdjustEvent("4x7yot");
        else if(adEventCount == 20)
            GS60_Android_Application.instance.AdjustEvent("eam7oz");
        else if(adEventCount == 25)
            GS60_Android_Application.instance.AdjustEvent("mo1vah");
    }

}
