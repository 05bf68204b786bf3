/*
 * When the popup closes, calls the tracker's resetPopup, reaching the tracker through the
 * PopupTextRunnable that showed it.
 */
package com.lp.analytics.ad;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final PopupTextRunnable runnable;

    PopupDismissListener(PopupTextRunnable runnable) {
        super();
        this.runnable = runnable;
    }

    @Override
    public void onDismiss() {
        runnable.controller.resetPopup();
    }

}
