package com.google.android.exoplayer2.drm;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.renririo.pyramid.solitaire.GS60_Android_Main;

/**
 * Consent-information failure callbacks, selected by kind. 19: the update request failed, and the
 * error is logged.
 */
public final class s implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final int kind;

    public s(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onConsentInfoUpdateFailure(FormError formError) {
        switch (kind) {
            case 19:
                GS60_Android_Main.logConsentInfoUpdateError(formError);
                break;
        }
    }
}
