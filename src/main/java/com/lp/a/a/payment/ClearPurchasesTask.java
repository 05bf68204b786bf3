/*
 * Queries Google Play's in-app billing service for items this package already owns and consumes
 * each one by its purchase token, logging each response code. GooglePayHandler runs it through
 * runWhenSetup, so it runs once a helper setup has succeeded. A null helper, as left by dispose,
 * ends the task with only a log line.
 */
package com.lp.a.a.payment;

import android.os.Bundle;

import com.lp.tool.LogUtil;
import com.lp.fgshxa.bean.LPAppInfo;

import java.util.ArrayList;

import org.json.JSONObject;

class ClearPurchasesTask implements Runnable {
    final GooglePayHandler owner;

    ClearPurchasesTask(GooglePayHandler googlePayHandler) {
        this.owner = googlePayHandler;
    }

    @Override
    public void run() {
        if (this.owner.helper == null) {
            LogUtil.logErrorWithTag(" Helper 不能为空");
            return;
        }
        try {
            // Billing API version 3, type "inapp" and a null continuation token are passed, so
            // only the first page of owned items returned by the service is handled.
            Bundle ownedItems = this.owner.helper.getService().getPurchases(3, LPAppInfo.getInstance().getPackageName(), "inapp", null);
            if (ownedItems != null) {
                ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                if (purchaseDataList == null || purchaseDataList.size() <= 0) {
                    return;
                }
                for (String purchaseData : purchaseDataList) {
                    // Each entry is a JSON purchase record. A malformed entry or a missing token
                    // throws, and the catch below then stops the loop, so later items stay owned.
                    String purchaseToken = new JSONObject(purchaseData).getString("purchaseToken");
                    int response = this.owner.helper.getService().consumePurchase(3, LPAppInfo.getInstance().getPackageName(), purchaseToken);
                    LogUtil.logVerbose("clear 结果 ：  " + response);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
