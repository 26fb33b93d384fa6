// Stand-in for the User Messaging Platform's ConsentForm: only its dismissal listener is used.
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        /** formError is null when the form ended without an error. */
        void onConsentFormDismissed(FormError formError);
    }
}
