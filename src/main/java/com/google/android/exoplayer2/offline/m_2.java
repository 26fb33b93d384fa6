package com.google.android.exoplayer2.offline;

import com.google.android.ump.ConsentInformation;
import com.renririo.pyramid.solitaire.GS60_Android_Main;

/**
 * Consent-information callbacks of the activity, selected by kind. 24: the consent information is
 * up to date, so the consent form is loaded and shown if one is required.
 */
public final class m_2 implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final GS60_Android_Main main;
    public final int kind;

    public m_2(GS60_Android_Main main, int kind) {
        this.main = main;
        this.kind = kind;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        switch (kind) {
            case 24:
                GS60_Android_Main.runLoadConsentForm(main);
                break;
        }
    }
}
