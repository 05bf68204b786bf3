/*
 * Drives a Google Play in-app purchase from start to finish. It first asks the server whether to
 * send the user to a Play download (873); otherwise it consumes leftover owned items, launches the
 * purchase flow, and then reports the order (886) and verification data (885) to the server.
 * Billing work goes through the IabHelper field and this package's listener and task classes,
 * which read helper, activity, setupDone and purchaseListener directly. Each billing action is
 * wrapped by runWhenSetup. Server replies arrive in handleResult, which chains 886 into 885 and
 * fires the success callbacks after 885.
 */
package com.lp.a.a.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lp.LPAAAApplication;
import com.lp.app.request.BaseRequester;
import com.lp.network.ApiUrls;
import com.lp.network.HttpClient.DownloadListener;
import com.lp.network.HttpBody;
import com.lp.tool.JsonUtil;
import com.lp.tool.LogUtil;
import com.lp.fgshxa.activity.pay.LPGooglePlayActivity;
import com.lp.analytics.ad.EventTracker;
import com.lp.fgshxa.bean.LPAppInfo;
import com.lp.fgshxa.bean.LPCacheInfo;
import com.lp.fgshxa.bean.LPGameInfo;
import com.lp.fgshxa.bean.LPPayInfo;
import com.lp.fgshxa.googleHelper.GooglePayCallback;
import com.lp.fgshxa.googleHelper.IabHelper;
import com.lp.fgshxa.googleHelper.Purchase;
import com.lp.fgshxa.listener.LPSDKListenerManager;
import com.lp.fgshxa.view.ConfirmDialog;

import java.util.HashMap;
import java.util.Map;

public class GooglePayHandler extends BaseRequester implements GooglePayCallback {
    /**
     * Set by requestGooglePlayDownload and read by the purchase flow and the error dialog, so it
     * is null until that method has run.
     */
    Activity activity;
    /**
     * productId and developerPayload hold the values passed to requestPayOrder, so handleResult
     * can forward them to verifyPurchase when the 886 reply arrives. A second order started before
     * that reply overwrites them.
     */
    private String developerPayload;
    IabHelper helper;
    private String productId;
    /**
     * Written only by SetupListener: true after a successful setup and false after a failed one.
     */
    boolean setupDone;
    IabHelper.OnPurchaseFinishedListener purchaseListener = new PurchaseListener(this);

    public GooglePayHandler(Context c) {
        super(c);
        this.helper = new IabHelper(c, "");
        this.helper.enableDebugLogging(false);
        // Setup starts at construction with no follow-up action, so a failure here sets setupDone
        // to false without showing a dialog.
        setupHelper(null);
    }

    private void logAction() {
        System.out.println("com.lp.fgshxa.action.pay");
    }

    public void requestGooglePlayDownload(LPGooglePlayActivity activity) {
        logAction();
        this.activity = activity;
        Map<String, String> map = new HashMap<>();
        map.put("downloadTag", "2");
        map.put("siteCode", LPAppInfo.getInstance().getSiteCode());
        map.put("gameCode", LPAppInfo.getInstance().getGameCode());
        map.put("packageName", LPAppInfo.getInstance().getPackageName());
        map.put("os", LPAppInfo.getInstance().getOs());
        map.put("language", LPAppInfo.getInstance().getLanguage());
        request(new HttpBody.Builder().setBodyMap(map).setUrl(ApiUrls.googlePlayChangeUrl).setRequestType(873).setRetryEnabled(true)
                .build(), "1", "0");
    }

    public void pay(String url, String token, DownloadListener l) {
        download(url, token, l, true);
    }

    private void setupHelper(Runnable onDone) {
        logAction();
        this.helper.startSetup(new SetupListener(this, onDone));
    }

    public void dispose() {
        logAction();
        // The null check makes a repeated dispose harmless. Afterwards, ClearPurchasesTask and
        // PurchaseListener see the null helper and stop after logging.
        if (this.helper != null) {
            this.helper.dispose();
            this.helper = null;
        }
    }

    public void startPurchase() {
        logAction();
        // When setup is already done, both tasks run on this thread in this order, so leftover
        // items are consumed before the new flow starts. Otherwise each task starts its own setup
        // attempt and runs from that attempt's callback.
        consumeOwnedPurchases();
        LogUtil.logVerbose(" " + LPPayInfo.getInstance().toString());
        launchPurchaseFlow();
    }

    // Lets the listener and task classes of this package show the error dialog
    static void showError(GooglePayHandler handler, String message) {
        handler.showErrorDialog(message);
    }

    public void consumeOwnedPurchases() {
        logAction();
        runWhenSetup(new ClearPurchasesTask(this));
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Must be called from the activity's onActivityResult so the helper can finish the flow
        // started with request code 10001 and call purchaseListener.
        return this.helper.handleActivityResult(requestCode, resultCode, data);
    }

    public void requestPayOrder(String pur_dat, String pur_devInfo) {
        logAction();
        this.productId = pur_dat;
        this.developerPayload = pur_devInfo;
        Map<String, String> map = new HashMap<>();
        map.put("passport", LPCacheInfo.getPassport());
        map.put("param", LPPayInfo.getInstance().getParam());
        map.put("gameCode", LPAppInfo.getInstance().getGameCode());
        map.put("packageName", LPAppInfo.getInstance().getPackageName());
        map.put("os", LPAppInfo.getInstance().getOs());
        map.put("language", LPAppInfo.getInstance().getLanguage());
        map.put("siteCode", LPAppInfo.getInstance().getSiteCode());
        map.put("serverCode", LPGameInfo.getServerCode());
        map.put("tag", "mobile");
        request(new HttpBody.Builder().setBodyMap(map).setUrl(ApiUrls.saveParamsUrl).setRequestType(886).setRetryEnabled(true)
                .build(), new String[]{"3"});
    }

    public void handlePurchase(Purchase purchase) {
        logAction();
        if (purchase == null) {
            LogUtil.logErrorWithTag("purchase is null  ");
            return;
        }
        if (this.helper == null) {
            LogUtil.logErrorWithTag("mHelper is null  ");
        }
        runWhenSetup(new ConsumeTask(this, purchase));
    }

    private void launchPurchaseFlow() {
        runWhenSetup(new LaunchPurchaseTask(this));
    }

    private void runWhenSetup(Runnable action) {
        // Setup state is checked at call time. While a setup is still in progress and setupDone is
        // false, another setup is started for this action.
        if (this.setupDone) {
            action.run();
        } else {
            setupHelper(action);
        }
    }

    /**
     * PurchaseListener passes the signature as productId and the purchase JSON as
     * developerPayload. As a result, purchaseData here receives the JSON and dataSignature
     * receives the signature.
     */
    private void verifyPurchase(String productId, String developerPayload) {
        Map<String, String> map = new HashMap<>();
        map.put("purchaseData", developerPayload);
        map.put("dataSignature", productId);
        map.put("passport", LPCacheInfo.getPassport());
        map.put("gameCode", LPAppInfo.getInstance().getGameCode());
        map.put("packageName", LPAppInfo.getInstance().getPackageName());
        map.put("os", LPAppInfo.getInstance().getOs());
        map.put("language", LPAppInfo.getInstance().getLanguage());
        request(new HttpBody.Builder().setBodyMap(map).setUrl(ApiUrls.googlePayFeedbackUrl).setRequestType(885)
                .setRetryEnabled(true).build(), new String[]{"1"});
    }

    @Override
    public void handleResult(int requestType, String code, String body, Map<String, Object> params) {
        logAction();
        if (requestType == 886) {
            // The order-saving reply triggers verification with the values stored by
            // requestPayOrder; code and body are not inspected.
            verifyPurchase(this.productId, this.developerPayload);
        } else if (requestType == 885) {
            JsonUtil.getString(body, "passport");
            JsonUtil.getString(body, "lunplayOrderId");
            // The lpoint value from the verification reply is reported to the purchase tracker.
            // SDK listeners and the application are then told the exchange succeeded.
            String lpoint = JsonUtil.getString(body, "lpoint");
            EventTracker.getInstance().trackPurchase(this.context, lpoint);
            LPSDKListenerManager.getInstance().handlerLPExchangeSuccess();
            LPAAAApplication.getInstance().onExchangeSuccess();
        } else if (requestType == 873) {
            Map<String, Object> paraMap = createParams();
            // On code "1", the server's package name, URL and URL-decoded dialog text are handed
            // to listeners and no purchase starts. Any other code goes straight to startPurchase.
            if (code.equals("1")) {
                String packageName = JsonUtil.getString(body, "packageName");
                String url = JsonUtil.getString(body, "url");
                String content = JsonUtil.decodeUrl(JsonUtil.getString(body, "dialogContent"));
                paraMap.put("packageName", packageName);
                paraMap.put("downloadUrl", url);
                paraMap.put("dialogContent", content);
                notifyResult(paraMap, requestType, true);
                return;
            }
            startPurchase();
        }
    }

    private void showErrorDialog(String error) {
        // Requires activity to be set. The positive button closes that activity through
        // DialogCloseListener.
        new ConfirmDialog(this.activity).setMessage(error).setPositiveListener(new DialogCloseListener(this)).show();
    }
}
