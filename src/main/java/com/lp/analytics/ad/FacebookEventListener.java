/*
 * Turns a server reply into Facebook App Events. When the reply's code is "1001", each entry of
 * its sendData array is routed by its type to an AppEventsLogger call. The call's parameters are
 * read at that moment from the cached passport, game code, server code, role id and level. Each
 * entry gets a fresh logger built from the stored Context. A parsing or logging error is printed
 * and ends processing of the reply.
 */
package com.lp.analytics.ad;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.lp.network.HttpClient;
import com.lp.tool.JsonUtil;
import com.lp.fgshxa.bean.LPAppInfo;
import com.lp.fgshxa.bean.LPCacheInfo;
import com.lp.fgshxa.bean.LPGameInfo;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Currency;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no state of its own beyond two final references; everything logged is read fresh from
 * LPGameInfo, LPCacheInfo and LPAppInfo at the moment each entry is handled.
 */
class FacebookEventListener implements HttpClient.RequestListener {

    final EventTracker controller;
    final Context context;


    FacebookEventListener(EventTracker tracker, Context context) {
        this.controller = tracker;
        this.context = context;
    }


    /**
     * The second argument is read as the JSON body of the reply. statusCode and content are not
     * consulted, so dispatch depends only on the body's code and sendData fields.
     */
    @Override
    public void onSuccess(int statusCode, String sessionId, String... content) {
        String errorCode = JsonUtil.getString(sessionId, "code");
        // Replies whose code is empty or anything other than "1001" are dropped without logging;
        // TextUtils.isEmpty also covers a null code before equals is reached.
        if (!TextUtils.isEmpty(errorCode) && errorCode.equals("1001")) {
            try {
                // sendData holds a JSON array encoded as a string inside the reply, so it is
                // parsed a second time here.
                String jsonResult = JsonUtil.getString(sessionId, "sendData");
                JSONArray array = new JSONArray(jsonResult);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        // Each entry is turned back into text because JsonUtil.getString takes
                        // JSON text. type selects the branch, and data is used only by Purchase.
                        String type = JsonUtil.getString(obj.toString(), "type");
                        String data = JsonUtil.getString(obj.toString(), "data");
                        // Built once per entry from the current time in milliseconds and the role
                        // id, e.g. 1234567 and role "r9" give "1234567_r9". Only the Purchase,
                        // AddInfo and InitiatedCheckout branches send it, in the content-type
                        // slot.
                        String userAccesstoken = String.valueOf(Calendar.getInstance().getTimeInMillis()) + "_" + LPGameInfo.getRoleId();

                        // Types are matched case-sensitively, and an entry whose type fits no
                        // branch is skipped without logging.
                        if (type.equals("Purchase")) {

                            // The parameter keys are Facebook's standard ones but carry this
                            // game's values: passport as content id, game code as description,
                            // server code as search string and role id as max rating value.
                            AppEventsLogger logger = AppEventsLogger.newLogger(context);
                            Bundle params = new Bundle();
                            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, LPCacheInfo.getPassport());
                            params.putString(AppEventsConstants.EVENT_PARAM_DESCRIPTION, LPAppInfo.getInstance().getGameCode());
                            params.putString(AppEventsConstants.EVENT_PARAM_SEARCH_STRING, LPGameInfo.getServerCode());
                            params.putString(AppEventsConstants.EVENT_PARAM_MAX_RATING_VALUE, LPGameInfo.getRoleId());
                            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, userAccesstoken);
                            // data must parse as a decimal, e.g. "30" logs a purchase of 30 in
                            // TWD; a non-numeric value throws NumberFormatException here.
                            logger.logPurchase(new BigDecimal(data), Currency.getInstance("TWD"), params);
                            Log.d("lpSDK", "fb_Purchase");

                        } else if (type.equals("Level")) {
                            AppEventsLogger logger = AppEventsLogger.newLogger(context);
                            Bundle params = new Bundle();
                            // The level comes from LPGameInfo at handling time, not from the
                            // entry's data field.
                            params.putString(AppEventsConstants.EVENT_PARAM_LEVEL, LPGameInfo.getLevel());
                            logger.logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL, params);
                            Log.d("lpSDK", "fb_Level");

                        } else if (type.equals("CompleteRegistration")) {
                            AppEventsLogger logger = AppEventsLogger.newLogger(context);
                            Bundle params = new Bundle();
                            // The registration method is always the literal "facebook", whatever
                            // the entry contains.
                            params.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, "facebook");
                            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, LPCacheInfo.getPassport());
                            params.putString(AppEventsConstants.EVENT_PARAM_SEARCH_STRING, LPGameInfo.getServerCode());
                            params.putString(AppEventsConstants.EVENT_PARAM_MAX_RATING_VALUE, LPGameInfo.getRoleId());
                            params.putString(AppEventsConstants.EVENT_PARAM_DESCRIPTION, LPAppInfo.getInstance().getGameCode());
                            logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, params);
                            Log.d("lpSDK", "fb_CompleteRegistration");

                        } else if (type.equals("TutorialCompletion")) {
                            // Sends the same four identity parameters as Purchase but without the
                            // timestamped token.
                            AppEventsLogger logger = AppEventsLogger.newLogger(context);
                            Bundle params = new Bundle();
                            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, LPCacheInfo.getPassport());
                            params.putString(AppEventsConstants.EVENT_PARAM_DESCRIPTION, LPAppInfo.getInstance().getGameCode());
                            params.putString(AppEventsConstants.EVENT_PARAM_SEARCH_STRING, LPGameInfo.getServerCode());
                            params.putString(AppEventsConstants.EVENT_PARAM_MAX_RATING_VALUE, LPGameInfo.getRoleId());
                            logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_TUTORIAL, params);
                            Log.d("lpSDK", "fb_TutorialCompletion");
                        } else if (type.equals("AddInfo")) {

                            // Sent as Facebook's added-payment-info event with the four identity
                            // parameters plus the timestamped token.
                            Bundle params = new Bundle();
                            AppEventsLogger logger = AppEventsLogger.newLogger(context);
                            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, LPCacheInfo.getPassport());
                            params.putString(AppEventsConstants.EVENT_PARAM_DESCRIPTION, LPAppInfo.getInstance().getGameCode());
                            params.putString(AppEventsConstants.EVENT_PARAM_SEARCH_STRING, LPGameInfo.getServerCode());
                            params.putString(AppEventsConstants.EVENT_PARAM_MAX_RATING_VALUE, LPGameInfo.getRoleId());
                            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, userAccesstoken);
                            logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_PAYMENT_INFO, params);
                            Log.d("lpSDK", "fb_AddInfo");

                        } else if (type.equals("InitiatedCheckout")) {
                            AppEventsLogger logger = AppEventsLogger.newLogger(context);
                            Bundle params = new Bundle();
                            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, LPCacheInfo.getPassport());
                            params.putString(AppEventsConstants.EVENT_PARAM_DESCRIPTION, LPAppInfo.getInstance().getGameCode());
                            params.putString(AppEventsConstants.EVENT_PARAM_SEARCH_STRING, LPGameInfo.getServerCode());
                            params.putString(AppEventsConstants.EVENT_PARAM_MAX_RATING_VALUE, LPGameInfo.getRoleId());
                            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, userAccesstoken);
                            logger.logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, params);
                            Log.d("lpSDK", "fb_InitiatedCheckout");

                        } else if (type.equals("UnlockedAchievement")) {
                            AppEventsLogger logger = AppEventsLogger.newLogger(context);
                            Bundle params = new Bundle();
                            // Only the event name is sent, with no parameters.
                            logger.logEvent(AppEventsConstants.EVENT_NAME_UNLOCKED_ACHIEVEMENT);
                            Log.d("lpSDK", "fb_UnlockedAchievement");
                        }

                    }
                }


            } catch (Exception e) {
                // Any exception ends the whole loop, so one bad entry stops every entry after it,
                // while entries before it have already been logged.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(int statusCode, String content) {
    }

}
