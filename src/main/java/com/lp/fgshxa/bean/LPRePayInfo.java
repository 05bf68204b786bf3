/*
 * Immutable set of ten string values: passport, purchase data and its signature, game code,
 * package name, os, language, param, site code and server code. Callers fill a Builder through
 * chained setters and then call build, which copies every builder field into the new object. Later
 * changes to the builder do not reach objects already built. Fields never set stay null, since
 * neither class checks them or gives defaults.
 */
package com.lp.fgshxa.bean;

public class LPRePayInfo {

    private String passport;
    private String purchaseData;
    private String dataSignature;
    private String gameCode;
    private String packageName;
    private String os;
    private String language;
    private String param;
    private String siteCode;
    private String serverCode;

    /**
     * This constructor is public, so an instance can also be made directly from any Builder. It
     * copies all ten fields at that moment.
     */
    public LPRePayInfo(Builder builder){

        this.passport = builder.passport;
        this.purchaseData = builder.purchaseData;
        this.dataSignature = builder.dataSignature;
        this.gameCode = builder.gameCode;
        this.packageName = builder.packageName;
        this.os = builder.os;
        this.language = builder.language;
        this.param = builder.param;
        this.siteCode = builder.siteCode;
        this.serverCode = builder.serverCode;
    }

    private void printTag() {
        System.out.println("com.lp.fgshxa.bean");
    }

    public String getPassport() {
        return passport;
    }

    public String getPurchaseData() {
        return purchaseData;
    }

    public String getDataSignature() {
        return dataSignature;
    }

    public String getGameCode() {
        printTag();
        return gameCode;
    }

    public String getPackageName() {
        printTag();
        return packageName;
    }

    public String getOs() {
        printTag();
        return os;
    }

    public String getLanguage() {
        return language;
    }

    public String getParam() {
        return param;
    }

    public String getSiteCode() {
        printTag();
        return siteCode;
    }

    public String getServerCode() {
        printTag();
        return serverCode;
    }

    /**
     * Builder fields are package-private and start null. Each setter stores its argument and
     * returns this, so calls chain, as in new Builder().setPassport(p).setGameCode(g).build().
     */
    public static final class Builder{

        String passport;
        String purchaseData;
        String dataSignature;
        String gameCode;
        String packageName;
        String os;
        String language;
        String param;
        String siteCode;
        String serverCode;

        public Builder setPassport(String PassPort){
            this.passport = PassPort;
            return this;
        }

        public Builder setPurchaseData(String PurchaseData){
            this.purchaseData = PurchaseData;
            return this;
        }

        public Builder setDataSignature(String DataSignature){
            this.dataSignature = DataSignature;
            return this;
        }

        public Builder setGameCode(String GameCode){
            this.gameCode = GameCode;
            return this;
        }

        public Builder setPackageName(String PackageName){
            this.packageName = PackageName;
            return this;
        }

        public Builder setOs(String Os){
            this.os = Os;
            return this;
        }

        public Builder setLanguage(String Language){
            this.language = Language;
            return this;
        }

        public Builder setParam(String Param){
            this.param = Param;
            return this;
        }

        public Builder setSiteCode(String SiteCode){
            this.siteCode = SiteCode;
            return this;
        }

        public Builder setServerCode(String ServerCode){
            this.serverCode = ServerCode;
            return this;
        }

        /**
         * Can be called more than once. Each call returns a new, independent LPRePayInfo holding
         * the builder's current values.
         */
        public LPRePayInfo build(){
            return new LPRePayInfo(this);
        }


    }

}
