// Stand-in for Facebook's SDK entry point (sign-in and analytics service; no registry serves it here).
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {
    private static String applicationId;

    public static void sdkInitialize(Context context) {
        Log.i("Facebook", "sdkInitialize");
    }

    /**
     * The flag is ignored here.
     */
    public static void setIsDebugEnabled(boolean enabled) {
    }

    public static void setApplicationId(String id) {
        applicationId = id;
        Log.i("Facebook", "applicationId " + applicationId);
    }
}
