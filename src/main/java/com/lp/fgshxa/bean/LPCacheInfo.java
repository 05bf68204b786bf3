/*
 * Static holder for three strings, passport, t and ck, shared across the process through getter
 * and setter pairs. Each value is null until it is set, and each set overwrites the previous value
 * with no storage beyond these fields.
 */
package com.lp.fgshxa.bean;

public class LPCacheInfo {

    public static String t;

    public static String getPassport() {
        return passport;
    }

    public static void setPassport(String passport) {
        LPCacheInfo.passport = passport;
    }

    public static String passport;

    public static String getT() {
        printStaticTag();
        return t;
    }

    public static void setT(String t) {
        printStaticTag();
        LPCacheInfo.t = t;
    }

    public static String getCk() {
        return ck;
    }

    public static void setCk(String ck) {
        LPCacheInfo.ck = ck;
    }

    public static String ck;

    private void printTag() {
        System.out.println("com.lp.fgshxa.bean");
    }

    private static void printStaticTag() {
        System.out.println("com.lp.fgshxa.bean");
    }

}
