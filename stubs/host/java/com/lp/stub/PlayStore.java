// Billing host stand-in: the Play Store's in-app billing service (v3), reached through the same binding IabHelper
// makes. It answers as the store answers an unpaid user: nothing is owned and the buy request is cancelled.
// Only a test's own call to sell() makes it sell; it then answers with signed purchase data.
package com.lp.stub;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONObject;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class PlayStore extends IInAppBillingService.Stub {
    private final Application application;
    private final KeyPair keys;
    private final Map<String, String[]> owned = new LinkedHashMap<>();
    private boolean selling;
    private String sku;
    private String payload;
    private int orders;

    private PlayStore(Application application) throws Exception {
        this.application = application;
        this.keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
    }

    /** Lets the app bind the billing service, as the Play Store on a device does. */
    public static PlayStore install(Application application) throws Exception {
        PlayStore store = new PlayStore(application);
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        Shadows.shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), store);
        return store;
    }

    /** A test's own call: from now on the store sells. */
    public void sell() {
        selling = true;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion == 3 && "inapp".equals(type) ? 0 : 3;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        this.sku = sku;
        this.payload = developerPayload;
        Bundle bundle = new Bundle();
        // Always 0 here, even while this sku is owned and not yet consumed; the Play Store answers
        // 7 (item already owned) then.
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(application, 0,
                new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku), PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    /** The store's buy screen answers the page that opened it: cancelled, or bought when the store sells. */
    public void answerBuyScreen(Activity activity) throws Exception {
        ShadowActivity shadow = Shadows.shadowOf(activity);
        int requestCode = shadow.getLastIntentSenderRequest().requestCode;
        if (!selling) {
            shadow.callOnActivityResult(requestCode, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
            return;
        }
        String token = UUID.randomUUID().toString();
        String data = new JSONObject().put("orderId", "GPA." + (++orders)).put("packageName", application.getPackageName())
                .put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                .put("developerPayload", payload).put("purchaseToken", token).toString();
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
        owned.put(token, new String[]{sku, data, signature});
        shadow.callOnActivityResult(requestCode, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", data).putExtra("INAPP_DATA_SIGNATURE", signature));
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        // Every owned purchase is listed whatever type is asked, in one page with no continuation
        // token; the Play Store lists only purchases of the asked type.
        for (String[] purchase : owned.values()) {
            skus.add(purchase[0]);
            data.add(purchase[1]);
            signatures.add(purchase[2]);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return owned.remove(purchaseToken) != null ? 0 : 8;
    }

    /** What is owned and not yet consumed. */
    public int ownedCount() {
        return owned.size();
    }
}
