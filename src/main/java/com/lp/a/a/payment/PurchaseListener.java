/*
 * Receives the result of the Play purchase flow launched by LaunchPurchaseTask. A failure shows
 * the error dialog. A success consumes the purchase through handlePurchase, then reports the order
 * with requestPayOrder, which leads to verification. If the helper was disposed, the listener only
 * logs.
 */
package com.lp.a.a.payment;

import com.lp.tool.LogUtil;
import com.lp.fgshxa.googleHelper.IabHelper;
import com.lp.fgshxa.googleHelper.IabResult;
import com.lp.fgshxa.googleHelper.Purchase;

class PurchaseListener implements IabHelper.OnPurchaseFinishedListener {
    final GooglePayHandler owner;

    PurchaseListener(GooglePayHandler googlePayHandler) {
        this.owner = googlePayHandler;
    }

    @Override
    public void onPurchaseFinished(IabResult result, Purchase purchase) {
        LogUtil.logVerbose(" Purchase finished: " + result + ", purchase: " + purchase);
        if (this.owner.helper == null) {
            LogUtil.logErrorWithTag(" mHelper 不能为空");
        } else if (result.isFailure()) {
            GooglePayHandler.showError(this.owner, "Error purchasing: " + result);
        } else {
            LogUtil.logVerbose(" 支付成功");
            // The signature goes in as the first requestPayOrder argument and the purchase JSON as
            // the second.
            String purchasedata = purchase.getSignature();
            String pur_devInfo = purchase.getPurchaseData();
            this.owner.handlePurchase(purchase);
            this.owner.requestPayOrder(purchasedata, pur_devInfo);
        }
    }
}
