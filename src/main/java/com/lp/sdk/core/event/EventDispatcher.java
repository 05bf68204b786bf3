/*
 * Lazily created singleton that posts a named event to ApiUrls.sendDataUrl, attaching the app's
 * identity from LPAppInfo, the passport from LPCacheInfo and the current role from LPGameInfo. The
 * values are read at each call, so the role and level are whatever was stored last. The given
 * listener receives the HTTP answer; nothing here reads that answer.
 */
package com.lp.sdk.core.event;

import com.lp.fgshxa.bean.LPAppInfo;
import com.lp.fgshxa.bean.LPCacheInfo;
import com.lp.fgshxa.bean.LPGameInfo;
import com.lp.network.ApiUrls;
import com.lp.network.HttpBody;
import com.lp.network.HttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 把事件连同游戏和角色信息发到服务器，服务器的回答交给传入的 listener
 */
public class EventDispatcher {

    private static EventDispatcher instance;

    public static EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }

    public void dispatch(HttpClient.RequestListener listener, String eventName) {
        // A fresh map is built on every call, so one event's parameters never carry over into the
        // next.
        Map<String, String> params = new HashMap<>();
        params.put("eventName", eventName);
        params.put("gameCode", LPAppInfo.getInstance().getGameCode());
        params.put("siteCode", LPAppInfo.getInstance().getSiteCode());
        params.put("packageName", LPAppInfo.getInstance().getPackageName());
        params.put("os", LPAppInfo.getInstance().getOs());
        params.put("language", LPAppInfo.getInstance().getLanguage());
        // HashMap accepts null values, so a missing passport or role is still added as an entry
        // with a null value.
        params.put("passport", LPCacheInfo.getPassport());
        params.put("roleId", LPGameInfo.getRoleId());
        params.put("roleName", LPGameInfo.getRoleName());
        params.put("serverCode", LPGameInfo.getServerCode());
        params.put("level", LPGameInfo.getLevel());

        HttpClient.getInstance().post(new HttpBody.Builder()
                .setUrl(ApiUrls.sendDataUrl)
                .setBodyMap(params)
                .build(), listener);
    }
}
