package com.explorestack.iab.mraid;

import com.renririo.pyramid.solitaire.AdConfig;
import com.renririo.pyramid.solitaire.AppLovinInitListener;

/**
 * Work handed to the UI thread, selected by kind. 20: the AppLovin SDK has finished initialising,
 * so the count of ad SDK initialisations still pending, raised before the SDK was started, drops
 * by one.
 */
public final class h_2 implements Runnable {
    public final AppLovinInitListener owner;
    public final int kind;

    public h_2(AppLovinInitListener owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 20:
                AdConfig.idCounter.decrementAndGet();
                break;
        }
    }
}
