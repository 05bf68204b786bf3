// Stand-in for Facebook's LoginManager (sign-in service; no registry serves it here): signing in signs in
// one stand-in user, with a new token each time, and calls the registered callback's onSuccess.
package com.facebook.login;

import android.app.Activity;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.UUID;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private static final String USER_ID = "1000000001";
    private static final String USER_NAME = "FB Player";
    private FacebookCallback<LoginResult> callback;
    private AccessToken current;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * Succeeds at once, without a login screen. Facebook's answers through onActivityResult.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        current = new AccessToken(USER_ID + "." + UUID.randomUUID().toString().replace("-", ""), USER_ID);
        Log.i("Facebook", "signed in " + USER_NAME + " with " + permissions);
        callback.onSuccess(new LoginResult(current));
    }

    public void logOut() {
        current = null;
    }

    public String userName(String userId) {
        return current != null && current.getUserId().equals(userId) ? USER_NAME : null;
    }
}
