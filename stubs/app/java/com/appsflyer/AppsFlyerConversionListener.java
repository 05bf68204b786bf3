// Stand-in for AppsFlyer's conversion listener (attribution service; no registry serves it here).
package com.appsflyer;

import java.util.Map;

/**
 * AppsFlyer's listener also has failure and app-open callbacks.
 */
public interface AppsFlyerConversionListener {
    void onInstallConversionDataLoaded(Map<String, String> conversionData);
}
