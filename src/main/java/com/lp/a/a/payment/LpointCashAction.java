/*
 * Handles buying points with cash in three steps: asking whether a tip should be shown, creating a
 * top-up order from a chosen amount entry plus contact details, and submitting a payment id
 * together with the order id. Each request carries the shared passport, game and app values. Each
 * also carries a request type (871, 870 or 869) that handleResult compares against. handleResult
 * has branches for 871 and 870 only, copying response values into a fresh result map for
 * listeners.
 */
package com.lp.a.a.payment;

import android.content.Context;
import android.support.annotation.Nullable;

import com.lp.app.request.BaseRequester;
import com.lp.fgshxa.bean.LPAppInfo;
import com.lp.fgshxa.bean.LPCacheInfo;
import com.lp.fgshxa.bean.LPChannelItemBean;
import com.lp.fgshxa.bean.LPGameInfo;
import com.lp.network.ApiUrls;
import com.lp.network.HttpBody;
import com.lp.tool.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class LpointCashAction extends BaseRequester {

    public LpointCashAction(Context context) {
        super(context);
    }

    private void logPayAction() {
        System.out.println("com.lp.fgshxa.action.pay");
    }

    @Override
    public void handleResult(int type, String retCode, String jsonString, @Nullable Map<String, Object> tagMap) {
        // Logging happens on every response, before the type is checked.
        logPayAction();

        if (type == 871) {
            Map<String, Object> res = createParams();
            // isShowTip is true only for retCode "3". Writing "3".equals(retCode) also yields
            // false, not an exception, when retCode is null.
            res.put("isShowTip", "3".equals(retCode));
            notifyResult(res, type, true);
            return;
        }
        if (type == 870) {
            Map<String, Object> res = createParams();

            // The five order fields are read as strings and copied under the same keys the
            // response uses. For example, the amount stays as text and is not parsed.
            String amount = JsonUtil.getString(jsonString, "amount");
            String clientId = JsonUtil.getString(jsonString, "clientID");
            String currency = JsonUtil.getString(jsonString, "currency");
            String lpOrderId = JsonUtil.getString(jsonString, "lpOrderID");
            String productName = JsonUtil.getString(jsonString, "productName");

            res.put("amount", amount);
            res.put("clientID", clientId);
            res.put("currency", currency);
            res.put("lpOrderID", lpOrderId);
            res.put("productName", productName);

            notifyResult(res, type, true);

        }
    }


    // 查询是否需要显示提示
    public void requestShowTip() {
        logPayAction();
        // The response comes back as type 871, where retCode "3" is the value handleResult turns
        // into isShowTip true.
        Map<String, String> params = new HashMap<>();
        params.put("passport", LPCacheInfo.getPassport());
        params.put("gameCode", LPAppInfo.getInstance().getGameCode());
        params.put("packageName", LPAppInfo.getInstance().getPackageName());
        params.put("os", LPAppInfo.getInstance().getOs());
        params.put("language", LPAppInfo.getInstance().getLanguage());


        request(new HttpBody.Builder()
                        .setBodyMap(params)
                        .setUrl(ApiUrls.paypalCheckUrl)
                        .setRequestType(871)
                        .setRetryEnabled(true)
                        .build(),
                "2", "3"
        );
    }


    // 创建充值 LPoint 的订单
    public void requestPayToLpoint(LPChannelItemBean.CashFlowItemArrayEntity entity, String phoneNum, String email) {
        logPayAction();

        Map<String, String> params = new HashMap<>();
        // money is the entity's amount converted with String.valueOf, and currency comes from the
        // same entity, so both describe one cash-flow item.
        params.put("money", String.valueOf(entity.getAmount()));
        params.put("currency", entity.getCurrency());
        // The phone number and email are sent exactly as the caller passes them.
        params.put("tele", phoneNum);
        params.put("email", email);
        params.put("siteCode", LPAppInfo.getInstance().getSiteCode());
        params.put("passport", LPCacheInfo.getPassport());
        // payType is the fixed value paytolpoint, and the response comes back as type 870 with the
        // order fields.
        params.put("payType", "paytolpoint");

        params.put("serverCode",LPGameInfo.getServerCode());

        params.put("gameCode", LPAppInfo.getInstance().getGameCode());
        params.put("packageName", LPAppInfo.getInstance().getPackageName());
        params.put("os", LPAppInfo.getInstance().getOs());
        params.put("language", LPAppInfo.getInstance().getLanguage());


        request(new HttpBody.Builder()
                        .setBodyMap(params)
                        .setUrl(ApiUrls.initPaypalUrl)
                        .setRequestType(870)
                        .setRetryEnabled(true)
                        .build(),
                "6"
        );
    }


    /**
     * 提交支付返回的 paymentID 和订单号
     */
    public void checkPaymentStatus(String paymentStr, String mLPOrderId) {
        // paymentStr is sent as paymentID and mLPOrderId as lpOrderId, pairing an outside payment
        // with an order id such as the lpOrderID reported for type 870.
        Map<String, String> params = new HashMap<>();
        params.put("siteCode", LPAppInfo.getInstance().getSiteCode());
        params.put("passport", LPCacheInfo.getPassport());
        params.put("paymentID", paymentStr);
        params.put("lpOrderId", mLPOrderId);

        params.put("gameCode", LPAppInfo.getInstance().getGameCode());
        params.put("packageName", LPAppInfo.getInstance().getPackageName());
        params.put("os", LPAppInfo.getInstance().getOs());
        params.put("language", LPAppInfo.getInstance().getLanguage());


        request(new HttpBody.Builder()
                        .setBodyMap(params)
                        .setUrl(ApiUrls.paypalFeedbackUrl)
                        .setRequestType(869)
                        .setRetryEnabled(true)
                        .build(),
                "9");


    }
}
