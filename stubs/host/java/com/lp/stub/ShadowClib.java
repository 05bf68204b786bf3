// Engine stand-in: the native game engine (libpython2.7, libnative-activity) is not rebuilt. This shadow of the
// engine's functions logs and keeps each call the engine receives, in order.
package com.lp.stub;

import android.util.Log;

import com.example.nativeactivity.clib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Implements(clib.class)
public class ShadowClib {
    /** Each call the engine received: its name, then its arguments. */
    public static final List<String> calls = new ArrayList<>();

    private static void receive(String name, Object... args) {
        String call = name + (args.length == 0 ? "" : " " + (args.length == 1 ? String.valueOf(args[0]) : Arrays.toString(args)));
        Log.i("engine", call);
        calls.add(call);
    }

    @Implementation
    protected static void onEditEnd(String text) {
        receive("onEditEnd", text);
    }

    @Implementation
    protected static void onVideoEvent(int id, int event) {
        receive("onVideoEvent", id, event);
    }

    @Implementation
    protected static void onScale(float scale, float x1, float y1, float x2, float y2) {
        receive("onScale", scale, x1, y1, x2, y2);
    }

    @Implementation
    protected static void onloginend(String params) {
        receive("onloginend", params);
    }

    @Implementation
    protected static void onpayed(int type, int accountId, String playerId, int money) {
        receive("onpayed", type, accountId, playerId, money);
    }

    @Implementation
    protected static void onrestart() {
        receive("onrestart");
    }

    @Implementation
    protected static void onexit() {
        receive("onexit");
    }

    @Implementation
    protected static void onUpdateRecordVoice(double db, long time) {
        receive("onUpdateRecordVoice", db, time);
    }
}
