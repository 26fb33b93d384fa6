// Stand-in for the Facebook SDK's GameRequestDialog: each request is sent at once and reported as
// a success on the main thread, to the content's recipients or, when it names none, to all the test
// account's friends (as if the user picked them all).
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.TestUsers;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

public class GameRequestDialog {
    private static int requestCount;

    private FacebookCallback<Result> callback;

    /** The request is sent without showing a dialog, so the activity is not needed. */
    public GameRequestDialog(Activity activity) {
    }

    public static boolean canShow() {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        this.callback = callback;
    }

    public void show(GameRequestContent content) {
        List<String> recipients = content.getRecipients().isEmpty() ? TestUsers.friendIds() : content.getRecipients();
        String requestId;
        synchronized (GameRequestDialog.class) {
            requestId = String.valueOf(++requestCount);
        }
        FacebookCallback<Result> callback = this.callback;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(new Result(requestId, recipients)));
        }
    }

    public static final class Result {
        private final String requestId;
        private final List<String> requestRecipients;

        Result(String requestId, List<String> requestRecipients) {
            this.requestId = requestId;
            this.requestRecipients = new ArrayList<>(requestRecipients);
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return requestRecipients;
        }
    }
}
