/*
 * Starts the Play purchase flow for the item code in LPPayInfo, using request code 10001 and the
 * owner's purchaseListener, with the LP order id as the last argument. If another helper operation
 * is still running, the user sees the error dialog, whose button closes the activity.
 */
package com.lp.a.a.payment;

import com.lp.fgshxa.bean.LPPayInfo;
import com.lp.fgshxa.googleHelper.IabHelper;

class LaunchPurchaseTask implements Runnable {
    final GooglePayHandler owner;

    LaunchPurchaseTask(GooglePayHandler googlePayHandler) {
        this.owner = googlePayHandler;
    }

    @Override
    public void run() {
        try {
            this.owner.helper.launchPurchaseFlow(this.owner.activity, LPPayInfo.getInstance().getItemCode(), 10001, this.owner.purchaseListener, LPPayInfo.getInstance().getLPOrderId());
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
            GooglePayHandler.showError(this.owner, "Error launching purchase flow. Another async operation in progress.");
        }
    }
}
