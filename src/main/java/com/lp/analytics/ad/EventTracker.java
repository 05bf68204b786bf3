/*
 * Sends each analytics event to AppsFlyer, Facebook and Firebase, and in debug builds shows it in
 * a popup over the game. trackEvent and trackBasicEvent cover ordinary events; trackPurchase and
 * trackPurchaseEvent cover revenue. Each call reads app, role, account and order fields from the
 * LPAppInfo, LPGameInfo, LPCacheInfo and LPPayInfo holders at send time, so those must be filled
 * first for the fields to carry values. An exception in the send path is caught and reported to
 * AppsFlyer as lp_event_error rather than thrown to the caller. The one shared instance also
 * caches the debug popup window.
 */
package com.lp.analytics.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lp.fgshxa.bean.LPAppInfo;
import com.lp.fgshxa.bean.LPCacheInfo;
import com.lp.fgshxa.bean.LPGameInfo;
import com.lp.fgshxa.bean.LPPayInfo;
import com.lp.sdk.core.event.EventDispatcher;
import com.lp.tool.AppUtils;
import com.lp.tool.LogUtil;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/************************************************************************
 * Class Description %%%%%%%%%%EventTracker.java
 * <p/>
 * 事件跟踪类， 单例模式
 ************************************************************************/
public class EventTracker {
    /**
     * Shared instance, created on the first getInstance call and then reused.
     */
    private static EventTracker mInstance;
    /**
     * Debug popup, built lazily by getPopupWindow and dropped by resetPopup.
     */
    private PopupWindow popupWindow;

    /**
     * Lazily creates the instance; with no locking, two threads calling this at once could each
     * create one.
     */
    public static EventTracker getInstance() {
        printStaticTag();
        if (mInstance == null) {
            mInstance = new EventTracker();
        }
        return mInstance;
    }


    /**
     * 上报错误事件到 AppsFlyer
     *
     * @param context
     * @param message
     */
    private void trackError(final Context context, final String message) {
        // The message goes under the single key "error", e.g.
        // {error=java.lang.NumberFormatException: ...}.
        Map<String, Object> error = new HashMap<>();
        error.put("error", message);
        AppsFlyerLib.getInstance().trackEvent(context, "lp_event_error", error);
    }

    /**
     * 通过这个方法显示提示信息，方便测试
     *
     * @param mContext
     * @param eventName
     */
    private void showOverlay(final Context mContext, final String eventName) {

        try {
            // Both checks must pass: debug logging is on and this app's package owns the top
            // activity, so release builds and background states show nothing.
            if (LogUtil.isDebugEnabled() && AppUtils.isTopActivity(mContext, LPAppInfo.getInstance().getPackageName())) {
                Activity activity = LPAppInfo.getInstance().getGameActivity();
                if (activity != null) {
                    final View rootView = activity.getWindow().getDecorView();
                    // Posting to the decor view runs the popup work on that window's UI thread,
                    // even when tracking is called from another thread.
                    rootView.post(new PopupTextRunnable(this, activity, eventName, rootView));
                }
            }
        } catch (Exception e) {

            // Any failure here is swallowed so the debug overlay can never interrupt event
            // delivery.
            e.printStackTrace();
        }
    }

    /*支付接口*/
    public void trackPurchase(final Context context, String revenue){

        // Same as trackPurchaseEvent with no extra map; revenue must be a decimal string such as
        // "0.99".
        trackPurchaseEvent(context,revenue,null);
    }

    /**
     * Track purchase events with Facebook, AppsFlyer and Firebase.
     *
     * @param revenue
     */
    public void trackPurchaseEvent(final Context context, String revenue, Map purChaseMap) {

        // The three sends run in order and share one try, so an exception in an earlier one skips
        // the later ones.
        try {
            LogUtil.logVerbose(" lPpurchaseEvent " + revenue);
            // Facebook goes first and parses the price with BigDecimal; a null or non-numeric
            // price ends the whole purchase here, and AppsFlyer and Firebase get nothing.
            logFacebookPurchase(context, revenue);
            trackAppsFlyerPurchase(context, revenue);
            logFirebasePurchase(context, revenue);
        } catch (Exception e) {
            // A failed purchase is still visible as lp_event_error on AppsFlyer, carrying the
            // exception text.
            trackError(context, e.toString());
        }
    }

    /*
     * track events with
     *AppsFlyer
     *facebook
     *firebase
     *
     * @param eventValue
     */

    public void trackEvent(final Context context, String eventName, @Nullable Bundle eventValue) {
        // Order: AppsFlyer, Facebook, Firebase, dispatcher, then debug log and overlay; an
        // exception stops the remaining steps and is reported instead.
        logPackageName();
        try {
            // AppsFlyer receives the fixed context fields built in trackAppsFlyerEvent, not the
            // caller's bundle.
            trackAppsFlyerEvent(context, eventName, eventValue);
            // Facebook is always sent by name only, with no parameters.
            trackSimpleEvent(context, eventName);
            logFirebaseEvent(context, eventName, eventValue);

            // The dispatcher gets a FacebookEventListener bound to this tracker and context along
            // with the event name.
            dispatchAsync(context, eventName);

            LogUtil.logVerboseWithTag("lPEvent :  " + eventName);
            // Overlay text looks like "level_up  parameter : {...}", or ends in "null" when no
            // bundle was given.
            showOverlay(context, eventName + "  parameter : " + bundleToJson(eventValue));

        } catch (Exception e) {

            // Report failures from any of the sends to AppsFlyer rather than to the caller.
            trackError(context, e.toString());
        }
    }

    /**
     * Sends to Facebook only; the name is translated by logFacebookEvent.
     */
    public void trackSimpleEvent(final Context context,String eventName){
        logPackageName();
        logFacebookEvent(context, eventName, null);
    }

    /*
     * track events without parameters with
     *AppsFlyer
     *facebook
     *firebase
     *
     * @param eventName
     */

    public void trackBasicEvent(final Context context, String eventName) {
        logPackageName();
        // Runs the full trackEvent path with a null bundle, so Firebase gets no parameters and the
        // overlay shows "null".
        trackEvent(context, eventName, null);
    }


    /**
     * hand the event to the event dispatcher
     *
     * @param eventName
     */
    private void dispatchAsync(final Context context, String eventName) {

        // A new listener is created for every event.
        EventDispatcher.getInstance().dispatch(new FacebookEventListener(this,context), eventName);
    }

    /**
     * log event exit with appsFlyer.
     *
     * @param eventName
     * @param eventValue
     */
    private void trackAppsFlyerEvent(Context context, String eventName, @Nullable Bundle eventValue) {
        logPackageName();
        // A fresh map per event; every value is read from the holders now, so an empty role or
        // order shows up as whatever those holders return.
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("os", LPAppInfo.getInstance().getOs());
        eventValues.put("siteCode", LPAppInfo.getInstance().getSiteCode());
        eventValues.put("gameCode", LPAppInfo.getInstance().getGameCode());
        eventValues.put("androidID", LPAppInfo.getInstance().getAndroidID(context));
        eventValues.put("appVersion", LPAppInfo.getInstance().getAppVersion());

        // Role fields come from static getters and reflect the last saved server info and level.
        eventValues.put("roleId", LPGameInfo.getRoleId());
        eventValues.put("serverCode", LPGameInfo.getServerCode());
        eventValues.put("level", LPGameInfo.getLevel());
        eventValues.put("roleName", LPGameInfo.getRoleName());

        // Order fields hold the latest pay attempt and are attached to every event, not only pay
        // events.
        eventValues.put("passPort", LPCacheInfo.getPassport());
        eventValues.put("itemCode", LPPayInfo.getInstance().getItemCode());

        eventValues.put("orderID", LPPayInfo.getInstance().getLPOrderId());

        // The event name passes through unchanged.
        AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValues);
    }

    /*track appsFlyer purchase event*/
    private void trackAppsFlyerPurchase(final Context context, String price) {
        logPackageName();
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("os", LPAppInfo.getInstance().getOs());
        eventValues.put("siteCode", LPAppInfo.getInstance().getSiteCode());
        eventValues.put("gameCode", LPAppInfo.getInstance().getGameCode());
        eventValues.put("androidID", LPAppInfo.getInstance().getAndroidID(context));
        eventValues.put("appVersion", LPAppInfo.getInstance().getAppVersion());
        eventValues.put("roleId", LPGameInfo.getRoleId());
        eventValues.put("serverCode", LPGameInfo.getServerCode());
        eventValues.put("level", LPGameInfo.getLevel());
        eventValues.put("roleName", LPGameInfo.getRoleName());

        eventValues.put("passPort", LPCacheInfo.getPassport());
        eventValues.put("itemCode", LPPayInfo.getInstance().getItemCode());
        eventValues.put("orderID", LPPayInfo.getInstance().getLPOrderId());
        // Revenue stays the caller's string, e.g. "0.99", and is not parsed here.
        eventValues.put("af_revenue", price);

        // Uses the fixed name af_purchase whatever event triggered the purchase.
        AppsFlyerLib.getInstance().trackEvent(context, "af_purchase", eventValues);
    }

    /**
     * log event with FireBase.
     *
     * @param eventName
     * @param eventValue
     */
    public void logFirebaseEvent(Context context, String eventName, @Nullable Bundle eventValue) {

        try {
            // A name in eventsMap is translated to its mapped name; any other name skips to the
            // plain logEvent below.
            if(LPEventsConstants.eventsMap!=null&&LPEventsConstants.eventsMap.containsKey(eventName))
            {

                // A key present with a null value makes this switch throw; the catch then falls
                // through to logging the original name.
                switch (LPEventsConstants.eventsMap.get(eventName)) {
                    case FirebaseAnalytics.Event.UNLOCK_ACHIEVEMENT:
                        // For each of the ten listed standard events, the user property of the
                        // same name is cleared (set to null) before logging; other mapped names
                        // just log.
                        FirebaseAnalytics.getInstance(context).setUserProperty(FirebaseAnalytics.Event.UNLOCK_ACHIEVEMENT,null);
                        break;
                    case FirebaseAnalytics.Event.PRESENT_OFFER:
                        FirebaseAnalytics.getInstance(context).setUserProperty(FirebaseAnalytics.Event.PRESENT_OFFER,null);
                        break;
                    case FirebaseAnalytics.Event.SHARE:
                        FirebaseAnalytics.getInstance(context).setUserProperty(FirebaseAnalytics.Event.SHARE,null);
                        break;
                    case FirebaseAnalytics.Event.EARN_VIRTUAL_CURRENCY:
                        FirebaseAnalytics.getInstance(context).setUserProperty(FirebaseAnalytics.Event.EARN_VIRTUAL_CURRENCY,null);
                        break;
                    case FirebaseAnalytics.Event.JOIN_GROUP:
                        FirebaseAnalytics.getInstance(context).setUserProperty(FirebaseAnalytics.Event.JOIN_GROUP,null);
                        break;
                    case FirebaseAnalytics.Event.LEVEL_UP:
                        FirebaseAnalytics.getInstance(context).setUserProperty(FirebaseAnalytics.Event.LEVEL_UP,null);
                        break;
                    case FirebaseAnalytics.Event.TUTORIAL_COMPLETE:
                        FirebaseAnalytics.getInstance(context).setUserProperty(FirebaseAnalytics.Event.TUTORIAL_COMPLETE,null);
                        break;
                    case FirebaseAnalytics.Event.POST_SCORE:
                        FirebaseAnalytics.getInstance(context).setUserProperty(FirebaseAnalytics.Event.POST_SCORE,null);
                        break;
                    case FirebaseAnalytics.Event.SELECT_CONTENT:
                        FirebaseAnalytics.getInstance(context).setUserProperty(FirebaseAnalytics.Event.SELECT_CONTENT,null);
                        break;
                    case FirebaseAnalytics.Event.SPEND_VIRTUAL_CURRENCY:
                        FirebaseAnalytics.getInstance(context).setUserProperty(FirebaseAnalytics.Event.SPEND_VIRTUAL_CURRENCY,null);
                        break;

                }

                // Logs under the mapped name and returns, so the fallback below never double-logs.
                FirebaseAnalytics.getInstance(context).logEvent(LPEventsConstants.eventsMap.get(eventName),eventValue);
                return;
            }

        } catch (Exception e) {
            // Errors from the mapped path are only printed; execution continues to log the raw
            // name.
            e.printStackTrace();
        }

        // Reached for unmapped names or after an exception above, and logs the caller's name and
        // bundle as given.
        FirebaseAnalytics.getInstance(context).logEvent(eventName,eventValue);
    }

    /**
     * log event exit with FaceBook.
     *
     * @param eventName
     * @param eventValue
     */
    public void logFacebookEvent(Context context, String eventName, @Nullable Map eventValue) {
        // Switching on a null name throws, and trackEvent's catch turns that into lp_event_error.
        switch (eventName) {
            case "unlock_achievement":
                AppEventsLogger.newLogger(context).logEvent("fb_mobile_achievement_unlocked");
                break;
            case "lp_add_payment_info":
                AppEventsLogger.newLogger(context).logEvent("fb_mobile_add_payment_info");
                break;
            case "lp_complete_registration":
                AppEventsLogger.newLogger(context).logEvent("fb_mobile_complete_registration");
                break;
            case "tutorial_complete":
                AppEventsLogger.newLogger(context).logEvent("fb_mobile_tutorial_completion");
                break;
            case "lp_initiated_checkout":
                AppEventsLogger.newLogger(context).logEvent("fb_mobile_initiated_checkout");
                break;
            case "level_up":
                AppEventsLogger.newLogger(context).logEvent("fb_mobile_level_achieved");
                break;
            default:
                // Any other name is sent to Facebook as given, e.g. "lp_role_login".
                AppEventsLogger.newLogger(context).logEvent(eventName);
        }
    }

    /**
     * log event buy with FaceBook.
     *
     * @param price
     */
    private void logFacebookPurchase(final Context context, String price) {

        // Game context is packed into Facebook's standard parameter keys; e.g. the order id
        // travels as fb_content_type.
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        Bundle parameters = new Bundle();
        parameters.putString("fb_content_id", LPCacheInfo.getPassport());
        parameters.putString("fb_description", LPAppInfo.getInstance().getGameCode());
        parameters.putString("fb_search_string", LPGameInfo.getServerCode());
        parameters.putString("fb_max_rating_value", LPGameInfo.getRoleId());
        parameters.putString("fb_content_type", LPPayInfo.getInstance().getLPOrderId());
        // Price is parsed as an exact decimal and always reported in USD, e.g. "4.99" becomes 4.99
        // USD.
        logger.logPurchase(new BigDecimal(price), Currency.getInstance("USD"), parameters);
            Log.d("lpSDK","支付成功");
    }

    /**
     * logPurchaseEvent to firebase analytics.
     *
     * @param context
     * @param price
     */
    private void logFirebasePurchase(final Context context, String price) {

        // Throws on null or non-numeric text; "0.99" becomes 0.99.
        final double afRevenue = Double.parseDouble(price);

        Bundle eventValue = new Bundle();
        eventValue.putString("currency", "USD");
        eventValue.putDouble("value", afRevenue);
        FirebaseAnalytics.getInstance(context).logEvent("ecommerce_purchase", eventValue);
        // After logging, the user property named ecommerce_purchase is cleared.
        FirebaseAnalytics.getInstance(context).setUserProperty("ecommerce_purchase",null);
    }

    /**
     * 转化bundle为json形式
     *
     * @param bundle
     * @return
     */
    private String bundleToJson(final Bundle bundle) {

        // A null bundle yields null, not "{}".
        if (bundle == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        Set<String> keys = bundle.keySet();
        for (Iterator<String> i = keys.iterator(); i.hasNext(); ) {
            String key = i.next();
            Object value = bundle.get(key);
            try {
                // On API 19 and below no entries are added, so the result is "{}"; above that each
                // value goes through JSONObject.wrap.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    jsonObject.put(key, JSONObject.wrap(bundle.get(key)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Example: a bundle with level=5 gives {"level":5}.
        return jsonObject.toString();
    }

    /**
     * Built once against whatever game activity LPAppInfo holds at first use, then reused until
     * resetPopup.
     */
    final PopupWindow getPopupWindow() {
        if (popupWindow == null) {

            Activity gameActivity = LPAppInfo.getInstance().getGameActivity();
            popupWindow = new PopupWindow(gameActivity);
            popupWindow.setFocusable(true);// 使popWindow获取焦点
            // Colour 0 is fully transparent; giving the popup a background also lets outside
            // touches close it.
            ColorDrawable dw = new ColorDrawable(0);
            popupWindow.setBackgroundDrawable(dw);

            // 点击其他地方消失
            popupWindow.setOutsideTouchable(true);

            // Full screen width, height sized to its content.
            popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            // Empty vertical container; the popup starts with no children.
            LinearLayout rootLayout = new LinearLayout(gameActivity);
            rootLayout.setOrientation(LinearLayout.VERTICAL);
            rootLayout.setLayoutParams(params);
            popupWindow.setContentView(rootLayout);
        }
        return popupWindow;
    }

    final void resetPopup() {
        logPackageName();
        // The next getPopupWindow call rebuilds the popup against the current game activity.
        popupWindow = null;
    }

    /**
     * Prints a fixed package string to standard output on each call.
     */
    private void logPackageName() {
        System.out.println("com.lp.fgshxa.ad");
    }

    /**
     * Static form for use in getInstance.
     */
    private static void printStaticTag() {
        System.out.println("com.lp.fgshxa.ad");
    }
}
