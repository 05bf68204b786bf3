/*
 * Shows a message as small red text in a popup at the top of the anchor's window. It takes the
 * tracker's PopupWindow, adds a TextView to its content, shows it, then registers a
 * PopupDismissListener so that closing the popup calls back into the tracker.
 */
package com.lp.analytics.ad;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

class PopupTextRunnable implements Runnable {

    final EventTracker controller;
    final Activity activity;
    final String message;
    final View anchor;

    PopupTextRunnable(EventTracker tracker, Activity activity, String message, View anchor) {
        this.controller = tracker;
        this.activity = activity;
        this.message = message;
        this.anchor = anchor;
    }

    @Override
    public void run() {
        PopupWindow pop = controller.getPopupWindow();
        TextView view = new TextView(activity);
        view.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        view.setTextSize(12);
        view.setTextColor(Color.parseColor("#FF0000"));
        view.setText(message);
        // The popup's content view must be a LinearLayout, or this cast throws ClassCastException.
        LinearLayout layout = (LinearLayout) pop.getContentView();
        layout.addView(view);
        // Touches views and a PopupWindow, so run must execute on the UI thread.
        pop.showAtLocation(anchor, Gravity.TOP, 0, 0);
        pop.setOnDismissListener(new PopupDismissListener(this));
    }

}
