/*
 * Gathers app, device and network helpers for the SDK: restarting or ending the process, a
 * millisecond timestamp, a cache folder on external storage, classifying the active connection,
 * URL decoding, manifest meta-data lookup, top-task and installed-package checks, and a Google
 * Play services check. Most take a Context from the caller; getMetaDataValue instead reaches the
 * application singleton, so that singleton must be set up before it is called. getNetworkType
 * hands mobile connections to getNetworkGeneration, and getLocalSdkPath builds on
 * getExternalStoragePath. Many public methods first call trace, which prints a fixed line to
 * standard output.
 */
package com.lp.tool;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.lp.LPAAAApplication;
import com.lp.analytics.ad.EventTracker;

import java.io.File;
import java.net.URLDecoder;
import java.util.List;

/**
 * app, device and network utilities
 */
public class AppUtils {

    /**
     * Ends the current process. On newer platforms it first sends the user to the home screen;
     * with no context it exits at once.
     */
    public static void restartApp(Context context) {
        trace();

        // With no context there is nothing to start an activity from, so the process is ended
        // directly.
        if (context == null) {
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
            return;
        }

        // ECLAIR_MR1 is API 7, so every later level takes this branch: a home-screen intent is
        // started as a new task (required when the context may not be an activity), and then the
        // VM exits.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            System.exit(0);
        } else {
            // Only platforms at API 7 or below reach this branch, and there the package is
            // restarted through the ActivityManager.
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.restartPackage(context.getPackageName());
        }
    }

    /**
     * Milliseconds since the epoch from System.currentTimeMillis, as a plain decimal string.
     */
    public static String currentTimestamp() {
        trace();

        long l = System.currentTimeMillis();
        return String.valueOf(l);
    }

    /**
     * Builds external storage root + "/.system/lpsdk/" + the value of the "gameCode" string
     * resource. ResourceUtils.getString throws if that resource is not defined in the package.
     */
    public static String getLocalSdkPath(Context context) { // 取緩存空間
        trace();

        String path = AppUtils.getExternalStoragePath() + File.separator + ".system" + File.separator + "lpsdk"
                + File.separator + ResourceUtils.getString(context, "gameCode");
        if (TextUtils.isEmpty(path)) {
            EventTracker.getInstance().trackBasicEvent(context, "lp_file_Path_is_Empty");
        }
        return path;
    }

    /**
     * Maps the telephony network type to a generation label: GPRS, EDGE, IDEN and CDMA give "2G",
     * the UMTS, HSPA and EVDO families plus EHRPD give "3G", and LTE gives "4G".
     */
    private static String getNetworkGeneration(Context context) {
        trace();

        // Any type the switch does not list, and NETWORK_TYPE_UNKNOWN, leave this "5".
        String res = "5"; // other

        TelephonyManager teleMan = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int networkType = teleMan.getNetworkType();

        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                res = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                res = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                res = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                res = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                res = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                res = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                res = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                res = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                res = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                res = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                res = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                res = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                res = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                res = "4G";
                break;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                res = "5";
                break;
        }
        return res;
    }

    /**
     * Returns null for null input. Otherwise the string is URL-decoded as UTF-8 when it survives a
     * UTF-8 encode and decode unchanged; if not, it is returned as given.
     */
    public static String decodeUrl(String value) {
        if (value == null)
            return null;

        try {
            if (value.equals(new String(value.getBytes("UTF-8"), "UTF-8"))) {
                // For example, "a%20b+c" becomes "a b c": "%20" and "+" both decode to a space.
                value = URLDecoder.decode(value, "UTF-8");
            }
        } catch (Exception e) {
            // A malformed escape such as "%zz" makes URLDecoder throw, so the method returns null
            // rather than partly decoded text.
            e.printStackTrace();
            value = null;
        }

        return value;
    }

    /**
     * Prints a fixed marker line to standard output; it has no other effect.
     */
    private static void trace() {
        System.out.println("com.lp.fgshxa.tool");
    }

    /**
     * Absolute path of the primary external storage directory, as reported by Environment.
     */
    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Returns null when no network is active or connected. A non-mobile connection returns its
     * type name as given. A type named exactly "mobile" returns null if a default proxy host is
     * set, and otherwise the generation label from getNetworkGeneration.
     */
    public static String getNetworkType(Context context) {
        trace();

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            String type = activeNetInfo.getTypeName();
            if (type.equals("mobile")) {
                String host = Proxy.getDefaultHost();
                if (!TextUtils.isEmpty(host)) {
                    return null;
                } else {
                    return getNetworkGeneration(context);
                }
            } else {
                return type;
            }
        }
        return null;
    }

    /**
     * Reads a value from the <meta-data> entries of this app's manifest through the application
     * singleton's context. String.valueOf turns a number such as 123 into "123".
     */
    public static String getMetaDataValue(@NonNull String key) {
        String metaDataValue = "";

        PackageManager packageManager = LPAAAApplication.getInstance().getContext().getPackageManager();
        String packageName = LPAAAApplication.getInstance().getContext().getPackageName();
        ApplicationInfo appInfo = null;
        try {
            appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Object valueOfObject = appInfo.metaData.get(key);
            metaDataValue = String.valueOf(valueOfObject);
            // A missing key gives a null object, which String.valueOf renders as "null", so it is
            // mapped to "". A stored value whose text is literally "null" is also returned as "".
            if (metaDataValue.equals("null")) {
                metaDataValue = "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return metaDataValue;
    }

    /**
     * Asks only for the single most recent task and compares the package of its top activity with
     * packageName. An empty or null task list gives false.
     */
    public static boolean isTopActivity(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(1);
        if (runningTaskInfo != null && runningTaskInfo.size() > 0) {
            ComponentName topActivity = runningTaskInfo.get(0).topActivity;
            String apk = topActivity.getPackageName();
            return apk.equals(packageName);
        }
        return false;
    }

    /**
     * A null or empty name gives false without querying. Otherwise the package counts as present
     * when PackageManager resolves it. GET_UNINSTALLED_PACKAGES also lets packages that were
     * removed but kept their data resolve.
     */
    public static boolean isPackageInstalled(Context context, String pkname) {
        if (TextUtils.isEmpty(pkname)) {
            return false;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            packageManager.getApplicationInfo(pkname, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns true only on SUCCESS. For the four listed states the user can act on, the library's
     * error dialog is shown with request code 0 before returning false. Any other result returns
     * false without a dialog.
     */
    public static boolean checkGooglePlayServices(Activity activity) {
        trace();

        final int check = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
        switch (check) {
            case ConnectionResult.SUCCESS:
                return true;
            case ConnectionResult.SERVICE_INVALID:
            case ConnectionResult.SERVICE_MISSING:
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
            case ConnectionResult.SERVICE_DISABLED:
                Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(activity, check, 0);
                dialog.show();
                return false;
            default:
                return false;
        }

    }
}
