package com.lp.fgshxa.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.lp.LPAAAApplication;
import com.lp.fgshxa.activity.init.LPInitStatusActivity;
import com.lp.fgshxa.activity.login.LPSdkLoginActivity;
import com.lp.fgshxa.activity.pay.LPPayActivity;
import com.lp.analytics.ad.EventTracker;
import com.lp.fgshxa.bean.LPAppInfo;
import com.lp.fgshxa.bean.LPGameInfo;
import com.lp.fgshxa.listener.ILPExchangeListener;
import com.lp.fgshxa.listener.ILPInitListener;
import com.lp.fgshxa.listener.ILPLoginListener;
import com.lp.fgshxa.listener.LPSDKListenerManager;
import com.lp.fgshxa.view.ConfirmDialog;
import com.lp.tool.AppUtils;
import com.lp.tool.ResourceUtils;
import com.lp.sdk.storage.SettingsStore;

public class LPSDK {

    /**
     * Order state: 3 means a pay page is in progress.
     */
    public static final int sLP_GETORDER_BEGIN = 3;
    public static final int sLP_GETORDER_END = 4;
    public static int sLP_GETORDER_STATU = 0;
    private static LPSDK instance;
    private Activity mActivity;

    private LPSDK() {
    }

    public static LPSDK getInstance() {
        printStaticTag();
        if (instance == null) {
            instance = new LPSDK();
        }
        return instance;
    }

    private void printTag() {
        System.out.println("com.lp.fgshxa.app");
    }

    /**
     * Game calls this interface to initialize the LP sdk
     *
     * @param gameActivity game activity
     * @param iLPInitListener
     * @param showLoading whether the initialization shows its loading view
     */
    public void init(@NonNull Activity gameActivity, @Nullable ILPInitListener iLPInitListener, @NonNull boolean showLoading) {

        // Every other call here uses mActivity, so init must run first.
        mActivity = gameActivity;
        AppsFlyerLib.getInstance().trackEvent(mActivity, "lp_init", null);
        /*set callBack Listener*/
        LPSDKListenerManager.getInstance().setLPInitListener(iLPInitListener);
        LPAppInfo.getInstance().setGameActivity(mActivity);
        /*start the initialization*/
        Intent it = new Intent(mActivity, LPInitStatusActivity.class);
        // The init activity reads this extra under the key "initIsShowLoading".
        it.putExtra("initIsShowLoading", showLoading);
        mActivity.startActivity(it);
    }

    private static void printStaticTag() {
        System.out.println("com.lp.fgshxa.app");
    }

    /**
     *
     * call this method to ask the player to confirm and make your game exit
     * @param mainActivity
     * activity that shows the confirm dialog
     */
    public void quitGame( Activity mainActivity) {

        // The dialog is shown on mainActivity, but confirming restarts through mActivity, the
        // activity passed to init.
        new ConfirmDialog(mainActivity).setMessage(ResourceUtils.getString(LPAAAApplication.getInstance().getContext(), "lp_quit_game")).setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onPositive() {
                AppUtils.restartApp((Context) mActivity);
            }

            @Override
            public void onNegative() {

            }
        }).show();
    }

    /**
     * call the interface, you can start the LP login page
     */
    public void LPSDKLogin(ILPLoginListener iLPLoginListener) {

        printTag();
        EventTracker.getInstance().trackBasicEvent(mActivity, "lp_login_start");
        // The listener is stored before the login page opens, so the page can report its result to
        // it.
        LPSDKListenerManager.getInstance().setLPLoginListener(iLPLoginListener);
        Intent it = new Intent(mActivity, LPSdkLoginActivity.class);
        mActivity.startActivity(it);
    }

    /**
     * call in game to add user events.
     *
     * @param eventType
     */
    public void submitEvent(String eventType) {
        printTag();
        EventTracker.getInstance().trackBasicEvent(mActivity, eventType);
    }

    /**
     * submit your gameServerInfo to log your gameServer events
     *
     * @param roleId
     * @param serverCode
     * @param roleName
     * @param level
     */
    public void saveServerInfo(String roleId, String serverCode, String roleName, String level) {

        printTag();
        // Stored before tracking, so the "lp_role_login" event already carries the new role and
        // server fields.
        LPAppInfo.getInstance().saveGameInfo(serverCode, level, roleId, roleName);
        EventTracker.getInstance().trackBasicEvent(mActivity, "lp_role_login");
    }

    public void upLevel(String level) {
        printTag();
        // The level is set first so the "level_up" event reports the new level.
        LPGameInfo.setLevel(level);
        EventTracker.getInstance().trackBasicEvent(mActivity, "level_up");
    }

    /**
     *pay API
     *
     * @param iLPExchangeListener callBack Listener
     * @param itemCode            pay items for distinguishing different rechargeable denominations
     * @param gameOrderInfo       extra order info passed to the pay page
     */
    public void LPSDKPay(ILPExchangeListener iLPExchangeListener, String itemCode, String gameOrderInfo) {

        printTag();
        EventTracker.getInstance().trackBasicEvent(mActivity, "lp_pay_start");

        /*if the order is not finished ,just forbidden the new action*/
        if (sLP_GETORDER_STATU == sLP_GETORDER_BEGIN) {
            sLP_GETORDER_STATU = sLP_GETORDER_END;
            Toast.makeText(mActivity, ResourceUtils.getString(mActivity, "lp_order_warn"), Toast.LENGTH_SHORT).show();
            return;
        }

        sLP_GETORDER_STATU = sLP_GETORDER_BEGIN;
        /*set the result callBack*/
        LPSDKListenerManager.getInstance().setLPExchangeListener(iLPExchangeListener);
        /*Jump to the corresponding class*/
        Intent intent = new Intent(mActivity, LPPayActivity.class);
        Bundle bundle = new Bundle();
        // The pay activity reads these keys: "itemCode" and "param".
        bundle.putString("itemCode", itemCode);
        bundle.putString("param", gameOrderInfo);
        intent.putExtras(bundle);
        mActivity.startActivity(intent);
    }

    /**
     * log out the account
     */

    public void logout() {

        printTag();
        EventTracker.getInstance().trackBasicEvent(mActivity, "lp_logout");
        // Logout only clears the stored login flag. The tracker and the static game info are left
        // unchanged.
        new SettingsStore(LPAAAApplication.getInstance().getContext()).setLogin(false);
    }
}
