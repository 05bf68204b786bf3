/*
 * Holds one store purchase as its raw JSON string and signature, parsing the JSON once in the
 * constructor to extract the product id and the purchase token. The getters then return these
 * fixed values without parsing again.
 */
package com.lp.fgshxa.googleHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一次内购：商店返回的购买数据和签名
 */
public class Purchase {
    private final String itemType;
    private final String purchaseData;
    private final String signature;
    private final String sku;
    private final String token;

    public Purchase(String itemType, String purchaseData, String signature) throws JSONException {
        this.itemType = itemType;
        this.purchaseData = purchaseData;
        this.signature = signature;
        // Malformed purchaseData throws JSONException here, so no Purchase is ever built from JSON
        // that cannot be parsed.
        JSONObject json = new JSONObject(purchaseData);
        // optString returns an empty string rather than null when "productId" or "purchaseToken"
        // is absent.
        this.sku = json.optString("productId");
        this.token = json.optString("purchaseToken");
    }

    public String getPurchaseData() {
        return purchaseData;
    }

    public String getSignature() {
        return signature;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "PurchaseInfo(type:" + itemType + "):" + purchaseData;
    }
}
