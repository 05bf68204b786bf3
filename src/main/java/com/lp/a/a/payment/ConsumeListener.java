/*
 * Callback handed to IabHelper.consumeAsync by ConsumeTask. It only logs the consumed purchase and
 * the response code and takes no further action on success or failure.
 */
package com.lp.a.a.payment;

import com.lp.tool.LogUtil;
import com.lp.fgshxa.googleHelper.IabHelper;
import com.lp.fgshxa.googleHelper.IabResult;
import com.lp.fgshxa.googleHelper.Purchase;

class ConsumeListener implements IabHelper.OnConsumeFinishedListener {
    final ConsumeTask owner;

    ConsumeListener(ConsumeTask consumeTask) {
        this.owner = consumeTask;
    }

    @Override
    public void onConsumeFinished(Purchase purchase, IabResult result) {
        LogUtil.logVerbose(" 消耗商品" + purchase.toString() + "返回 code：" + result.getResponse());
    }
}
