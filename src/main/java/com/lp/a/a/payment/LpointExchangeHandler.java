/*
 * Runs a two-step point exchange for one cash-flow item. requestExchange stores the item and sends
 * its lpoint amount and currency to the convert endpoint (875). The reply's passport, siteCode,
 * amount, t and ck are copied into a second request built by submitExchange. That request adds the
 * stored item's payment type, item code and currency and goes to the auth-code endpoint (874), and
 * the 874 reply's url is published to listeners under "url". Because the stored item links the two
 * steps, calling requestExchange again before the first reply arrives changes which item the
 * second request describes.
 */
package com.lp.a.a.payment;

import android.content.Context;
import android.support.annotation.Nullable;

import com.lp.app.request.BaseRequester;
import com.lp.network.ApiUrls;
import com.lp.network.HttpBody;
import com.lp.tool.JsonUtil;
import com.lp.fgshxa.bean.LPAppInfo;
import com.lp.fgshxa.bean.LPCacheInfo;
import com.lp.fgshxa.bean.LPChannelItemBean;
import com.lp.fgshxa.bean.LPGameInfo;

import java.util.HashMap;
import java.util.Map;

/**请求点数兑换接口*/
public class LpointExchangeHandler extends BaseRequester {

    /**
     * Set only by requestExchange and read by submitExchange, so it is null until requestExchange
     * has been called.
     */
    private LPChannelItemBean.CashFlowItemArrayEntity cashFlowItem;

    public LpointExchangeHandler(Context context) {
        super(context);
    }


    private void logAction() {
        System.out.println("com.lp.fgshxa.action.pay");
    }

    @Override
    public void handleResult(int requestType, String code, String body, @Nullable Map<String, Object> params){
        if (requestType == 875) {
            // Values are forwarded exactly as the server returned them, so the second request uses
            // the server's amount and identity rather than the local ones.
            String passport = JsonUtil.getString(body, "passport");
            String siteCode = JsonUtil.getString(body, "siteCode");
            String amount = JsonUtil.getString(body, "amount");
            String t = JsonUtil.getString(body, "t");
            String ck = JsonUtil.getString(body, "ck");
            submitExchange(amount, siteCode, passport, t, ck);
        } else if(requestType == 874){
            // Replaces the incoming params with a fresh map, so only "url" is published.
            params = createParams();
            String url = JsonUtil.getString(body, "url");
            params.put("url", url);
            notifyResult(params,requestType,true);
        }
    }

    private void submitExchange(String amount, String siteCode, String passport, String t, String ck) {
        logAction();
        Map<String,String> map = new HashMap<>();
        map.put("amount", amount);
        map.put("t", t);
        map.put("ck", ck);
        map.put("siteCode", siteCode);
        map.put("passport", passport);
        // These three fields come from the item stored by the preceding requestExchange.
        map.put("paymentType",cashFlowItem.getPaymentType());
        map.put("itemCode",cashFlowItem.getItemCode());
        map.put("payType","paytolpoint");
        map.put("serverCode", LPGameInfo.getServerCode());
        map.put("payGameLpoint", "0");
        map.put("gameCode", LPAppInfo.getInstance().getGameCode());
        map.put("packageName", LPAppInfo.getInstance().getPackageName());
        map.put("os", LPAppInfo.getInstance().getOs());
        map.put("language", LPAppInfo.getInstance().getLanguage());
        map.put("currency", cashFlowItem.getCurrency());

        request(new HttpBody.Builder().setBodyMap(map).setUrl(ApiUrls.mycardAuthCodeUrl)
                .setRequestType(874)
                .setRetryEnabled(true)
                .build(), new String[]{"011"});
    }

    /**
     * 请求点数兑换接口
     * @param cf 进行点数兑换的商品项
     */
    public void requestExchange(LPChannelItemBean.CashFlowItemArrayEntity cf) {
        logAction();
        this.cashFlowItem = cf;
        Map<String,String> map = new HashMap<>();
        // The item's lpoint is sent as its String.valueOf text; for example, 500 becomes "500".
        map.put("amount", String.valueOf(cf.getLpoint()));
        map.put("siteCode", LPAppInfo.getInstance().getSiteCode());
        String passport = LPCacheInfo.getPassport();
        map.put("passport", passport);
        map.put("gameCode", LPAppInfo.getInstance().getGameCode());
        map.put("packageName", LPAppInfo.getInstance().getPackageName());
        map.put("os", LPAppInfo.getInstance().getOs());
        map.put("language", LPAppInfo.getInstance().getLanguage());
        map.put("currency",cf.getCurrency());

        request(new HttpBody.Builder().setBodyMap(map).setUrl(ApiUrls.mycardConvertUrl)
                .setRequestType(875)
                .setRetryEnabled(true)
                .build(), new String[]{"004"});

    }
}
