// Stand-in for the User Messaging Platform's ConsentInformation: consent is not required and no
// privacy options are offered (test code may set privacyOptionsRequired, as for a user in a
// region with consent rules); an update request succeeds on the main thread.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class ConsentInformation {
    /** ConsentStatus value: no consent rule applies to this user. */
    private static final int CONSENT_NOT_REQUIRED = 1;

    public enum PrivacyOptionsRequirementStatus {
        NOT_REQUIRED,
        REQUIRED
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    /** Only test code sets this: the privacy options form is then offered (Settings' consent button). */
    public static boolean privacyOptionsRequired;

    ConsentInformation() {
    }

    public int getConsentStatus() {
        return CONSENT_NOT_REQUIRED;
    }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return privacyOptionsRequired ? PrivacyOptionsRequirementStatus.REQUIRED : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        new Handler(Looper.getMainLooper()).post(onSuccess::onConsentInfoUpdateSuccess);
    }
}
