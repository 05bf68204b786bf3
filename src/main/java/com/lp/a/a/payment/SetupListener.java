/*
 * Completes an IabHelper setup for GooglePayHandler by recording success in setupDone and then
 * running the pending action, if there is one. On failure setupDone becomes false, and the error
 * dialog appears only when an action was waiting. The setup started by the constructor therefore
 * fails without a dialog.
 */
package com.lp.a.a.payment;

import com.lp.fgshxa.googleHelper.IabHelper;
import com.lp.fgshxa.googleHelper.IabResult;

class SetupListener implements IabHelper.OnSetupFinishedListener {
    final GooglePayHandler owner;
    final Runnable onDone;

    SetupListener(GooglePayHandler googlePayHandler, Runnable runnable) {
        this.owner = googlePayHandler;
        this.onDone = runnable;
    }

    @Override
    public void onSetupFinished(IabResult result) {
        if (result.isSuccess()) {
            this.owner.setupDone = true;
            if (this.onDone != null) {
                this.onDone.run();
                return;
            }
            return;
        }
        this.owner.setupDone = false;
        if (this.onDone != null) {
            GooglePayHandler.showError(this.owner, result.getMessage());
        }
    }
}
