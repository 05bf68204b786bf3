/*
 * Receives the outcome of a Facebook SDK login. On success it asks the Graph API for the user's id
 * and name with the access token and hands the reply to ProfileCallback, which reads this object's
 * owner, autoLogin and showLoading fields. Cancel and error only log and show a toast; an error
 * also logs out of the SDK session.
 */
package com.lp.a.a.user;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.lp.tool.LogUtil;

class LoginCallback implements FacebookCallback<LoginResult> {
    /**
     * These fields are package-visible because ProfileCallback reads them after the Graph request
     * finishes.
     */
    final FacebookLogin owner;
    final boolean autoLogin;
    final Activity activity;
    final boolean showLoading;

    LoginCallback(FacebookLogin owner, boolean autoLogin, boolean showLoading, Activity activity) {
        this.owner = owner;
        this.autoLogin = autoLogin;
        this.showLoading = showLoading;
        this.activity = activity;
    }


    @Override
    public void onSuccess(LoginResult loginResult) {
        AccessToken accessToken = loginResult.getAccessToken();
        String token = accessToken.getToken();
        GraphRequest graphRequest = GraphRequest.newMeRequest(accessToken, new ProfileCallback(this, token));
        Bundle bundle = new Bundle();
        bundle.putString("fields", "id,name");
        graphRequest.setParameters(bundle);
        graphRequest.executeAsync();
    }

    @Override
    public void onCancel() {
        LogUtil.logErrorWithTag("facebook onCancel");
        Toast.makeText(activity, "onCancel", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(FacebookException e) {
        LogUtil.logErrorWithTag(e.getMessage().toString());
        LoginManager.getInstance().logOut();
        Toast.makeText(activity, e.getMessage().toString(), Toast.LENGTH_SHORT).show();
    }
}
