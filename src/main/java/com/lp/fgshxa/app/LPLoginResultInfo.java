/*
 * Holds one login result: setResultInfo stores all six fields at once and the getters return them.
 * mResultCode is static, so it is shared across all instances rather than per login. toString
 * prints the cookie, passport, time, version and model but leaves out the site code.
 */
package com.lp.fgshxa.app;

public class LPLoginResultInfo {


    /**
     * One value shared by every instance.
     */
    public static int mResultCode;
    private String cookie;
    private String passport;
    private String time;
    private String model;
    private String version;
    private String mSiteCode;

    private void printTag() {
        System.out.println("com.lp.fgshxa.app");
    }

    /**
     * Argument order differs from field order: ck is the fifth field set, and siteCode goes to
     * mSiteCode.
     */
    public void setResultInfo(String passport, String ck, String model, String version, String time, String siteCode) {

        this.model = model;
        this.version = version;
        this.time = time;
        this.passport = passport;
        this.cookie = ck;
        this.mSiteCode = siteCode;
    }

    /**
     * 获得ck
     */
    public String getCk() {
        return cookie;
    }

    public String getModel() {
        return model;
    }

    public String getPassport() {
        printTag();
        return passport;
    }

    public String getSiteCode() {
        printTag();
        return mSiteCode;
    }

    public String getTime() {
        return time;
    }

    public String getVersion() {
        printTag();
        return version;
    }


    @Override
    public String toString() {
        // Calls the getters, so three of them print their tag each time this runs.
        return "ck :" + getCk() + "\n" +
                "Passport :" + getPassport() + "\n" +
                "time :" + getTime() + "\n" +
                "version :" + getVersion() + "\n" +
                "model :" + getModel() + "\n";
    }

}
