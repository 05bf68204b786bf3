/*
 * Entry point that decides which login screen to show. After creating its helpers it reads the
 * stored login flag from SettingsStore and the saved user from UserInfoHandler. If both are
 * present, a dialog offers to switch accounts, which opens LPLoginSwitchActivity, or to keep the
 * account, which logs in again with its saved type. A saved user without the flag goes straight to
 * the switch screen, and no saved user leads to the first-login screen. Failed requests also open
 * the switch screen.
 */
package com.lp.fgshxa.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.appsflyer.AppsFlyerLib;
import com.lp.a.a.user.FacebookLogin;
import com.lp.a.a.user.MachineLogin;
import com.lp.a.a.user.PasswordLogin;
import com.lp.a.a.user.SessionLogin;
import com.lp.a.a.user.UserInfoHandler;
import com.lp.fgshxa.activity.base.LPBaseActivity;
import com.lp.fgshxa.bean.LPData;
import com.lp.fgshxa.bean.LPUserInfo;
import com.lp.fgshxa.view.LPLoginDialog;
import com.lp.sdk.storage.SettingsStore;

/**
 * SDK 登陆的中转页面
 */

public class LPSdkLoginActivity extends LPBaseActivity {
    private UserInfoHandler userHelper;
    private LPLoginDialog loginDialog;
    public SessionLogin accountHelper;
    private MachineLogin swHelper;
    private FacebookLogin fbHelper;
    private PasswordLogin ptHelper;

    /** 初始化helps */
    private void initHelpers() {
        logPackage();
        swHelper = new MachineLogin(this);
        fbHelper = new FacebookLogin(this);
        accountHelper = new SessionLogin(this);
        ptHelper = new PasswordLogin(this);
        userHelper = new UserInfoHandler(this);
    }

    private void logPackage() {
        System.out.println("com.lp.fgshxa.activity.login");
    }

    @Override
    public void onRequestSucceeded(int requestId, LPData data) {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppsFlyerLib.getInstance().trackEvent(this, "lp_LPSdkLoginActivity", null);

        initHelpers();

        // A new SettingsStore on this activity supplies the flag; the choice below needs both this
        // flag and the saved user.
        boolean isLogin = new SettingsStore(this).isLogin();
        LPUserInfo userInfo = userHelper.getUserInfo();
        // 切换页面
        if (isLogin && userInfo != null) {
            // Type and name are copied to finals for the callback; onCancel also reads userInfo
            // itself.
            final String type = userInfo.getType();
            final String name = userInfo.getName();
            // The dialog is kept in a field so onDestroy can dismiss it; this activity stays open
            // behind it until a choice is made.
            loginDialog = new LPLoginDialog(this).setName(name).setCallback(new LPLoginDialog.Callback() {
                @Override
                public void onConfirm() {
                    // 跳转快速登陆页面
                    Intent intent = new Intent(LPSdkLoginActivity.this, LPLoginSwitchActivity.class);
                    // Confirm opens the switch screen and finishes this one, so back does not
                    // return here.
                    startActivity(intent);
                    LPSdkLoginActivity.this.finish();
                }

                @Override
                public void onCancel() {
                    // Cancel keeps the saved account: its type picks the helper, with false as the
                    // last argument instead of the true used on the switch screen; an unknown type
                    // does nothing and leaves this activity open.
                    if (type.equals("FB")) {
                        fbHelper.checkTokenAndLogin(LPSdkLoginActivity.this, name, userInfo.getPwd(), userInfo.getTime(), false);
                    } else if (type.equals("PT")) {
                        ptHelper.login(userInfo.getName(), userInfo.getPwd(), false);
                    } else if (type.equals("SW")) {
                        swHelper.login(false);
                    }

                }
            }).show();
        }
        // 不需要切换页面 直接跳转到快速登陆页面
        else if (!isLogin && userInfo != null) {
            // A saved user without the login flag goes straight to the switch screen, and this
            // activity finishes.
            startActivity(new Intent(this, LPLoginSwitchActivity.class));
            finish();
        }
        // 跳转首次登录页面
        else {
            // Reached when no saved user exists, whatever the login flag says.
            startActivity(new Intent(this, LPLoginActivity.class));
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing here keeps an open dialog from outliving its activity; clearing the field
        // makes a second call skip it.
        if (loginDialog != null) {
            loginDialog.dismiss();
            loginDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestFailed(int requestId, LPData data) {
        // Any failed request opens the switch screen; this activity is not finished here.
        startActivity(new Intent(this, LPLoginSwitchActivity.class));
    }

}
