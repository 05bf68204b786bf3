/*
 * Starts the third-party SDKs the app reports to: AppsFlyer tracking, the Facebook SDK and
 * Crashlytics through Fabric. init runs the three in that order on the given Application. Keys and
 * the currency code come from string resources read through ResourceUtils. The Android ID from
 * LPAppInfo serves as both the AppsFlyer device id and the Crashlytics user identifier.
 */
package com.lp.app.init;

import android.app.Application;

import com.appsflyer.AppsFlyerLib;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.lp.fgshxa.bean.LPAppInfo;
import com.lp.tool.LogUtil;
import com.lp.tool.ResourceUtils;

import io.fabric.sdk.android.Fabric;

public class SdkInitializer {
    public static SdkInitializer instance;

    /**
     * Created on the first call and reused afterwards; because the field is public, it can also be
     * replaced directly.
     */
    public static SdkInitializer getInstance() {
        if (instance == null) {
            instance = new SdkInitializer();
        }
        return instance;
    }

    public void init(Application application) {
        initAppsFlyer(application);
        initFacebook(application);
        initCrashlytics(application);

    }

    private void initAppsFlyer(Application application) {
        logInitAction();
        ConversionListener conversionDataListener = new ConversionListener(this);
        // init only receives the key and listener; tracking begins at startTracking below, after
        // the Android ID and currency have been set.
        AppsFlyerLib.getInstance().init(ResourceUtils.getString(application.getApplicationContext(), "af_key"), conversionDataListener);
        String androidID = LPAppInfo.getInstance().getAndroidID(application.getApplicationContext());
        AppsFlyerLib.getInstance().setAndroidIdData(androidID);

        AppsFlyerLib.getInstance().setDebugLog(true);

        String currencyCode = ResourceUtils.getString(application.getApplicationContext(), "af_currency");
        AppsFlyerLib.getInstance().setCurrencyCode(currencyCode);

        AppsFlyerLib.getInstance().startTracking(application);

        LogUtil.logVerbose("appsFlyer初始化 :AndroidID : " + androidID + " af_currency :" + currencyCode);
    }

    private void initFacebook(Application application) {
        FacebookSdk.sdkInitialize(application.getApplicationContext());
        FacebookSdk.setIsDebugEnabled(true);
        // The application id is set after sdkInitialize has run.
        FacebookSdk.setApplicationId(ResourceUtils.getString
                (application.getApplicationContext(), "facebook_app_id"));
    }

    private void initCrashlytics(Application application) {
        Fabric.with(new Fabric.Builder(application)
                .kits(new Crashlytics())
                .debuggable(true)
                .build());
        // Runs after Fabric.with, so the Crashlytics kit is registered before the user identifier
        // is set.
        Crashlytics.setUserIdentifier(LPAppInfo.getInstance().getAndroidID(application));
    }

    private void logInitAction() {
        System.out.println("com.lp.fgshxa.action.init");
    }
}
