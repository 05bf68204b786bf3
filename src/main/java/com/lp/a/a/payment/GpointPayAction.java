/*
 * Sends three kinds of payment requests and turns their responses into results for listeners:
 * whether paying is open, the price details of an in-game item, and the creation of an order paid
 * with points. Each public method builds a form body from the shared app, game and cache
 * singletons and tags it with a request type (889, 888 or 887). It hands the body to the inherited
 * request, and handleResult later branches on that same type. Item details and the new order id
 * are also written into the LPPayInfo singleton, so later steps can read them without the result
 * map.
 */
package com.lp.a.a.payment;

import android.content.Context;
import android.text.TextUtils;

import com.lp.app.request.BaseRequester;
import com.lp.fgshxa.bean.LPAppInfo;
import com.lp.fgshxa.bean.LPCacheInfo;
import com.lp.fgshxa.bean.LPGameInfo;
import com.lp.fgshxa.bean.LPPayInfo;
import com.lp.network.ApiUrls;
import com.lp.network.HttpBody;
import com.lp.tool.AppUtils;
import com.lp.tool.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class GpointPayAction extends BaseRequester {



    public GpointPayAction(Context context) {
        super(context);
    }

    private void logPayAction() {
        System.out.println("com.lp.fgshxa.action.pay");
    }

    @Override
    public void handleResult(int type, String retCode , String jsonString, Map<String, Object> tagMap) {

        // Type 889 answers requestPayOpenState: only retCode "1" counts as open, any other code
        // gives isOpen false, and the result is always reported as a success.
        if (type == 889) {
            Map<String, Object> par = createParams();
            par.put("isOpen", retCode.equals("1"));
            notifyResult(par, type, true);
        }


        // For 888 the item's code, amount and currency go into LPPayInfo, not into the map, so
        // listeners must read them from LPPayInfo.
        if (type == 888) {
            Map<String, Object> par = createParams();
            String itemCode = JsonUtil.getString(jsonString, "itemCode");
            String amount = JsonUtil.getString(jsonString, "amount");
            String currency = JsonUtil.getString(jsonString, "currency");

            LPPayInfo.getInstance().setAmount(amount);
            LPPayInfo.getInstance().setCurrency(currency);
            LPPayInfo.getInstance().setItemCode(itemCode);

            notifyResult(par, type, true);

        }

        if (type == 887) {
            Map<String, Object> par = createParams();
            // An order counts as created only for retCode "9": its id goes to listeners as
            // mLPOrderId and is kept in LPPayInfo. Any other code reports failure with the
            // server's msg text.
            if (retCode.equals("9")) {
                String lpOrderId = JsonUtil.getString(jsonString, "lunplayOrderId");
                par.put("mLPOrderId", lpOrderId);
                LPPayInfo.getInstance().setLPOrderId(lpOrderId);
                notifyResult(par, type, true);
            } else {
                String label = JsonUtil.getString(jsonString, "msg");
                par.put("msg", label);
                notifyResult(par, type, false);
            }

        }

    }


    public void requestPayOpenState(){
        logPayAction();
        Map<String,String> params = new HashMap<>();
        params.put("glevel", LPGameInfo.getLevel());
        params.put("gameCode", LPAppInfo.getInstance().getGameCode());
        params.put("packageName", LPAppInfo.getInstance().getPackageName());
        params.put("os", LPAppInfo.getInstance().getOs());
        params.put("language", LPAppInfo.getInstance().getLanguage());
        // isZb is "y" when the CHANNEL meta-data value is non-empty, and "n" when it is missing or
        // empty.
        params.put("isZb", TextUtils.isEmpty(AppUtils.getMetaDataValue("CHANNEL"))?"n":"y");

        request(new HttpBody.Builder()
                .setBodyMap(params)
                .setUrl(ApiUrls.openElseUrl)
                .setRequestType(889)
                .setRetryEnabled(true)
                .build(),"1","0");
    }

    // 发送游戏内的产品ID
    public void requestItemDetail(String itemId) {
        logPayAction();
        Map<String, String> params = new HashMap<>();
        params.put("itemCode", itemId);
        params.put("gameCode", LPAppInfo.getInstance().getGameCode());
        params.put("packageName", LPAppInfo.getInstance().getPackageName());
        // The package name is sent a second time under packageNameA, with the same value.
        params.put("packageNameA", LPAppInfo.getInstance().getPackageName());
        params.put("os", LPAppInfo.getInstance().getOs());
        params.put("language", LPAppInfo.getInstance().getLanguage());


        request(new HttpBody.Builder()
                        .setBodyMap(params)
                        .setUrl(ApiUrls.productIdUrl)
                        .setRequestType(888)
                        .setRetryEnabled(true)
                        .build(),
                "1000"
        );
    }


    public void payByGpoint(String itemCode, String money, String currency) {
        Map<String, String> body = new HashMap<>();
        // payTag and payGameLpoint are fixed values, while money and currency are passed through
        // as the strings given.
        body.put("payTag", "payGpointAndLpoint");
        body.put("passport", LPCacheInfo.getPassport());
        body.put("itemCode", itemCode);
        body.put("money", money);
        body.put("currency", currency);
        body.put("roleid", LPGameInfo.getRoleId());
        body.put("payGameLpoint", "0");
        body.put("serverCode", LPGameInfo.getServerCode());
        body.put("siteCode", LPAppInfo.getInstance().getSiteCode());

        body.put("gameCode", LPAppInfo.getInstance().getGameCode());
        body.put("packageName", LPAppInfo.getInstance().getPackageName());
        body.put("packageNameA", LPAppInfo.getInstance().getPackageName());
        body.put("os", LPAppInfo.getInstance().getOs());
        body.put("language", LPAppInfo.getInstance().getLanguage());
        // The response comes back as type 887, where retCode "9" is the value handleResult treats
        // as a created order.
        request(new HttpBody.Builder()
                .setBodyMap(body)
                .setUrl(ApiUrls.initGooglePayUrl)
                .setRequestType(887)
                .setRetryEnabled(true)
                .build(), "9");

    }


}
