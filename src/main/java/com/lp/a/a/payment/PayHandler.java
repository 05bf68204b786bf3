/*
 * Requests a cash-flow item list for a given item code and payment tag, and separately extracts
 * pay-type names from item data. requestGpointPay and requestLpointPay send the same fields to the
 * same endpoint. They differ only in request type (876 or 877) and in that the lpoint variant also
 * stores its arguments. handleResult republishes the raw body under "beanJSON" for either type, so
 * listeners tell the two apart by request type.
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
import com.lp.fgshxa.bean.LPChannelItemBean;
import com.lp.fgshxa.bean.LPGameInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayHandler extends BaseRequester {

    /**
     * Both fields are written only by requestLpointPay: cashFlow receives the item code and
     * payType receives the cashFlow argument.
     */
    private String cashFlow;
    @Nullable private String payType;


    public PayHandler(Context context) {
        super(context);
    }

    private void logAction() {
        System.out.println("com.lp.fgshxa.action.pay");
    }

    @Override
    public void handleResult(int requestType, String code, String body, @Nullable Map<String, Object> params) {
        if (requestType == 877) {
            params = createParams();
            params.put("beanJSON", body);
            LogUtil.logVerbose("onSuccess " + body);
            notifyResult(params, requestType, true);
        } else if (requestType == 876) {
            params = createParams();
            params.put("beanJSON", body);
            notifyResult(params, requestType, true);
        }
    }

    public void requestGpointPay(String itemCode, @Nullable String cashFlow, String paytag) {
        logAction();

        Map<String, String> map = new HashMap<>();
        map.put("serverCode", LPGameInfo.getServerCode());
        map.put("gameCode", LPAppInfo.getInstance().getGameCode());
        map.put("packageName", LPAppInfo.getInstance().getPackageName());
        map.put("os", LPAppInfo.getInstance().getOs());
        map.put("language", LPAppInfo.getInstance().getLanguage());
        // The cashFlow key carries itemCode, while the cashFlow argument goes under "type". A null
        // payment tag or type becomes an empty string, so every key has a value.
        map.put("cashFlow", itemCode);
        map.put("paymentType", paytag == null ? "" : paytag);
        map.put("payTag", "payGpointAndLpoint");
        map.put("glevel", LPGameInfo.getLevel());
        map.put("type", cashFlow == null ? "" : cashFlow);

        request(new HttpBody.Builder().setBodyMap(map).setUrl(ApiUrls
                .cashFlowItemsUrl).setRequestType(876)
                .setRetryEnabled(true).build(), new String[]{"003"});
    }

    public void requestLpointPay(String itemCode, @Nullable String cashFlow, String paytag) {
        logAction();
        this.cashFlow = itemCode;
        this.payType = cashFlow;

        Map<String, String> map = new HashMap<>();
        map.put("serverCode", LPGameInfo.getServerCode());
        map.put("gameCode", LPAppInfo.getInstance().getGameCode());
        map.put("packageName", LPAppInfo.getInstance().getPackageName());
        map.put("os", LPAppInfo.getInstance().getOs());
        map.put("language", LPAppInfo.getInstance().getLanguage());
        map.put("cashFlow", itemCode);
        map.put("paymentType", paytag == null ? "" : paytag);
        map.put("payTag", "payGpointAndLpoint");
        map.put("glevel", LPGameInfo.getLevel());
        map.put("type", cashFlow == null ? "" : cashFlow);


        request(new HttpBody.Builder().setBodyMap(map).setUrl(ApiUrls
                .cashFlowItemsUrl).setRequestType(877)
                .setRetryEnabled(true)
                .build(), new String[]{"003"});
    }

    public List<String> parsePayTypes(String data) {
        logAction();
        LPChannelItemBean bean = JSON.parseObject(data, LPChannelItemBean.class);
        List<LPChannelItemBean.PayTypeArrayEntity> paths = bean.getPayTypeArray();
        List<String> payTypes = new ArrayList<>();
        // A missing or empty pay-type array yields an empty list, never null. The names keep the
        // array's order.
        if (null != paths && paths.size() > 0) {
            for (LPChannelItemBean.PayTypeArrayEntity entity : paths) {
                payTypes.add(entity.getPayTypeName());
            }
        }
        return payTypes;
    }


}
