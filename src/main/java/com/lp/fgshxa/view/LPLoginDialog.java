/*
 * Builds and shows a non-cancelable "welcome back" dialog that displays the saved account name,
 * with one button to switch accounts and one to enter with that account. Set the name and callback
 * before show(). show() keeps the created dialog so that dismiss() can close it later.
 */
package com.lp.fgshxa.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lp.tool.ResourceUtils;

/**
 * 欢迎回来对话框：切换账号，或用上次的账号进入
 */
public class LPLoginDialog {

    private final Activity activity;
    private String name;
    private Callback callback;
    private AlertDialog dialog;

    public LPLoginDialog(Activity activity) {
        this.activity = activity;
    }

    public LPLoginDialog setName(String name) {
        this.name = name;
        return this;
    }

    public LPLoginDialog setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public LPLoginDialog show() {
        // Each call builds a new AlertDialog and overwrites the stored reference, so dismiss()
        // only reaches the most recent one.
        dialog = new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(ResourceUtils.getString(activity, "lp_login_dialog_welcome"))
                .setMessage(name)
                .setPositiveButton(ResourceUtils.getString(activity, "lp_login_dialog_switch"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The callback is read at click time, so it has to be set before the
                        // player taps a button.
                        callback.onConfirm();
                    }
                })
                .setNegativeButton(ResourceUtils.getString(activity, "lp_login_dialog_enter"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onCancel();
                    }
                })
                .show();
        return this;
    }

    public void dismiss() {
        // Does nothing when show() never ran or the dialog is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public interface Callback {
        /** 切换账号 */
        void onConfirm();

        /** 用保存的账号继续 */
        void onCancel();
    }
}
