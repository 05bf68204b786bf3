/*
 * Mutable purchase record held in a lazily created static instance: item code, order id, amount,
 * currency, an extra param, and the lpoint values for the item and the user. clean() drops the
 * static reference, so the next getInstance starts a fresh object. That object has null fields and
 * an empty need-lpoint string.
 */
package com.lp.fgshxa.bean;

import com.lp.LPAAAApplication;

public class LPPayInfo {

    public String itemCode = null;
    public String mLPOrderId = null;
    public String amount = null ;
    public String currency = null;
    public String param = null;
    public String mNeedLPoint = "" ;

    public void setUserLPoint(String mUserLPoint) {
        this.userLpoint = mUserLPoint;
    }

    public String userLpoint = null;

    public static LPPayInfo instance;


    public static LPPayInfo getInstance() {
        printStaticTag();
        if (instance == null) {
            instance = new LPPayInfo();
        }
        return instance;
    }

    private void printTag() {
        System.out.println("com.lp.fgshxa.bean");
    }

    private static void printStaticTag() {
        System.out.println("com.lp.fgshxa.bean");
    }

    /**
     * Only the static field is cleared. Code still holding the old object keeps seeing its values,
     * and this object itself is unchanged.
     */
    public void clean() {
        instance = null;
    }

    public String getItemNeedLPoint(){
        printTag();
        return mNeedLPoint;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        printTag();
        this.itemCode = itemCode;
    }

    public String getParam() {
        printTag();
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }


    public String getLPOrderId() {
        printTag();
        return mLPOrderId;
    }

    public void setLPOrderId(String mLPOrderId) {
        printTag();
        this.mLPOrderId = mLPOrderId;
    }

    public String getAmount() {
        printTag();
        return amount;
    }

    public void setAmount(String amount) {
        printTag();
        this.amount = amount;
    }

    public String getCurrency() {
        printTag();
        return currency;
    }

    public void setCurrency(String currency) {
        printTag();
        this.currency = currency;
    }


    public String getUserLPoint(){
        printTag();
        return userLpoint;
    }


    /**
     * Recomputes the SHA1 certificate hex through LPAppInfo on every call, passing the application
     * object as the Context.
     */
    public String getSignatureInfo(){
        printTag();
        return LPAppInfo.getInstance().getSignatureInfo(LPAAAApplication.getInstance(), "SHA1");
    }

    public void setItemNeedLPoint(String itemNeedLPoint){
        printTag();
        mNeedLPoint = itemNeedLPoint;
    }


    /**
     * Builds a JSON-shaped string from the signature, item code, order id and param. Values are
     * inserted as they are, without escaping, and null fields appear as the text null.
     */
    @Override
    public String toString() {
        printTag();
        return "{\"LPPayInfo\":" +
                "{" +
                "\"ignature\"" +":"+getSignatureInfo()+
                ", \"itemCode\":\"" + itemCode + "\"" +
                ", \"mLPOrderId\":\"" + mLPOrderId + "\"" +
                ", \"param\":\"" + param + "\"" +
                "}" +
                "}";
    }
}
