/*
 * Keeps one loading dialog per Context in a WeakHashMap, created on first request, with a
 * non-cancelable indeterminate spinner. Only an Activity context gets a real dialog; for any other
 * context the instance exists, but show and dismiss do nothing. release() drops the entry when the
 * page goes away.
 */
package com.lp.fgshxa.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 请求时显示的加载框，每个页面一个
 */
public class LoadingDialog {

    private static final Map<Context, LoadingDialog> instances = new WeakHashMap<>();
    public Dialog dialog;
    private Activity activity;

    private LoadingDialog(Context context) {
        // For a non-Activity context, both dialog and activity stay null, and the null checks in
        // show() and dismiss() rely on this.
        if (context instanceof Activity) {
            activity = (Activity) context;
            dialog = new Dialog(activity);
            dialog.setContentView(new LoadingView(activity));
            dialog.setCancelable(false);
        }
    }

    public static synchronized LoadingDialog getInstance(Context context) {
        LoadingDialog loadingDialog = instances.get(context);
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
            instances.put(context, loadingDialog);
        }
        return loadingDialog;
    }

    /** 页面销毁时释放它的加载框 */
    public static synchronized void release(Context context) {
        instances.remove(context);
    }

    public void show() {
        // Skips showing when the activity is finishing or the dialog is already visible, so
        // overlapping requests open only one dialog.
        if (dialog != null && !activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
