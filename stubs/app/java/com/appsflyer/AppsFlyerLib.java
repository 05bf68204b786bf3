// Stand-in for AppsFlyer's SDK (attribution service; no registry serves it here): logs each event
// with its values under the tag "AppsFlyer" and hands the conversion listener the install's attribution once.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private String devKey;
    private String androidId;
    private String currencyCode;
    private AppsFlyerConversionListener conversionListener;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void init(String devKey, AppsFlyerConversionListener conversionListener) {
        this.devKey = devKey;
        this.conversionListener = conversionListener;
    }

    public void setAndroidIdData(String androidId) {
        this.androidId = androidId;
    }

    public void setDebugLog(boolean debug) {
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /**
     * Calls the listener at once with a fixed organic attribution and then drops it, unlike
     * AppsFlyer, which fetches attribution from its servers.
     */
    public void startTracking(Application application) {
        Log.i("AppsFlyer", "startTracking devKey=" + devKey + " androidId=" + androidId + " currency=" + currencyCode);
        if (conversionListener != null) {
            Map<String, String> attribution = new HashMap<>();
            attribution.put("af_status", "Organic");
            attribution.put("install_time", String.valueOf(System.currentTimeMillis()));
            conversionListener.onInstallConversionDataLoaded(attribution);
            conversionListener = null;
        }
    }

    /**
     * Only logs the event; the real SDK sends it to AppsFlyer.
     */
    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i("AppsFlyer", eventName + " " + eventValues);
    }
}
