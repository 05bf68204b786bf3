/*
 * Second stage used by MachineLogin, PasswordLogin and Register, which exchanges a session ID for
 * game login data. loginWithSession tracks a sign_up or login event, posts the session ID with app
 * values to the mobile auth URL as type 997, and keeps the user info in the data map. handleResult
 * then caches passport, t and ck in LPCacheInfo, builds an LPLoginResultInfo from the game part,
 * saves the user through AccountDao, and notifies the SDK listeners and the application.
 */
package com.lp.a.a.user;

import android.content.Context;
import android.os.Bundle;

import com.lp.LPAAAApplication;
import com.lp.app.request.BaseRequester;
import com.lp.analytics.ad.EventTracker;
import com.lp.database.AccountDao;
import com.lp.fgshxa.app.LPLoginResultInfo;
import com.lp.fgshxa.bean.LPAppInfo;
import com.lp.fgshxa.bean.LPCacheInfo;
import com.lp.fgshxa.bean.LPUserInfo;
import com.lp.fgshxa.listener.LPSDKListenerManager;
import com.lp.network.ApiUrls;
import com.lp.network.HttpBody;
import com.lp.tool.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class SessionLogin extends BaseRequester {

    public SessionLogin(Context context) {
        super(context);
    }

    private void logAction() {
        System.out.println("com.lp.fgshxa.action.login");
    }

    @Override
    public void handleResult(int what, String code, String body, Map<String, Object> extra) {

        if (what == 997) {

            createParams();

            String cacheInfo = JsonUtil.getString(body, "toCacheInfo");
            String gameInfo = JsonUtil.getString(body, "toGameInfo");

            // Game values come from toGameInfo and cache values from toCacheInfo; the two ck and t
            // fields are read separately and can differ.
            final String passport = JsonUtil.getString(gameInfo, "passport");
            final String gameCk = JsonUtil.getString(gameInfo, "ck");
            final String cackCk = JsonUtil.getString(cacheInfo, "ck");

            String model = JsonUtil.getString(gameInfo, "model");
            String version = JsonUtil.getString(gameInfo, "version");

            String gameT = JsonUtil.getString(gameInfo, "t");
            String cacheT = JsonUtil.getString(cacheInfo, "t");
            String sitecode = JsonUtil.getString(gameInfo, "sitecode");

            // The passport is cached from the game part, while t and ck come from the cache part.
            LPCacheInfo.setPassport(passport);
            LPCacheInfo.setT(cacheT);
            LPCacheInfo.setCk(cackCk);

            final LPLoginResultInfo loginResultInfo = new LPLoginResultInfo();

            loginResultInfo.setResultInfo(passport, gameCk, model, version, gameT, sitecode);
            // extra holds the lpUserInfo put there by loginWithSession; it is saved through
            // replaceUser before listeners hear of the success.
            if (extra != null) {
                AccountDao.getInstance().replaceUser((LPUserInfo) extra.get("lpUserInfo"));
            }

            // Unlike the first-stage classes, success is delivered to LPSDKListenerManager and the
            // application rather than through notifyResult.
            EventTracker.getInstance().trackBasicEvent(context, "lp_login_end");
            LPSDKListenerManager.getInstance().handlerLoginResultSuccess(loginResultInfo);
            LPAAAApplication.getInstance().onLoginSuccess();

        }
    }

    public void loginWithSession(String sessionId, LPUserInfo lpUserInfo, boolean mIsShowLoading, String type) {
        logAction();
        Map<String, String> params = new HashMap<>();

        Bundle bundle = new Bundle();
        // lpUserInfo must be non-null here. Its type, for example "SW" for machine users or "PT"
        // for password users, becomes the analytics method.
        bundle.putString("method", lpUserInfo.getType());

        //判断是登陆还是注册
        if ("create".equals(type)) {
            EventTracker.getInstance().trackEvent(context, "sign_up", bundle);
        } else {
            EventTracker.getInstance().trackEvent(context, "login", bundle);
        }
        params.put("sitecode", LPAppInfo.getInstance().getSiteCode());

        //添加type登陆信息
        params.put("type", type);

        params.put("gameCode", LPAppInfo.getInstance().getGameCode());

        params.put("SessionID_LP", sessionId);
        params.put("packageName", LPAppInfo.getInstance().getPackageName());
        params.put("os", LPAppInfo.getInstance().getOs());
        params.put("language", LPAppInfo.getInstance().getLanguage());
        params.put("packageVersion", LPAppInfo.getInstance().getAppVersion());

        Map<String, Object> userInfoParams = new HashMap<>();
        userInfoParams.put("lpUserInfo", lpUserInfo);

        HttpBody body = new HttpBody.Builder()
                .setUrl(ApiUrls.mobileAuthUrl)
                .setBodyMap(params)
                .setDataMap(userInfoParams)
                .setRetryEnabled(mIsShowLoading)
                .setRequestType(997)
                .build();
        super.request(body, new String[]{"1406"});
    }
}
