/*
 * Shows short toasts and can append a tag for the calling code, built from the caller's file name
 * and line. The tag comes from walking the current thread's stack past this class's own frames.
 */
package com.lp.tool;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * toast工具类
 */
public class ToastUtils {

    /**
     * Does nothing for a null context or an empty message. With print_code set, the caller tag is
     * appended with no separator, for example "Saved" becomes "SavedMw12".
     */
    public static void showToast(Context context, String msg, boolean print_code) {
        if (context == null || TextUtils.isEmpty(msg))
            return;

        Toast.makeText(context, print_code ? msg + getCallerTag() : msg, Toast.LENGTH_SHORT).show();
    }

    private static StackTraceElement getCallerStackElement() {
        trace();

        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();

        // the first frame after this class's own frames is the caller
        boolean hasFindSelf = false;
        // Returns the first frame that follows a run of this class's frames. Frames above the
        // first ToastUtils frame, such as the getStackTrace frames, are skipped, and the
        // showToast, getCallerTag and this method frames carry the search to the caller.
        for (StackTraceElement element : stackTrace) {
            boolean isSelf = element.getClassName().equals(ToastUtils.class.getName());
            if (hasFindSelf && !isSelf) {
                return element;
            } else {
                hasFindSelf = isSelf;
            }
        }

        return null;
    }

    private static void trace() {
        System.out.println("com.lp.fgshxa.tool");
    }

    private static String getCallerTag() {
        StackTraceElement callerStackElement = getCallerStackElement();

        String fileName = callerStackElement.getFileName();
        if (TextUtils.isEmpty(fileName))
            return "";

        // String.replace removes every occurrence of "LP", not just a leading one.
        fileName = fileName.replace("LP", "");
        String classNameSuffix = String.valueOf(fileName.charAt(0))
                + String.valueOf(fileName.charAt(fileName.lastIndexOf(".") - 1));

        return classNameSuffix + callerStackElement.getLineNumber();
    }
}
