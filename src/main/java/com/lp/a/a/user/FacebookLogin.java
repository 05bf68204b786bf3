package com.lp.a.a.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.lp.app.request.BaseRequester;
import com.lp.analytics.ad.EventTracker;
import com.lp.database.AccountDao;
import com.lp.fgshxa.bean.LPAppInfo;
import com.lp.fgshxa.bean.LPStatusControllerInfo;
import com.lp.fgshxa.bean.LPUserInfo;
import com.lp.network.ApiUrls;
import com.lp.network.HttpBody;
import com.lp.tool.AppUtils;
import com.lp.tool.JsonUtil;
import com.lp.tool.LogUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Facebook login requester. The Facebook access token goes to the server for a session ID, and
 * SessionLogin can then finish the game login with it.
 */
public class FacebookLogin extends BaseRequester {
    private CallbackManager callbackManager;

    public FacebookLogin(Context context) {
        super(context);
    }

    /**
     * Logs a Base64 SHA digest of each signing certificate. Lookup failures are only printed, and
     * nothing else reads the result.
     */
    private void logKeyHash(Activity activity) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : packageInfo.signatures) {
                MessageDigest instance = MessageDigest.getInstance("SHA");
                instance.update(signature.toByteArray());
                LogUtil.logVerboseWithTag("FBHash :" + Base64.encodeToString(instance.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

    }

    private void logAction(){
        System.out.println("com.lp.fgshxa.action.login");
    }

    /**
     * UI entry point. autoLogin is false, so the 996 result is only reported through notifyResult
     * and SessionLogin is not started.
     */
    public void login(Activity activity) {
        logAction();
        loginWithFacebook(activity, false, true);
    }

    @Override
    public void handleResult(int what, String code, String body, Map<String, Object> extra) {
        logAction();

        // Type 996 is set in loginWithToken, so extra holds the isShowLoading, lpUserInfo and
        // isToLogin entries put there. Unboxing throws if one is missing.
        if (what == 996) {
            final Map<String, Object> params = createParams();
            final boolean showLoading = (boolean) extra.get("isShowLoading");
            final LPUserInfo lpUserInfo = (LPUserInfo) extra.get("lpUserInfo");


            final String sessionID = JsonUtil.getString(body, "sessionID");
            final String msg = JsonUtil.getString(body, "msg");
            final String tag = JsonUtil.getString(body, "type");


            params.put("msg", msg);
            params.put("sessionID", sessionID);
            params.put("type", tag);
            params.put("isShowLoading", showLoading);
            params.put("lpUserInfo", lpUserInfo);
            notifyResult(params, what, true);
            // Only flows started with autoLogin true go straight on to the session login.
            boolean isToLogin = (boolean) extra.get("isToLogin");
            if (isToLogin) {

                SessionLogin sessionLogin = new SessionLogin(context);
                sessionLogin.loginWithSession(sessionID, lpUserInfo, showLoading, tag);
                return;
            }

        }
    }

    /**
     * Each call creates a new CallbackManager and replaces the old one, so onActivityResult must
     * reach this instance after the call.
     */
    private void loginWithFacebook(Activity activity, final boolean autoLogin, final boolean showLoading) {
        logAction();
        LogUtil.logVerboseWithTag("facebookLogin ");
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new LoginCallback(this, autoLogin, showLoading, activity));
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));

    }

    /**
     * The hosting Activity must forward its result here or LoginCallback never fires. Before any
     * login call, callbackManager is null and the result is dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        logAction();
        if (callbackManager != null)
            callbackManager.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Called by ProfileCallback once the profile name is known. The Facebook token is kept as the
     * credential of the stored LPUserInfo, with type "FB".
     */
    void loginWithToken(final String userName, final String token, final boolean autoLogin, final boolean showLoading) {
        logAction();
        EventTracker.getInstance().trackBasicEvent(context, "lp_login_facebook_auto");
        Map<String, String> params = new HashMap<>();
        params.put("access_token", token);
        params.put("appid", LPAppInfo.getInstance().getFbAppid());

        params.put("language", LPAppInfo.getInstance().getLanguage());
        params.put("gameCode", LPAppInfo.getInstance().getGameCode());
        params.put("packageName", LPAppInfo.getInstance().getPackageName());
        params.put("os", LPAppInfo.getInstance().getOs());
        params.put("tag", "redirect");

        HashMap<String, Object> userInfoParams = new HashMap<>();
        userInfoParams.put("lpUserInfo", new LPUserInfo(userName, token, "FB", AppUtils.currentTimestamp()));
        userInfoParams.put("isToLogin", autoLogin);
        userInfoParams.put("isShowLoading", showLoading);

        HttpBody body = new HttpBody.Builder()
                .setUrl(ApiUrls.fbLoginUrl)
                .setRequestType(996)
                .setBodyMap(params)
                .setDataMap(userInfoParams)
                .setRetryEnabled(showLoading)
                .build();
        super.request(body, new String[]{"1400"});

    }

    /**
     * time must parse as a long or NumberFormatException is thrown. If the expiry cutoff is later
     * than time, the saved account is deleted and a fresh Facebook login starts. Otherwise the
     * saved token is reused with autoLogin on.
     */
    public void checkTokenAndLogin(Activity activity, String userName, String token, String time, boolean showLoading) {
        logAction();
        if (LPStatusControllerInfo.getFbTokenOutTime() > Long.parseLong(time)) {
            AccountDao.getInstance().deleteUser(userName);
            firstLogin(activity);
        } else {
            loginWithToken(userName, token, true, showLoading);
        }
    }

    /**
     * Always autoLogin, so a successful Facebook result goes straight into the session login.
     */
    public void firstLogin(Activity activity) {
        logAction();
        EventTracker.getInstance().trackBasicEvent(context, "lp_login_facebook_first");
        logKeyHash(activity);
        loginWithFacebook(activity, true, true);
    }
}
