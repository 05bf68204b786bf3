/*
 * Runnable that consumes one purchase asynchronously through the owner's IabHelper and reports to
 * a ConsumeListener. If another async helper operation is running, the exception is only printed
 * and the purchase stays unconsumed.
 */
package com.lp.a.a.payment;

import com.lp.fgshxa.googleHelper.IabHelper;
import com.lp.fgshxa.googleHelper.Purchase;

class ConsumeTask implements Runnable {
    final GooglePayHandler owner;
    final Purchase purchase;

    ConsumeTask(GooglePayHandler googlePayHandler, Purchase purchase) {
        this.owner = googlePayHandler;
        this.purchase = purchase;
    }

    @Override
    public void run() {
        try {
            this.owner.helper.consumeAsync(this.purchase, new ConsumeListener(this));
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
        }
    }
}
