/*
 * Logs in with a user name and password. requestPasswordLogin encrypts both with AesHexUtil, adds
 * fixed site fields and app-wide values, and keeps an LPUserInfo of type "PT" plus the loading
 * flag in the request's data map. When the type-995 reply arrives, handleResult reads those back
 * from extra, reports them with the returned session ID and starts SessionLogin. login and
 * platformLogin are thin entry points; platformLogin also tracks an event and always enables
 * retry.
 */
package com.lp.a.a.user;

import android.content.Context;
import android.text.TextUtils;

import com.lp.app.request.BaseRequester;
import com.lp.analytics.ad.EventTracker;
import com.lp.fgshxa.bean.LPAppInfo;
import com.lp.fgshxa.bean.LPStatusControllerInfo;
import com.lp.fgshxa.bean.LPUserInfo;
import com.lp.network.ApiUrls;
import com.lp.network.HttpBody;
import com.lp.tool.AesHexUtil;
import com.lp.tool.AppUtils;
import com.lp.tool.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class PasswordLogin extends BaseRequester {

    private boolean loading;

    public PasswordLogin(Context context) {

        super(context);
    }

    private void logAction(){
        System.out.println("com.lp.fgshxa.action.login");
    }

    @Override
    public void handleResult(int what, String code, String body, Map<String, Object> extra) {

        if (what == 995) {

            final Map<String, Object> params = createParams();

            final String msg = JsonUtil.getString(body, "msg");
            final String sessionID = JsonUtil.getString(body, "sessionID");
            final String tag = JsonUtil.getString(body, "type");

            // Both values come from the data map built in requestPasswordLogin; the boolean cast
            // needs isShowLoading to be present.
            LPUserInfo lpUserInfo = (LPUserInfo) extra.get("lpUserInfo");
            boolean isShowLoading = (boolean) extra.get("isShowLoading");
            params.put("lpUserInfo", lpUserInfo);
            params.put("sessionID", sessionID);
            params.put("type", tag);
            params.put("msg", msg);
            params.put("isShowLoading", isShowLoading);
            notifyResult(params, what, true);
            SessionLogin sessionLogin=new SessionLogin(context);
            sessionLogin.loginWithSession(sessionID,lpUserInfo,isShowLoading,tag);

        }
    }

    public void requestPasswordLogin(String userName, final String password,final boolean showloading) {
        logAction();

        Map<String, String> params = new HashMap<>();

        // Only the form copies are encrypted; the LPUserInfo built below keeps the plain name and
        // password.
        params.put("username", AesHexUtil.encrypt(userName));
        params.put("password", AesHexUtil.encrypt(password));

        params.put("siteCode", "damoregame");
        params.put("t", "1487665362664");
        params.put("ck", "YOUR_CK_HERE");

        params.put("ismobile", "yes");

        params.put("language", LPAppInfo.getInstance().getLanguage());
        params.put("gameCode", LPAppInfo.getInstance().getGameCode());
        params.put("packageName", LPAppInfo.getInstance().getPackageName());
        params.put("os", LPAppInfo.getInstance().getOs());

        // The flag is "yes" whenever LPStatusControllerInfo has a non-empty key, and "n" when the
        // key is null or empty. It does not change how the fields above were encrypted, since
        // encrypt is called either way.
        String ncryptionKey = LPStatusControllerInfo.getNcryptionKey();
        if (!TextUtils.isEmpty(ncryptionKey)) {
            params.put("encryption", "yes");
        } else {
            params.put("encryption", "n");
        }

        HashMap<String, Object> userInfoParams = new HashMap<>();
        userInfoParams.put("lpUserInfo", new LPUserInfo(userName, password, "PT", AppUtils.currentTimestamp()));
        userInfoParams.put("isShowLoading", showloading);

        HttpBody body = new HttpBody.Builder()
                .setUrl(ApiUrls.loginUrl)
                .setBodyMap(params)
                .setDataMap(userInfoParams)
                .setRetryEnabled(showloading)
                .setRequestType(995)
                .build();
        super.request(body, new String[]{"1000"});
    }

    public void login(String userName, final String password,final boolean showloading) {
        requestPasswordLogin(userName, password,showloading);

    }

    /**
     * Tracks lp_login_platform, then logs in with retry always on.
     */
    public void platformLogin(String userName, final String password) {

        EventTracker.getInstance().trackBasicEvent(context,"lp_login_platform");
        requestPasswordLogin(userName,password,true);
    }

}
