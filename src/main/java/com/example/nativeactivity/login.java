/*
 * Bridges the game to LPSDK. init registers with the SDK and keeps the activity, which the calls
 * that report back or quit rely on. login packs the SDK's login result into one JSON string for
 * clib_onloginend. pay parses the engine's JSON to get the item code and, on success, reports
 * fields from that same JSON through clib_onpayed. submitGameInfo forwards role and server fields
 * to the SDK, and logout asks the engine to restart.
 */
package com.example.nativeactivity;

import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.lp.fgshxa.app.LPLoginResultInfo;
import com.lp.fgshxa.app.LPSDK;
import com.lp.fgshxa.listener.ILPExchangeListener;
import com.lp.fgshxa.listener.ILPInitListener;
import com.lp.fgshxa.listener.ILPLoginListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏和 LPSDK 之间的桥：引擎的调用交给 SDK，SDK 的结果交回引擎
 */
public class login {
    private GL2JNIActivity activity;

    /**
     * Must run before login, logout, pay or exit, since those use the activity stored here.
     */
    public void init(GL2JNIActivity activity) {
        this.activity = activity;
        LPSDK.getInstance().init(activity, new ILPInitListener() {
            @Override
            public void onInitFinish() {
                Log.i("java", "LPSDK init finished");
            }
        }, true);
    }

    public void login() {
        LPSDK.getInstance().LPSDKLogin(new ILPLoginListener() {
            @Override
            public void onLoginSuccess(LPLoginResultInfo info) {
                // Only the success callback is handled; the six fields are sent as one JSON
                // string, so the engine gets the whole result in a single call.
                Map<String, String> result = new HashMap<>();
                result.put("passport", info.getPassport());
                result.put("ck", info.getCk());
                result.put("time", info.getTime());
                result.put("sitecode", info.getSiteCode());
                result.put("version", info.getVersion());
                result.put("model", info.getModel());
                activity.clib_onloginend(new JSONObject(result).toString());
            }
        });
    }

    public void logout() {
        LPSDK.getInstance().logout();
        // The engine is told to restart as soon as the SDK logout call returns, without waiting
        // for any SDK callback.
        activity.clib_onrestart();
    }

    /**
     * params must be JSON with roleId, serverCode, roleName and level keys; bad JSON or a missing
     * key throws JSONException, which is logged, and the SDK call is skipped.
     */
    public void submitGameInfo(String params) {
        try {
            JSONObject info = new JSONObject(params);
            LPSDK.getInstance().saveServerInfo(info.getString("roleId"), info.getString("serverCode"), info.getString("roleName"),
                    info.getString("level"));
        } catch (JSONException e) {
            Log.e("java", "submitGameInfo " + params, e);
        }
    }

    /**
     * itemCode is required and getString throws if it is absent, so the SDK is never called in
     * that case. The other fields are read with opt methods, and only on success, so a missing one
     * becomes 0 or an empty string. The raw payinfo string goes to the SDK unchanged.
     */
    public void pay(String payinfo) {
        try {
            // Final so the success callback can read the parsed fields later.
            final JSONObject info = new JSONObject(payinfo);
            LPSDK.getInstance().LPSDKPay(new ILPExchangeListener() {
                @Override
                public void onExchangeSuccess() {
                    activity.clib_onpayed(info.optInt("type"), info.optInt("accountId"), info.optString("playerId"), info.optInt("money"));
                }
            }, info.getString("itemCode"), payinfo);
        } catch (JSONException e) {
            Log.e("java", "pay " + payinfo, e);
        }
    }

    /**
     * Hands the activity to the SDK's quit flow.
     */
    public void exit() {
        LPSDK.getInstance().quitGame(activity);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onRestart() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onBackPressed() {
    }
}
