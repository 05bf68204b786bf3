/*
 * AppsFlyer conversion callback created with its SdkInitializer; it only logs the install
 * attribution data through LogUtil at verbose level.
 */
package com.lp.app.init;

import com.appsflyer.AppsFlyerConversionListener;
import com.lp.tool.LogUtil;

import java.util.Map;

/**
 * AppsFlyer 的安装归因回调
 */
class ConversionListener implements AppsFlyerConversionListener {
    final SdkInitializer owner;

    ConversionListener(SdkInitializer owner) {
        this.owner = owner;
    }

    @Override
    public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
        LogUtil.logVerbose("appsFlyer 归因 : " + conversionData);
    }
}
