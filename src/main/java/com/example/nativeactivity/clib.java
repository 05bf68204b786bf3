/*
 * Declares the native entry points the Java side uses to hand results back to the engine: edit-box
 * text, video events, scale updates, login, payment, restart, exit and voice recording updates.
 */
package com.example.nativeactivity;

/**
 * 引擎（libnative-activity）的函数，在引擎的 GL 线程上调用
 */
public class clib {
    public static native void onEditEnd(String text);

    public static native void onVideoEvent(int id, int event);

    public static native void onScale(float scale, float x1, float y1, float x2, float y2);

    public static native void onloginend(String params);

    public static native void onpayed(int type, int accountId, String playerId, int money);

    public static native void onrestart();

    public static native void onexit();

    public static native void onUpdateRecordVoice(double db, long time);
}
