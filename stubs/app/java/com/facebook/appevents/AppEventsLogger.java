// Stand-in for Facebook's AppEventsLogger (analytics service; no registry serves it here): logs each event
// with its values under the tag "Facebook".
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Only logs. Facebook's logger sends the events to Facebook.
 */
public class AppEventsLogger {

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.i("Facebook", eventName);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i("Facebook", eventName + " " + parameters);
    }

    public void logPurchase(BigDecimal amount, Currency currency, Bundle parameters) {
        Log.i("Facebook", "purchase " + amount + " " + currency + " " + parameters);
    }
}
