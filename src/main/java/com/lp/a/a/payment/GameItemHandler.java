/*
 * Fetches the list of purchasable game items for the current player from the cash-flow endpoint
 * and passes the parsed result to listeners. requestGameItems builds the request from cached
 * login, app and game info. BaseRequester later calls handleResult, which acts only on the same
 * request type that requestGameItems sends. It parses the body with fastjson into LPJiuGongGeInfo
 * and publishes it under "beanList".
 */
package com.lp.a.a.payment;

import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.lp.app.request.BaseRequester;
import com.lp.network.ApiUrls;
import com.lp.network.HttpBody;
import com.lp.tool.LogUtil;
import com.lp.fgshxa.bean.LPAppInfo;
import com.lp.fgshxa.bean.LPCacheInfo;
import com.lp.fgshxa.bean.LPGameInfo;
import com.lp.fgshxa.bean.LPJiuGongGeInfo;

import java.util.HashMap;
import java.util.Map;

public class GameItemHandler extends BaseRequester {


    public GameItemHandler(Context context) {
        super(context);
    }

    private void logAction() {
        System.out.println("com.lp.fgshxa.action.pay");
    }

    @Override
    public void handleResult(int requestType, String code, String body, @Nullable Map<String, Object> params) {
        logAction();
        // Replies with any other request type are ignored, and nothing is notified for them.
        if (requestType == 878) {
            LogUtil.logErrorWithTag(" " + body);
            // Logs the body's length in bytes in the platform default charset, which can differ
            // from the character count for non-ASCII text.
            LogUtil.logErrorWithTag(" " + body.getBytes().length);
            LPJiuGongGeInfo bean = JSON.parseObject(body, LPJiuGongGeInfo.class);
            LogUtil.logErrorWithTag(" " + bean.toString());
            bean.getCashFlow();
            // The incoming params are replaced with a fresh map from createParams rather than
            // extended, so listeners receive only "beanList".
            params = createParams();
            params.put("beanList", bean);
            notifyResult(params, requestType, true);
        }
    }

    /**
     * 请求游戏内商品
     */
    public void requestGameItems() {
        logAction();
        Map<String, String> map = new HashMap<>();
        String passport = LPCacheInfo.getPassport();
        map.put("passport", passport);
        map.put("glevel", LPGameInfo.getLevel());
        map.put("version", LPAppInfo.getInstance().getAppVersion());
        map.put("gameCode", LPAppInfo.getInstance().getGameCode());
        map.put("packageName", LPAppInfo.getInstance().getPackageName());
        map.put("os", LPAppInfo.getInstance().getOs());
        map.put("language", LPAppInfo.getInstance().getLanguage());
        map.put("serverCode", LPGameInfo.getServerCode());

        request(new HttpBody.Builder().setBodyMap(map).setUrl(ApiUrls.cashFlowUrl).setRequestType(878)
                .setRetryEnabled(true)
                .build(), new String[]{"003"});
    }
}
