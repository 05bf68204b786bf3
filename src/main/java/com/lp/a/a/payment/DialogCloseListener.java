/*
 * Positive-button handler for the error dialog built in GooglePayHandler.showErrorDialog. It
 * finishes the owner's activity unless that activity is already finishing.
 */
package com.lp.a.a.payment;

import com.lp.fgshxa.view.ConfirmDialog;

class DialogCloseListener implements ConfirmDialog.PositiveListener {
    final GooglePayHandler owner;

    DialogCloseListener(GooglePayHandler googlePayHandler) {
        this.owner = googlePayHandler;
    }

    @Override
    public void onPositive() {
        if (!this.owner.activity.isFinishing()) {
            this.owner.activity.finish();
        }
    }
}
