/*
 * Handles account requests made with an existing session or credentials: fetching the user's
 * isupgrade value, sending name, password and email with a session ID to the upgrade-account URL,
 * and changing a password. Each method posts a form with app-wide values from LPAppInfo under its
 * own request type (992, 991 or 990), and handleResult branches on that type. The two
 * account-changing paths keep an LPUserInfo in the data map, so the reply can store the
 * credentials through AccountDao before listeners are notified.
 */
package com.lp.a.a.user;

import android.content.Context;

import com.lp.app.request.BaseRequester;
import com.lp.database.AccountDao;
import com.lp.fgshxa.bean.LPAppInfo;
import com.lp.fgshxa.bean.LPUserInfo;
import com.lp.network.ApiUrls;
import com.lp.network.HttpBody;
import com.lp.tool.AppUtils;
import com.lp.tool.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class UserRequest extends BaseRequester{


    public UserRequest(Context context) {
        super(context);
    }

    @Override
    public void handleResult(int what, String code, String body, Map<String, Object> extra) {

        if (what == 992) {

            Map<String, Object> params = createParams();
            // isupgrade is read as an int from the nested user object of the reply.
            params.put("isupgrade", JsonUtil.getInt(JsonUtil.getJsonObject(body, "user"), "isupgrade"));
            notifyResult(params, what, true);

        } else if (what == 991) {
            String msg = JsonUtil.getString(body, "msg");

            Map<String, Object> params = createParams();
            params.put("msg", msg);
            // Stores the LPUserInfo built in register, with the name and password as they were
            // sent.
            if (extra != null) {
                AccountDao.getInstance().replaceUser((LPUserInfo) extra.get("lpUserInfo"));
            }

            // Both account-changing replies forward only the server message to listeners.
            notifyResult(params, what, true);
        } else if (what == 990) {
            final String msg = JsonUtil.getString(body, "msg");

            Map<String, Object> params = createParams();
            params.put("msg", msg);
            // The stored LPUserInfo carries the new password, set in changePassword.
            if (extra != null) {
                AccountDao.getInstance().replaceUser((LPUserInfo) extra.get("lpUserInfo"));
            }
            notifyResult(params, what, true);
        }

    }

    /**
     * Always enables retry, as the other two requests here do; the reply yields only isupgrade.
     */
    public void getUser(final String sessionId) {

        Map<String, String> params = new HashMap<>();
        params.put("method", "js_getUser");
        params.put("SessionID_LP", sessionId);
        params.put("gameCode", LPAppInfo.getInstance().getGameCode());
        params.put("packageName", LPAppInfo.getInstance().getPackageName());
        params.put("os", LPAppInfo.getInstance().getOs());
        params.put("language", LPAppInfo.getInstance().getLanguage());

        HttpBody body = new HttpBody.Builder()
                .setUrl(ApiUrls.userInfoUrl)
                .setBodyMap(params)
                .setRetryEnabled(true)
                .setRequestType(992)
                .build();
        super.request(body, new String[]{"1000"});
    }

    /**
     * Unlike Register.register, the name and passwords go out unencrypted with the session ID
     * added, and no session login follows the reply.
     */
    public void register(String username, String password, String repassword, String email, String sessionId) {

        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("repassword", repassword);
        params.put("email", email);
        params.put("SessionID_LP", sessionId);
        params.put("gameCode", LPAppInfo.getInstance().getGameCode());
        params.put("packageName", LPAppInfo.getInstance().getPackageName());
        params.put("os", LPAppInfo.getInstance().getOs());
        params.put("language", LPAppInfo.getInstance().getLanguage());

        //为回调 同 SessionLogin 传入一个lpUserInfo
        HashMap<String, Object> userInfoParams = new HashMap<>();
        userInfoParams.put("lpUserInfo", new LPUserInfo(username, password, "PT", AppUtils.currentTimestamp()));

        HttpBody body = new HttpBody.Builder()
                .setUrl(ApiUrls.upgradeAccountUrl)
                .setBodyMap(params)
                .setDataMap(userInfoParams)
                .setRetryEnabled(true)
                .setRequestType(991)
                .build();
        super.request(body, new String[]{"1110"});
    }


    public void changePassword(String username, String password, String newpassword, String renewpassword) {

        Map<String, String> params = new HashMap<>();
        params.put("method", "js_changePassword");
        params.put("username", username);
        params.put("password", password);
        params.put("newpassword", newpassword);
        params.put("renewpassword", renewpassword);
        params.put("isMobile", "yes");

        params.put("gameCode", LPAppInfo.getInstance().getGameCode());
        params.put("packageName", LPAppInfo.getInstance().getPackageName());
        params.put("os", LPAppInfo.getInstance().getOs());
        params.put("language", LPAppInfo.getInstance().getLanguage());

        HashMap<String, Object> userInfoParams = new HashMap<>();
        // The user info is built with newpassword, not the old password, so AccountDao later saves
        // the changed one.
        userInfoParams.put("lpUserInfo", new LPUserInfo(username, newpassword, "PT", AppUtils.currentTimestamp()));

        HttpBody body = new HttpBody.Builder()
                .setUrl(ApiUrls.changePasswordUrl)
                .setBodyMap(params)
                .setDataMap(userInfoParams)
                .setRetryEnabled(true)
                .setRequestType(990)
                .build();
        super.request(body, new String[]{"1009"});
    }

}
