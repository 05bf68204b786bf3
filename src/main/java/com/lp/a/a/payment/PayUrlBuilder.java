/*
 * Builds GET URLs for two payment web pages from the cached passport, app and game info, and a
 * device string. buildLpointUrl adds the item's lpoint amount and targets initMolUrl; buildPayUrl
 * sends the same fields without an amount to initMolPinUrl. Both pass their map to buildUrl, which
 * appends key=value pairs without encoding. The class sends no request itself, so handleResult
 * only logs.
 */
package com.lp.a.a.payment;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;

import com.lp.app.request.BaseRequester;
import com.lp.network.ApiUrls;
import com.lp.tool.AppUtils;
import com.lp.tool.MachineNumberManager;
import com.lp.fgshxa.bean.LPAppInfo;
import com.lp.fgshxa.bean.LPCacheInfo;
import com.lp.fgshxa.bean.LPChannelItemBean;
import com.lp.fgshxa.bean.LPGameInfo;

import java.util.HashMap;
import java.util.Map;

public class PayUrlBuilder extends BaseRequester {


    public PayUrlBuilder(Context context) {
        super(context);
    }

    private void logAction() {
        System.out.println("com.lp.fgshxa.action.pay");
    }

    private static void logActionStatic() {
        System.out.println("com.lp.fgshxa.action.pay");
    }

    @Override
    public void handleResult(int requestType, String code, String body, @Nullable Map<String, Object> params) {
        logAction();
    }

    public String buildLpointUrl(LPChannelItemBean.CashFlowItemArrayEntity cf) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("passport", LPCacheInfo.getPassport());
        paramsMap.put("lpoint", String.valueOf(cf.getLpoint()));
        paramsMap.put("siteCode", LPAppInfo.getInstance().getSiteCode());
        paramsMap.put("gameCode", LPAppInfo.getInstance().getGameCode());
        paramsMap.put("serverCode", LPGameInfo.getServerCode());
        paramsMap.put("roleid", LPGameInfo.getRoleId());
        // Joins the Android ID, device model, network type, OS release and the literal "android"
        // with commas, in that order.
        paramsMap.put("device_information", MachineNumberManager.getInstance().getAndroidId(context)
                + "," + android.os.Build.MODEL + "," + AppUtils.getNetworkType(context)
                + "," + Build.VERSION.RELEASE + "," + "android");
        paramsMap.put("payTag", "payGpointAndLpoint");
        paramsMap.put("payGameLpoint", "0");
        paramsMap.put("packageName", LPAppInfo.getInstance().getPackageName());
        paramsMap.put("os", LPAppInfo.getInstance().getOs());
        paramsMap.put("language", LPAppInfo.getInstance().getLanguage());

        String url = buildUrl(ApiUrls.initMolUrl, paramsMap);
        return url;
    }

    /**
     * Appends "?" only when the base URL has none, then joins the entries with "&" in HashMap
     * iteration order, which is unspecified. For example, base "pay" with {a=1, b=2} yields either
     * "pay?a=1&b=2" or "pay?b=2&a=1".
     */
    private static String buildUrl(String url, Map<String, String> params) {
        logActionStatic();
        params.entrySet();
        StringBuilder builds = new StringBuilder(url);
        if (!url.contains("?")) {
            builds.append("?");
        }
        // An empty map leaves only the base URL and the "?".
        if (params != null && params.size() > 0) {
            int i = 0;
            for (String key : params.keySet()) {
                if (i != 0) {
                    builds.append("&");
                }
                builds.append(key);
                builds.append("=");
                builds.append(params.get(key));
                i++;
            }
        }
        return builds.toString();
    }

    public String buildPayUrl(LPChannelItemBean.CashFlowItemArrayEntity cf) {
        Map<String, String> top = new HashMap<>();
        String passport = LPCacheInfo.getPassport();
        top.put("passport", passport);
        top.put("siteCode", LPAppInfo.getInstance().getSiteCode());
        top.put("gameCode", LPAppInfo.getInstance().getGameCode());
        top.put("serverCode", LPGameInfo.getServerCode());
        top.put("roleid", LPGameInfo.getRoleId());
        top.put("device_information", MachineNumberManager.getInstance().getAndroidId(context)
                + "," + Build.MODEL
                + "," + AppUtils.getNetworkType(context)
                + "," + android.os.Build.VERSION.RELEASE
                + "," + "android");

        top.put("payTag", "payGpointAndLpoint");
        top.put("payGameLpoint", "0");
        top.put("packageName", LPAppInfo.getInstance().getPackageName());
        top.put("os", LPAppInfo.getInstance().getOs());
        top.put("language", LPAppInfo.getInstance().getLanguage());
        String url = buildUrl(ApiUrls.initMolPinUrl, top);
        return url;
    }
}
