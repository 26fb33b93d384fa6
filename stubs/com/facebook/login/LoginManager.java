// Stand-in for the Facebook SDK's LoginManager: sign-in signs in the local test account (see
// com.facebook.TestUsers) at once and reports success on the main thread; log-out clears it.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;
import com.facebook.TestUsers;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        AccessToken token = TestUsers.signIn();
        FacebookCallback<LoginResult> callback = this.callback;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(new LoginResult(token)));
        }
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
