// Stand-in for Crashlytics (crash reporting service; no registry serves it here).
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    /**
     * Only logs here. Crashlytics attaches the id to crash reports.
     */
    public static void setUserIdentifier(String identifier) {
        Log.i("Crashlytics", "user " + identifier);
    }
}
