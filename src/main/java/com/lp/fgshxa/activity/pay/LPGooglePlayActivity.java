/*
 * Drives the Google Play purchase page. On create it checks Play services, builds the two payment
 * helpers and asks gpointHelper for the item detail of the current LPPayInfo item code. Results
 * come back through onRequestSucceeded and onRequestFailed, keyed by request type. Each result
 * either starts the next step, opens a confirm dialog or closes the page. Activity results are
 * passed to googlePayHandler, and onDestroy marks the order as ended and releases the handler.
 */
package com.lp.fgshxa.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lp.a.a.payment.GooglePayHandler;
import com.lp.a.a.payment.GpointPayAction;
import com.lp.fgshxa.activity.base.LPBaseActivity;
import com.lp.fgshxa.app.LPSDK;
import com.lp.fgshxa.bean.LPData;
import com.lp.fgshxa.bean.LPPayInfo;
import com.lp.fgshxa.view.ConfirmDialog;
import com.lp.tool.AppUtils;

import java.util.Map;

/**
 * Google Play 支付页面：取得商品和订单，再用 Google Play 购买
 */
public class LPGooglePlayActivity extends LPBaseActivity {
    private GpointPayAction gpointHelper;
    private GooglePayHandler googlePayHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.checkGooglePlayServices(this);
        gpointHelper = new GpointPayAction(this);
        googlePayHandler = new GooglePayHandler(this);
        gpointHelper.requestItemDetail(LPPayInfo.getInstance().getItemCode());
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onRequestSucceeded(int requestType, LPData data) {
        // The cast runs for every request type, so data must hold a Map even for types ignored
        // below; result is final so the dialog listener can read it later.
        final Map result = (Map) data.getData();
        if (requestType == 888) {
            LPPayInfo payInfo = LPPayInfo.getInstance();
            // Item code, amount and currency are all read from the shared LPPayInfo singleton.
            gpointHelper.payByGpoint(payInfo.getItemCode(), payInfo.getAmount(), payInfo.getCurrency());
        } else if (requestType == 887) {
            googlePayHandler.requestGooglePlayDownload(this);
        } else if (requestType == 873) {
            new ConfirmDialog(this).setMessage((String) result.get("dialogContent")).setPositiveListener(new ConfirmDialog.PositiveListener() {
                @Override
                public void onPositive() {
                    String packageName = (String) result.get("packageName");
                    // If the named package is installed it is launched; if not, its download URL
                    // is opened; either way the page then finishes.
                    if (AppUtils.isPackageInstalled(LPGooglePlayActivity.this, packageName)) {
                        startActivity(getPackageManager().getLaunchIntentForPackage(packageName));
                    } else {
                        openUrl((String) result.get("downloadUrl"));
                    }
                    finish();
                }
            }).show();
        }
    }

    @Override
    public void onRequestFailed(int requestType, LPData data) {
        // Failures of these two request types close the page; other failures leave it open.
        if (requestType == 887 || requestType == 888) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        googlePayHandler.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // The order is ended here because LPPayActivity skips this step when it hands over to this
        // page.
        LPSDK.sLP_GETORDER_STATU = LPSDK.sLP_GETORDER_END;
        googlePayHandler.dispose();
        super.onDestroy();
    }
}
