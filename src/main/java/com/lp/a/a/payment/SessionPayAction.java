/*
 * Gets a payment page address in two requests. A passport login returns a session id, and handling
 * that response at once sends the session with the passport, role and server to ask for the
 * payment URL. Only the second response reaches listeners, as type 866 with the url.
 */
package com.lp.a.a.payment;

import android.content.Context;
import android.support.annotation.Nullable;

import com.lp.app.request.BaseRequester;
import com.lp.fgshxa.bean.LPAppInfo;
import com.lp.fgshxa.bean.LPCacheInfo;
import com.lp.fgshxa.bean.LPGameInfo;
import com.lp.network.ApiUrls;
import com.lp.network.HttpBody;
import com.lp.tool.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class SessionPayAction  extends BaseRequester{


    public SessionPayAction(Context context) {
        super(context);
    }

    private void logPayAction() {
        System.out.println("com.lp.fgshxa.action.pay");
    }
    @Override
    public void handleResult(int type, String retCode, String jsonString, @Nullable Map<String, Object> tagMap) {
        if (type == 867) {
            // 用取得的 sessionID 请求支付地址
            String sessionId = JsonUtil.getString(jsonString, "sessionID");

            requestPaymentUrl(sessionId);
        }

        else if (type == 866) {
            // Only the url field of the response is passed on to listeners.
            String url = JsonUtil.getString(jsonString, "url");

            Map<String, Object> res = createParams();
            res.put("url", url);
            notifyResult(res, type, true);
        }

    }

    public void requestSession()
    {
        logPayAction();
        Map<String, String> params = new HashMap<>();
        params.put("passport", LPCacheInfo.getPassport());
        params.put("sitecode", LPAppInfo.getInstance().getSiteCode());
        params.put("t", LPCacheInfo.getT());
        params.put("ck", LPCacheInfo.getCk());
        params.put("gameCode", LPAppInfo.getInstance().getGameCode());
        params.put("packageName", LPAppInfo.getInstance().getPackageName());
        params.put("os", LPAppInfo.getInstance().getOs());
        params.put("language", LPAppInfo.getInstance().getLanguage());

        request(new HttpBody.Builder()
                        .setUrl(ApiUrls.passportLoginUrl)
                        .setBodyMap(params)
                        .setRetryEnabled(true)
                        .setRequestType(867)
                        .build(),
                "1000");
    }

    /**
     * This behaves the same as requestSession, starting the two-step chain again from the login.
     */
    public void requestSessionAgain(){
        requestSession();
    }

    private void requestPaymentUrl(String sessionId) {

        Map<String, String> params = new HashMap<>();
        params.put("sessionID", sessionId);
        params.put("passport", LPCacheInfo.getPassport());
        params.put("roleid", LPGameInfo.getRoleId());
        // The currency is the fixed value VND, not read from the app or item info.
        params.put("currency", "VND");

        params.put("gameCode", LPAppInfo.getInstance().getGameCode());
        params.put("siteCode",LPAppInfo.getInstance().getSiteCode());
        params.put("serverCode",LPGameInfo.getServerCode());
        params.put("packageName", LPAppInfo.getInstance().getPackageName());
        params.put("os", LPAppInfo.getInstance().getOs());
        params.put("language", LPAppInfo.getInstance().getLanguage());


        // The response comes back as type 866, which handleResult reports with the url.
        request(new HttpBody.Builder()
                .setUrl(ApiUrls.initVipayUrl)
                .setBodyMap(params)
                .setRetryEnabled(true)
                .setRequestType(866)
                .build(), "1000");
    }
}
