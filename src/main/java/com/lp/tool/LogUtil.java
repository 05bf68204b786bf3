package com.lp.tool;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lp.LPAAAApplication;
import com.lp.sdk.storage.SettingsStore;

import java.util.HashMap;

/**
 * Writes log lines under the "LPSDK" tag, each prefixed with the file, method and line of the code
 * that called the logger. The caller is found by reading a stack frame from a new Throwable and is
 * held in static fields that formatMessage reads, so the logging methods are synchronized. Only
 * logErrorIfDebug and logRequestUrl check the debug flag stored in SettingsStore. onDebugTrigger
 * sets that flag after enough calls.
 */
public class LogUtil {
    private static String prefix = "";
    private static String callerFile;
    private static String callerMethod;
    private static int callerLine;
    private static int debugClickCount;
    /**
     * The message-logging methods refresh this from LPAAAApplication. isDebugEnabled,
     * setDebugEnabled and onDebugTrigger use whatever value it last held.
     */
    private static Context appContext;

    public static synchronized void logErrorIfDebug(Object message) {
        appContext = LPAAAApplication.appContext;
        if (!isDebugEnabled()) {
            return;
        }
        prefix = null;
        recordCaller(new Throwable().getStackTrace());
        Log.e("LPSDK", formatMessage(message));
    }

    /**
     * Logs whether or not debug mode is on.
     */
    public static synchronized void logVerbose(Object message) {
        appContext = LPAAAApplication.appContext;
        prefix = null;
        recordCaller(new Throwable().getStackTrace());
        Log.v("LPSDK", formatMessage(message));
    }

    public static synchronized void logErrorWithTag(Object message) {
        printStaticTag();
        appContext = LPAAAApplication.appContext;
        prefix = null;
        recordCaller(new Throwable().getStackTrace());
        Log.e("LPSDK", formatMessage(message));
    }

    public static synchronized void logVerboseWithTag(Object message) {
        printStaticTag();
        appContext = LPAAAApplication.appContext;
        prefix = null;
        recordCaller(new Throwable().getStackTrace());
        Log.v("LPSDK", formatMessage(message));
    }

    private static String formatMessage(Object message) {
        StringBuffer sb = new StringBuffer();
        // Output looks like "Foo.java: [bar:42] message".
        sb.append(callerFile).append(": [").append(callerMethod);
        sb.append(":").append(callerLine).append("]");
        if (!TextUtils.isEmpty(prefix)) {
            sb.append(" " + prefix + "：");
        }
        sb.append(" " + message);
        return sb.toString();
    }

    public static void onDebugTrigger() {
        debugClickCount++;
        // Calls 18, 19 and 20 show a countdown toast of 2, 1 and 0. At call 20 the flag is set and
        // the counter resets, so another 20 calls are needed. The count lives only in memory.
        if (debugClickCount > 17 && debugClickCount <= 20) {
            Toast.makeText(appContext, "再按" + (20 - debugClickCount) + "次开启debug模式", Toast.LENGTH_SHORT).show();
        }
        if (debugClickCount == 20) {
            debugClickCount = 0;
            setDebugEnabled(true);

            Toast.makeText(appContext, "debug模式开启", Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean isDebugEnabled() {
        SettingsStore settingsStore = new SettingsStore(appContext);
        return settingsStore.isSdkDebug();
    }

    private static void printStaticTag() {
        System.out.println("com.lp.fgshxa.tool");
    }

    private static void recordCaller(StackTraceElement[] elements) {
        // Frame 0 is the logging method that created the Throwable, so frame 1 is its caller.
        // Wrapping these methods in another helper would record that helper instead.
        callerFile = elements[1].getFileName();
        callerMethod = elements[1].getMethodName();
        callerLine = elements[1].getLineNumber();
    }

    public static boolean setDebugEnabled(boolean value) {
        SettingsStore settingsStore = new SettingsStore(appContext);
        return settingsStore.setSdkDebug(value);
    }

    /**
     * Builds the full request URL for a debug log at error level.
     */
    public static synchronized void logRequestUrl(String url, HashMap<String, String> params) {
        if (!isDebugEnabled()) {
            return;
        }
        prefix = null;
        recordCaller(new Throwable().getStackTrace());
        // Appends "?" when missing, then key=value pairs joined by "&" in HashMap order, without
        // URL encoding. For example, "host/path" with {a=1, b=2} may log "host/path?a=1&b=2".
        if (!url.contains("?")) {
            url = url + "?";
        }
        StringBuilder sb = new StringBuilder(url);
        if (params != null && params.size() > 0) {
            int i = 0;
            for (String key : params.keySet()) {
                if (i != 0) {
                    sb.append("&");
                }
                sb.append(key);
                sb.append("=");
                sb.append(params.get(key));
                i++;
            }
        }
        Log.e("LPSDK", formatMessage("请求链接: " + sb.toString()));
    }
}
