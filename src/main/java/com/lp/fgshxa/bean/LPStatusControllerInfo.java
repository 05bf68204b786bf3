/*
 * Holds switches from initialisation as static fields, so every caller reads the same values
 * without passing an instance. They keep the Java defaults false, 0 and null until a setter runs.
 */
package com.lp.fgshxa.bean;

/**
 * 初始化接口返回的开关：Facebook 登录、Facebook token 过期时间、Google 登录、加密 key
 */
public class LPStatusControllerInfo {

    private static boolean isFBEnable;
    private static long fbTokenOutTime;
    private static boolean isGoogleLoginEnable;
    /**
     * Stored exactly as given; the getter returns null until setNcryptionKey is called.
     */
    private static String ncryptionKey;

    public static boolean getIsFBEnable() {
        return isFBEnable;
    }

    public static void setIsFBEnable(boolean isFBEnable) {
        LPStatusControllerInfo.isFBEnable = isFBEnable;
    }

    public static long getFbTokenOutTime() {
        return fbTokenOutTime;
    }

    public static void setFbTokenOutTime(long fbTokenOutTime) {
        LPStatusControllerInfo.fbTokenOutTime = fbTokenOutTime;
    }

    public static void setIsGoogleLoginEnable(boolean isGoogleLoginEnable) {
        LPStatusControllerInfo.isGoogleLoginEnable = isGoogleLoginEnable;
    }

    public static String getNcryptionKey() {
        return ncryptionKey;
    }

    public static void setNcryptionKey(String ncryptionKey) {
        LPStatusControllerInfo.ncryptionKey = ncryptionKey;
    }
}
