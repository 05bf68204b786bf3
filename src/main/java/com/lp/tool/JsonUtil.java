package com.lp.tool;

import android.text.TextUtils;

import com.lp.LPAAAApplication;
import com.lp.analytics.ad.EventTracker;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * Reads single values out of JSON text or objects and turns every failure into a sentinel: -1 for
 * integers and null for objects and strings. getString alone also sends the raw JSON to
 * EventTracker when parsing fails. decodeUrl URL-decodes text as UTF-8 and returns null if
 * decoding throws.
 */
public class JsonUtil {
    private static void printTag() {
        System.out.println("com.lp.fgshxa.tool");
    }
    public static int getInt(JSONObject jsonObject, String resCd) {
        printTag();
        // -1 is returned both for failures and for a stored value of -1, so callers cannot tell
        // them apart. A missing key throws JSONException and yields -1.
        if (jsonObject == null || TextUtils.isEmpty(resCd)) {
            return -1;
        }
        try {
            return jsonObject.getInt(resCd);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static JSONObject getJsonObject(String json, String key) {
        printTag();
        if (json == null || TextUtils.isEmpty(key)) {
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            // A value that is not an object, such as an array, fails the cast and also returns
            // null.
            JSONObject result = (JSONObject) jsonObject.get(key);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getString(String json, String key) {
        printTag();
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(key)) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            // Concatenating with "" turns any value into text. The number 3 becomes "3", and JSON
            // null becomes "null".
            return jsonObject.get(key) + "";
        } catch (Exception e) {

            EventTracker.getInstance().trackBasicEvent(LPAAAApplication.getInstance().getContext(), "JSON_ERROR : "+json);
            e.printStackTrace();
        }
        return null;
    }

    public static int getIntFromJsonString(String json, String resCd) {
        printTag();
        // getInt also converts numeric strings, so {"code":"5"} gives 5.
        if (json == null || TextUtils.isEmpty(resCd)) {
            return -1;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            int resStatus = jsonObject.getInt(resCd);
            return resStatus;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static String decodeUrl(String url) {
        printTag();
        if (url == null) {
            return null;
        }
        try {
            // Decoding runs when the text survives a UTF-8 round trip. For example, "a%20b"
            // becomes "a b" and "+" becomes a space. A malformed escape such as "%2" throws and
            // the result is null.
            if (url.equals(new String(url.getBytes("UTF-8"), "UTF-8"))) {
                url = URLDecoder.decode(url, "UTF-8");
            }

        } catch (Exception e) {
            url = null;
            e.printStackTrace();
        }
        return url;
    }
}
