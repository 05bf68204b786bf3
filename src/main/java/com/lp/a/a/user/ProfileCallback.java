/*
 * Finishes a Facebook login once the Graph "me" request returns. When both the returned name and
 * the token saved by LoginCallback are non-empty, it calls loginWithToken on the FacebookLogin
 * that started the flow, passing its autoLogin and showLoading flags; otherwise it shows a failure
 * toast.
 */
package com.lp.a.a.user;

import android.text.TextUtils;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.lp.tool.ToastUtils;

import org.json.JSONObject;

class ProfileCallback implements GraphRequest.GraphJSONObjectCallback {
    final LoginCallback owner;
    final String token;

    ProfileCallback(LoginCallback owner, String token) {
        this.owner = owner;
        this.token = token;
    }

    @Override
    public void onCompleted(JSONObject jsonObject, GraphResponse response) {
        //得到用户信息
        JSONObject json = response.getJSONObject();
        String fbUserAcount = "";
        if (json != null) {
            // A missing name falls back to null, which TextUtils.isEmpty treats as empty, so that
            // case ends in the failure toast.
            fbUserAcount = json.optString("name", null);
        }
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(
                fbUserAcount)) {
            owner.owner.loginWithToken(fbUserAcount, token, owner.autoLogin, owner.showLoading);
        } else {
            ToastUtils.showToast(owner.owner.context, "get accessToken Failure！", false);
        }

    }
}
