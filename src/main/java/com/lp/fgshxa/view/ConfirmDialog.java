/*
 * Fluent wrapper around an AlertDialog.Builder for a non-cancelable dialog with either two buttons
 * (cancel and OK) or a single OK button, each routed to a small listener interface. The setters
 * only configure the builder; nothing appears until show(), which skips showing while the activity
 * is finishing.
 */
package com.lp.fgshxa.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 确认对话框：一个或两个按钮
 */
public class ConfirmDialog {

    private final Activity activity;
    private final AlertDialog.Builder builder;

    public ConfirmDialog(Activity activity) {
        this.activity = activity;
        // With setCancelable(false), the back key and taps outside cannot close the dialog, so the
        // player has to press a button.
        this.builder = new AlertDialog.Builder(activity).setCancelable(false);
    }

    public ConfirmDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ConfirmDialog setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public ConfirmDialog setConfirmListener(ConfirmListener listener) {
        // Uses the platform's own localized Cancel and OK strings as the button labels.
        return setButtons(activity.getString(android.R.string.cancel), activity.getString(android.R.string.ok), listener);
    }

    /**
     * The negative button calls onNegative and the positive button calls onPositive.
     */
    public ConfirmDialog setButtons(String negativeText, String positiveText, final ConfirmListener listener) {
        builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onNegative();
            }
        });
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onPositive();
            }
        });
        return this;
    }

    public ConfirmDialog setPositiveListener(PositiveListener listener) {
        return setPositiveButton(activity.getString(android.R.string.ok), listener);
    }

    /**
     * The builder keeps only one positive button, so calling this after setButtons replaces the
     * earlier positive button and leaves the negative one in place.
     */
    public ConfirmDialog setPositiveButton(String positiveText, final PositiveListener listener) {
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onPositive();
            }
        });
        return this;
    }

    public void show() {
        // Showing a window for an activity that is finishing can throw, so in that case nothing is
        // shown at all.
        if (!activity.isFinishing()) {
            builder.show();
        }
    }

    /** 两个按钮 */
    public interface ConfirmListener {
        void onPositive();

        void onNegative();
    }

    /** 一个按钮 */
    public interface PositiveListener {
        void onPositive();
    }
}
