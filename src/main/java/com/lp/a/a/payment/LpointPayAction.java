/*
 * Runs a points payment as a chain of requests in which each response starts the next one. A
 * passport login yields a session id, the session fetches the user's point balance, and that
 * response then requests the game and server names and the item's point price. Paying is a second
 * chain: saving the transaction parameters (879) triggers the actual charge (872). The session id
 * is kept in a field, and the balance and item price in the LPPayInfo singleton. The charge
 * therefore has its inputs only after the 883 and 880 responses have been handled. Listeners
 * receive results for 882, 881, 880 and 872.
 */
package com.lp.a.a.payment;

import android.content.Context;
import android.support.annotation.Nullable;

import com.lp.app.request.BaseRequester;
import com.lp.fgshxa.bean.LPAppInfo;
import com.lp.fgshxa.bean.LPCacheInfo;
import com.lp.fgshxa.bean.LPGameInfo;
import com.lp.fgshxa.bean.LPPayInfo;
import com.lp.network.ApiUrls;
import com.lp.network.HttpBody;
import com.lp.tool.JsonUtil;
import com.lp.tool.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LpointPayAction extends BaseRequester {

    public LpointPayAction(Context context) {
        super(context);
    }

    private void logPayAction() {
        System.out.println("com.lp.fgshxa.action.pay");
    }

    /**
     * This field is written only by the 883 branch and read by payItemWithLpoint, and it is null
     * until an 883 response has been handled.
     */
    private String sessionId;

    @Override
    public void handleResult(int type, String retCode, String jsonString, @Nullable Map<String, Object> tagMap) {

        // The 883 response feeds straight into requestUser without notifying listeners, so the
        // first result a caller of requestSessionId sees is type 882.
        if (type == 883) {
            // 用取得的 sessionID 请求用户信息
            sessionId = JsonUtil.getString(jsonString, "sessionID");
            requestUser(sessionId);
        } else if (type == 882) {

            LogUtil.logVerbose(" " + jsonString);

            // The balance fields are read from the nested user object of the response.
            JSONObject json = JsonUtil.getJsonObject(jsonString, "user");

            int totalPoint = JsonUtil.getInt(json, "totalpoint");
            int usePoint = JsonUtil.getInt(json, "usepoint");

            // 可用的 LPoint = 总数 - 已用
            usePoint = totalPoint - usePoint;
            // The balance must be stored before requestLpointValue runs below, because that
            // request sends the value from LPPayInfo as LpointValue.
            LPPayInfo.getInstance().setUserLPoint(String.valueOf(usePoint));

            String username = JsonUtil.getString(json.toString(), "username");

            Map<String, Object> par = createParams();
            par.put("usepoint", usePoint);
            par.put("username", username);

            // Both follow-up requests start before listeners hear of type 882, and their responses
            // come back as 881 and 880.
            requestUserGameInfo();
            requestLpointValue();
            notifyResult(par, type, true);
        }

        // 游戏名和服务器名
        else if (type == 881) {
            String gameName = JsonUtil.getString(jsonString, "gameName");
            String serverName = JsonUtil.getString(jsonString, "serverName");
            Map<String, Object> par = createParams();
            par.put("gameName", gameName);
            par.put("serverName", serverName);
            notifyResult(par, type, true);
        }

        // 商品信息和所需的 LPoint
        else if (type == 880) {
            // The 880 body is URL-decoded first, and both the item name and the point price are
            // read from the decoded text.
            jsonString = JsonUtil.decodeUrl(jsonString);

            LogUtil.logVerbose(" " + jsonString);
            String itemName = JsonUtil.getString(jsonString, "itemCont");
            int lpointValue = JsonUtil.getIntFromJsonString(jsonString, "lpoint");
            // The price is stored as text in LPPayInfo, and payItemWithLpoint later sends it as
            // the lpoint value.
            LPPayInfo.getInstance().setItemNeedLPoint(String.valueOf(lpointValue));

            Map<String, Object> par = createParams();
            par.put("itemCont", itemName);
            par.put("lpoint", lpointValue);
            notifyResult(par, type, true);

        }

        // 云钻支付的结果
        else if (type == 872) {
            // The charge result is passed on with msg, LPoint and orderID as strings, and it is
            // marked as a success whatever the retCode.
            String msg = JsonUtil.getString(jsonString, "msg");
            String Lpoint = JsonUtil.getString(jsonString, "LPoint");
            String orderID = JsonUtil.getString(jsonString, "orderID");
            Map<String, Object> par = createParams();
            par.put("msg", msg);
            par.put("Lpoint", Lpoint);
            par.put("orderID", orderID);
            notifyResult(par, type, true);
        }

        // 游戏参数保存后用云钻支付
        else if (type == 879) {
            // Saving the parameters sends nothing to listeners; its response only starts the
            // charge.
            payItemWithLpoint();
        }


    }


    // 保存游戏参数
    public void saveTransactionParam()
    {
        // The parameter string held in LPPayInfo is sent, and the 879 response starts
        // payItemWithLpoint, so this method is the entry point for paying.
        Map<String, String> params = new HashMap<>();
        params.put("method", "saveTransactionMobileGameParam");
        params.put("passport", LPCacheInfo.getPassport());
        params.put("param", LPPayInfo.getInstance().getParam());
        params.put("tag", "mobile");

        params.put("siteCode", LPAppInfo.getInstance().getSiteCode());
        params.put("serverCode",LPGameInfo.getServerCode());

        params.put("gameCode", LPAppInfo.getInstance().getGameCode());
        params.put("packageName", LPAppInfo.getInstance().getPackageName());
        params.put("os", LPAppInfo.getInstance().getOs());
        params.put("language", LPAppInfo.getInstance().getLanguage());


        request(new HttpBody.Builder()
                        .setUrl(ApiUrls.saveParamsAlt2Url)
                        .setBodyMap(params)
                        .setRetryEnabled(true)
                        .setRequestType(879)
                        .build(),
                "3");
    }



    // 取得 sessionId
    public void requestSessionId() {
        logPayAction();
        // The passport, t and ck all come from LPCacheInfo, and the response comes back as type
        // 883.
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
                        .setRequestType(883)
                        .build(),
                "1000");

    }

    // 获取商品的LPoint信息
    public void requestLpointValue() {
        logPayAction();
        Map<String, String> params = new HashMap<>();
        // The item code is read straight from the LPPayInfo field, and the balance is the one the
        // 882 branch has just stored.
        params.put("itemCode", LPPayInfo.getInstance().itemCode);
        params.put("LpointValue", LPPayInfo.getInstance().getUserLPoint());
        params.put("gameCode", LPAppInfo.getInstance().getGameCode());
        params.put("packageName", LPAppInfo.getInstance().getPackageName());
        params.put("os", LPAppInfo.getInstance().getOs());
        params.put("language", LPAppInfo.getInstance().getLanguage());

        request(new HttpBody.Builder()
                .setUrl(ApiUrls.payItemsUrl)
                .setBodyMap(params)
                .setRetryEnabled(true)
                .setRequestType(880)
                .build(), "003");

    }

    // 获取游戏名和服务器名
    public void requestUserGameInfo() {
        // The response comes back as type 881, carrying gameName and serverName.
        Map<String, String> params = new HashMap<>();
        params.put("serverCode",LPGameInfo.getServerCode());

        params.put("gameCode", LPAppInfo.getInstance().getGameCode());
        params.put("packageName", LPAppInfo.getInstance().getPackageName());
        params.put("os", LPAppInfo.getInstance().getOs());
        params.put("language", LPAppInfo.getInstance().getLanguage());


        request(new HttpBody.Builder()
                .setUrl(ApiUrls.storeGameInfoUrl)
                .setBodyMap(params)
                .setRetryEnabled(true)
                .setRequestType(881)
                .build(), "1");
    }


    // 重新请求 sessionId
    public void startSessionRequest()
    {
        // This restarts the whole chain from the session step, including the balance, game info
        // and item price requests that follow it.
        requestSessionId();
    }




    public void requestUser(String sessionId) {
        logPayAction();
        // The session id is sent under SessionID_LP, and the response comes back as type 882.
        Map<String, String> params = new HashMap<>();
        params.put("method", "js_getUser");
        params.put("SessionID_LP", sessionId);

        params.put("gameCode", LPAppInfo.getInstance().getGameCode());
        params.put("packageName", LPAppInfo.getInstance().getPackageName());
        params.put("os", LPAppInfo.getInstance().getOs());
        params.put("language", LPAppInfo.getInstance().getLanguage());


        request(new HttpBody.Builder()
                .setUrl(ApiUrls.userInfoAltUrl)
                .setBodyMap(params)
                .setRetryEnabled(true)
                .setRequestType(882)
                .build(), "1000");

    }


    // 使用云钻支付时真正的请求
    private void payItemWithLpoint() {
        logPayAction();

        // Every payment value here comes from earlier responses: sessionId from 883 and the point
        // price from 880. Calling this before both have been handled sends whatever those hold at
        // that moment.
        Map<String, String> params = new HashMap<>();
        params.put("serverCode",LPGameInfo.getServerCode());
        params.put("roleid", LPGameInfo.getRoleId());
        params.put("lpoint", LPPayInfo.getInstance().getItemNeedLPoint());
        params.put("SessionID_LP", sessionId);
        params.put("itemCode", LPPayInfo.getInstance().getItemCode());

        params.put("gameCode", LPAppInfo.getInstance().getGameCode());
        params.put("packageName", LPAppInfo.getInstance().getPackageName());
        params.put("os", LPAppInfo.getInstance().getOs());
        params.put("language", LPAppInfo.getInstance().getLanguage());



        request(new HttpBody.Builder()
                .setUrl(ApiUrls.chargeUrl)
                .setBodyMap(params)
                .setRetryEnabled(true)
                .setRequestType(872)
                .build(), "3000");
    }

}
