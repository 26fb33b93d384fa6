// Stand-in for Google's User Messaging Platform: answers as for a user to whom no consent rule
// applies. No consent form is required or shown; each call reports back on the main thread.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    /** FormError code for a form that cannot be shown in the current state. */
    private static final int INVALID_OPERATION = 3;

    private static final ConsentInformation consentInformation = new ConsentInformation();

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return consentInformation;
    }

    /** No form is required, so it ends at once, without an error. */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }

    /** Privacy options forms shown (and closed with the choices unchanged). */
    public static int privacyOptionsFormsShown;

    /**
     * Without privacy options to show this is reported as an error; when they are required
     * (ConsentInformation.privacyOptionsRequired) the form shows and is closed unchanged.
     */
    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        if (ConsentInformation.privacyOptionsRequired) {
            privacyOptionsFormsShown++;
            new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(
                new FormError(INVALID_OPERATION, "Privacy options are not required.")));
    }
}
