// Stand-in for Firebase Analytics (analytics service; no registry serves it here): logs each event and
// user property under the tag "Firebase".
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    /**
     * Only writes to the log, unlike Firebase, which records the event for upload to Analytics.
     */
    public void logEvent(String name, Bundle params) {
        Log.i("Firebase", name + " " + params);
    }

    public void setUserProperty(String name, String value) {
        Log.i("Firebase", "property " + name + "=" + value);
    }

    public static class Event {
        public static final String UNLOCK_ACHIEVEMENT = "unlock_achievement";
        public static final String PRESENT_OFFER = "present_offer";
        public static final String SHARE = "share";
        public static final String EARN_VIRTUAL_CURRENCY = "earn_virtual_currency";
        public static final String JOIN_GROUP = "join_group";
        public static final String LEVEL_UP = "level_up";
        public static final String TUTORIAL_COMPLETE = "tutorial_complete";
        public static final String POST_SCORE = "post_score";
        public static final String SELECT_CONTENT = "select_content";
        public static final String SPEND_VIRTUAL_CURRENCY = "spend_virtual_currency";
    }
}
