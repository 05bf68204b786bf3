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
        staticMethod();
        if (instance == null) {
            instance = new LPPayInfo();
        }
        return instance;
    }

    private void noStaticMethod() {
        System.out.println("com.lp.fgshxa.bean");
    }

    private static void staticMethod() {
        System.out.println("com.lp.fgshxa.bean");
    }

    public void clean() {
        instance = null;
    }

    public String getItemNeedLPoint(){
        noStaticMethod();
        return mNeedLPoint;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        noStaticMethod();
        this.itemCode = itemCode;
    }

    public String getParam() {
        noStaticMethod();
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }


    public String getLPOrderId() {
        noStaticMethod();
        return mLPOrderId;
    }

    public void setLPOrderId(String mLPOrderId) {
        noStaticMethod();
        this.mLPOrderId = mLPOrderId;
    }

    public String getAmount() {
        noStaticMethod();
        return amount;
    }

    public void setAmount(String amount) {
        noStaticMethod();
        this.amount = amount;
    }

    public String getCurrency() {
        noStaticMethod();
        return currency;
    }

    public void setCurrency(String currency) {
        noStaticMethod();
        this.currency = currency;
    }


    public String getUserLPoint(){
        noStaticMethod();
        return userLpoint;
    }


    public String getSignatureInfo(){
        noStaticMethod();
        return LPAppInfo.getInstance().getSignatureInfo(LPAAAApplication.getInstance(), "SHA1");
    }

    public void setItemNeedLPoint(String itemNeedLPoint){
        noStaticMethod();
        mNeedLPoint = itemNeedLPoint;
    }


    @Override
    public String toString() {
        noStaticMethod();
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
