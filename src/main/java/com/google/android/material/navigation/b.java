package com.google.android.material.navigation;

import android.content.pm.ActivityInfo;

import com.renririo.pyramid.solitaire.AdConfig;
import com.renririo.pyramid.solitaire.GS60_Android_Main;

/**
 * Work handed to the UI thread, selected by kind:
 * <ul>
 * <li>1: owner is the AdConfig whose config has just loaded; its interstitial waterfalls and
 * banner placements are built from it. value is the load mode, which this step does not need.</li>
 * <li>3: owner is the activity; value is the forced orientation, 1 for landscape and 2 for
 * portrait.</li>
 * </ul>
 */
public final class b implements Runnable {
    public final Object owner;
    public final int value;
    public final int kind;

    public b(Object owner, int value, int kind) {
        this.owner = owner;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                ((AdConfig) owner).parseInterstitials();
                ((AdConfig) owner).loadBanners();
                break;
            case 3:
                ((GS60_Android_Main) owner).setRequestedOrientation(value == 1
                        ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                break;
        }
    }
}
