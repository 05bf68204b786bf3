/*
 * Wraps the Play Store billing service binder. startSetup binds to it and checks API 3 support.
 * launchPurchaseFlow opens a purchase screen whose result must be passed to handleActivityResult,
 * and consumeAsync consumes a purchase on a worker thread and reports on the main thread. One
 * asyncOperation slot, guarded by synchronized flag methods, allows only one purchase or consume
 * at a time, and each path that calls a listener clears the slot first. startSetup must finish
 * before buying or consuming, since both use the bound service.
 */
package com.lp.fgshxa.googleHelper;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

/**
 * Google Play 内购（In-app Billing v3）：绑定商店的服务，购买、消耗商品。
 * 收据由服务器校验（885），这里不校验签名。
 */
public class IabHelper {
    /**
     * Non-negative codes come from the store; the negative IABHELPER codes are produced by this
     * class itself.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    /**
     * Bundle and Intent extra keys used by the billing service.
     */
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    public static final String ITEM_TYPE_INAPP = "inapp";

    /**
     * The application context is kept, so the service binding is not tied to the activity passed
     * in.
     */
    private final Context context;
    /**
     * Posts consume results back to the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean debugLog;
    private IInAppBillingService service;
    private ServiceConnection serviceConn;
    /**
     * Name of the running async operation, or null when idle; it is only touched through the
     * synchronized flag methods.
     */
    private String asyncOperation;
    /**
     * Request code of the pending purchase; handleActivityResult ignores results that carry any
     * other code.
     */
    private int requestCode;
    private OnPurchaseFinishedListener purchaseListener;

    public IabHelper(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext();
    }

    public void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    private void logDebug(String msg) {
        if (debugLog) {
            Log.d("IabHelper", msg);
        }
    }

    public IInAppBillingService getService() {
        return service;
    }

    /** 绑定商店的内购服务，并检查是否支持 API 3 */
    public void startSetup(final OnSetupFinishedListener listener) {
        // Already bound: the listener gets success at once and nothing is bound again.
        if (service != null) {
            listener.onSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            return;
        }
        serviceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IInAppBillingService.Stub.asInterface(binder);
                // asInterface gives null for a null binder, and that case is reported as billing
                // unavailable.
                if (service == null) {
                    listener.onSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
                    return;
                }
                try {
                    // Asks about API version 3 for in-app items; the store's response code becomes
                    // the result code, so any nonzero value is reported as an error carrying that
                    // code.
                    int response = service.isBillingSupported(3, context.getPackageName(), ITEM_TYPE_INAPP);
                    logDebug("isBillingSupported: " + response);
                    listener.onSetupFinished(new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                            ? "Setup successful." : "Error checking for billing v3 support."));
                } catch (RemoteException e) {
                    listener.onSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing."));
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Clearing the reference makes the next startSetup bind again instead of reporting
                // success.
                service = null;
            }
        };
        // The explicit package limits the bind to the Play Store app; if bindService returns
        // false, the listener hears that billing is unavailable.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        if (!context.bindService(intent, serviceConn, Context.BIND_AUTO_CREATE)) {
            listener.onSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    /**
     * Unbinds only if a connection was made, then drops the service and any pending purchase
     * listener, so handleActivityResult ignores a late result.
     */
    public void dispose() {
        if (serviceConn != null) {
            context.unbindService(serviceConn);
            serviceConn = null;
        }
        service = null;
        purchaseListener = null;
    }

    /** 向商店要购买的 intent 并打开它，结果由 handleActivityResult 处理 */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        // Throws IabAsyncInProgressException while another purchase or consume is running; each
        // handled failure below clears the flag before calling the listener.
        flagStartAsync("launchPurchaseFlow");
        try {
            Bundle buyIntentBundle = service.getBuyIntent(3, context.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            // getInt returns 0, the OK code, when the key is absent.
            int response = buyIntentBundle.getInt(RESPONSE_CODE);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                flagEndAsync();
                listener.onPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
            // The request code and listener are saved before the intent starts, because the result
            // arrives later through handleActivityResult; the async flag stays set until then.
            this.requestCode = requestCode;
            this.purchaseListener = listener;
            // An empty Intent is passed as the fill-in, with zero flag masks and values.
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            flagEndAsync();
            listener.onPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e) {
            flagEndAsync();
            listener.onPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
        }
    }

    /** 把购买页面的结果变成 Purchase，交给购买的 listener */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false and changes nothing for results that are not this purchase, so the caller
        // can route them elsewhere.
        if (requestCode != this.requestCode || purchaseListener == null) {
            return false;
        }
        OnPurchaseFinishedListener listener = purchaseListener;
        // The listener is cleared and the flag ended before any callback, so a listener can start
        // a new purchase or consume straight away.
        purchaseListener = null;
        flagEndAsync();
        if (data == null) {
            listener.onPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
            return true;
        }
        // A missing RESPONSE_CODE counts as OK, so success hinges on RESULT_OK and the presence of
        // purchase data.
        int responseCode = data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
        String signature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
        // Examples: RESULT_OK with code 0 and purchase JSON gives a Purchase; RESULT_CANCELED
        // gives IABHELPER_USER_CANCELLED even when purchase data is present; RESULT_OK with code 7
        // gives IABHELPER_UNKNOWN_PURCHASE_RESPONSE.
        if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK && purchaseData != null) {
            try {
                // Purchase parses purchaseData as JSON, and a parse failure is reported as
                // IABHELPER_BAD_RESPONSE.
                listener.onPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(ITEM_TYPE_INAPP, purchaseData, signature));
            } catch (JSONException e) {
                listener.onPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        } else {
            listener.onPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
        }
        return true;
    }

    /** 在后台消耗商品，结果回到主线程 */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        // The async slot is claimed on the calling thread, so a second call fails at once instead
        // of racing on the worker.
        flagStartAsync("consume");
        new Thread(new Runnable() {
            @Override
            public void run() {
                IabResult result;
                try {
                    // Runs on a new thread because consumePurchase is a blocking binder call.
                    int response = service.consumePurchase(3, context.getPackageName(), purchase.getToken());
                    result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK ? "Successful consume of sku " + purchase.getSku()
                            : "Error consuming sku " + purchase.getSku());
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming");
                }
                final IabResult consumeResult = result;
                // The slot is freed on the worker before posting, so another operation can start
                // before the listener runs on the main thread.
                flagEndAsync();
                // handler is bound to the main looper, so onConsumeFinished runs on the UI thread
                // whichever thread called consumeAsync.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConsumeFinished(purchase, consumeResult);
                    }
                });
            }
        }).start();
    }

    /**
     * Synchronized because consumeAsync ends its operation from a worker thread, while starts
     * happen on the caller's thread; the check and the set must be one atomic step.
     */
    private synchronized void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (asyncOperation != null) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation + ") because another async operation ("
                    + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
        logDebug("Starting async operation: " + operation);
    }

    private synchronized void flagEndAsync() {
        asyncOperation = null;
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    public interface OnSetupFinishedListener {
        void onSetupFinished(IabResult result);
    }

    /**
     * purchase is null for every failure result.
     */
    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }
}
