/*
 * Each Adjust callback only writes what Adjust reports to the log under the tag GS60, at debug
 * level, so no game state changes and nothing waits on them. onComplete is the only method with an
 * effect: a successful Firebase Messaging token fetch passes the token to the application's
 * AdjustSetPushToken, and a failed one only writes a warning.
 */
package com.facebook.login;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.adjust.sdk.OnSessionTrackingFailedListener;
import com.adjust.sdk.OnSessionTrackingSucceededListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.renririo.pyramid.solitaire.GS60_Android_Application;

/**
 * The Adjust tracking callbacks, which log what Adjust reports, and the Firebase Messaging token
 * callback, which hands the push token to Adjust.
 */
public final class i_2 implements OnAttributionChangedListener, OnEventTrackingSucceededListener,
        OnEventTrackingFailedListener, OnSessionTrackingSucceededListener, OnSessionTrackingFailedListener,
        OnCompleteListener<String> {

    @Override
    public final void onAttributionChanged(AdjustAttribution attribution) {
        // String concatenation turns the attribution into text through its toString, so the log
        // shows whatever Adjust puts there.
        GS60_Android_Application.Logd("GS60", "Adjust: attribution changed: " + attribution);
    }

    @Override
    public final void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData) {
        GS60_Android_Application.Logd("GS60", "Adjust: event tracked: " + eventSuccessResponseData);
    }

    @Override
    public final void onFinishedEventTrackingFailed(AdjustEventFailure eventFailureResponseData) {
        GS60_Android_Application.Logd("GS60", "Adjust: event tracking failed: " + eventFailureResponseData);
    }

    @Override
    public final void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess sessionSuccessResponseData) {
        GS60_Android_Application.Logd("GS60", "Adjust: session tracked: " + sessionSuccessResponseData);
    }

    @Override
    public final void onFinishedSessionTrackingFailed(AdjustSessionFailure sessionFailureResponseData) {
        // A failed session is only logged; nothing here tries it again.
        GS60_Android_Application.Logd("GS60", "Adjust: session tracking failed: " + sessionFailureResponseData);
    }

    /** A token that could not be fetched is logged and not sent. */
    @Override
    public final void onComplete(Task<String> task) {
        // getResult is read only after isSuccessful, because Task.getResult throws on a task that
        // failed.
        if (task.isSuccessful()) {
            GS60_Android_Application.instance.AdjustSetPushToken(task.getResult());
        } else {
            // A cancelled task has no exception, so the line then ends in "null".
            GS60_Android_Application.Logw("GS60", "FCM: token fetch failed: " + task.getException());
        }
    }
}
