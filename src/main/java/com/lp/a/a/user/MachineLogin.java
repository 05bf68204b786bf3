/*
 * Logs in by device identifier: the machine number from LPAppInfo is sent as both imeiNum and
 * xuhaoNum to the fast-login URL. There are two paths. loginWithMachine (type 884) leads into
 * SessionLogin once the server replies, while loginFirstTime (type 872) only reports the session
 * ID and message to listeners. handleResult tells them apart by request type, and both paths
 * return early without sending anything when the machine number is empty.
 */
package com.lp.a.a.user;

import android.content.Context;
import android.text.TextUtils;

import com.lp.app.request.BaseRequester;
import com.lp.analytics.ad.EventTracker;
import com.lp.fgshxa.bean.LPAppInfo;
import com.lp.fgshxa.bean.LPUserInfo;
import com.lp.network.ApiUrls;
import com.lp.network.HttpBody;
import com.lp.tool.AppUtils;
import com.lp.tool.JsonUtil;
import com.lp.tool.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class MachineLogin extends BaseRequester {


    public MachineLogin(Context context) {
        super(context);
    }

    /**
     * Writes a fixed action string to standard output; it is called from login, from
     * loginFirstTime and at the start of every reply.
     */
    private void logAction(){
        System.out.println("com.lp.fgshxa.action.login");
    }

    @Override
    public void handleResult(int what, String code, String body, Map<String, Object> extra) {
        logAction();

        // This is the reply to loginWithMachine. It builds an LPUserInfo from the returned id and
        // the local machine number with account type "SW", reports it, then starts the session
        // login with the returned sessionID.
        if (what == 884) {
            final String id = JsonUtil.getString(body, "id");
            final String type = "SW";


            final Map<String, Object> params = createParams();

            final LPUserInfo lpUserInfo = new LPUserInfo(id, LPAppInfo.getInstance().getMachineNumber(), type, AppUtils.currentTimestamp());
            final String msg = JsonUtil.getString(body, "msg");
            final String sessionID = JsonUtil.getString(body, "sessionID");
            final String tag = JsonUtil.getString(body, "type");
            // Relies on loginWithMachine having put this key in the data map; the cast unboxes it,
            // so the key must be present.
            boolean isShowLoading = (boolean) extra.get("isShowLoading");
            //用于判断是登录还是注册
            params.put("sessionID", sessionID);
            params.put("type", tag);
            params.put("msg", msg);
            params.put("isShowLoading", isShowLoading);
            params.put("lpUserInfo", lpUserInfo);

            // Listeners are notified first; the session login is a separate request made
            // afterwards with the same sessionID, type and loading flag.
            notifyResult(params, what, true);
            SessionLogin sessionLogin=new SessionLogin(context);
            sessionLogin.loginWithSession(sessionID,lpUserInfo,isShowLoading,tag);

        }

        // This is the reply to loginFirstTime: only the session ID and message are forwarded, no
        // user info is built, and no session login follows.
        if (what == 872) {
            Map<String, Object> params = createParams();
            final String msg = JsonUtil.getString(body, "msg");
            final String sessionID = JsonUtil.getString(body, "sessionID");
            params.put("sessionID", sessionID);
            params.put("msg", msg);
            notifyResult(params, what, true);
        }
    }


    /**
     * Same as loginWithMachine, except that the action string is printed first.
     */
    public void login(boolean showLoading) {
        logAction();
        loginWithMachine(showLoading);
    }

    public void loginWithMachine(final boolean showLoading) {

        // The start event is tracked even when the method then gives up because the machine number
        // is missing.
        EventTracker.getInstance().trackBasicEvent(context,"lp_login_sw");
        if (TextUtils.isEmpty(LPAppInfo.getInstance().getMachineNumber())) {
            EventTracker.getInstance().trackBasicEvent(context,"lp_machineNumber_is_null");
            LogUtil.logErrorWithTag(" MachineNumber is null");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("isFirst", "yes");
        params.put("gameCode", LPAppInfo.getInstance().getGameCode());
        params.put("imeiNum", LPAppInfo.getInstance().getMachineNumber());
        params.put("xuhaoNum", LPAppInfo.getInstance().getMachineNumber());

        params.put("packageName", LPAppInfo.getInstance().getPackageName());
        params.put("os", LPAppInfo.getInstance().getOs());
        params.put("language", LPAppInfo.getInstance().getLanguage());

        Map<String, Object> userInfoParams = new HashMap<>();
        // The loading flag travels in the data map rather than the form, so handleResult can read
        // it back from extra under the same key.
        userInfoParams.put("isShowLoading", showLoading);

        HttpBody body = new HttpBody.Builder()
                .setUrl(ApiUrls.fastLoginUrl)
                .setBodyMap(params)
                .setDataMap(userInfoParams)
                .setRetryEnabled(showLoading)
                .setRequestType(884)
                .build();
        super.request(body, new String[]{"1400"});
    }

    public void loginFirstTime(){

        logAction();

        // Unlike loginWithMachine, no lp_login_sw event is tracked here, and retry is always
        // enabled below.
        if (TextUtils.isEmpty(LPAppInfo.getInstance().getMachineNumber())) {
            EventTracker.getInstance().trackBasicEvent(context,"lp_machineNumber_is_null");
            LogUtil.logErrorWithTag(" MachineNumber is null");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("isFirst", "yes");
        params.put("gameCode", LPAppInfo.getInstance().getGameCode());
        params.put("imeiNum", LPAppInfo.getInstance().getMachineNumber());
        params.put("xuhaoNum", LPAppInfo.getInstance().getMachineNumber());

        params.put("packageName", LPAppInfo.getInstance().getPackageName());
        params.put("os", LPAppInfo.getInstance().getOs());
        params.put("language", LPAppInfo.getInstance().getLanguage());

        HttpBody body = new HttpBody.Builder()
                .setUrl(ApiUrls.fastLoginUrl)
                .setBodyMap(params)
                .setRetryEnabled(true)
                .setRequestType(872)
                .build();
        super.request(body, new String[]{"1400"});
    }

}
