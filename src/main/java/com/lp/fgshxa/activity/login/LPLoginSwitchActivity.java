/*
 * Screen shown once an account has been used before: it shows the most recently saved account name
 * and lets the user log back in with it, pick another saved account from a drop-down, or choose a
 * different login route. onCreate builds the login helpers first, then inflates the layout by name
 * and binds the views, so helpers exist before any click arrives. Each non-null click is reported
 * to AppsFlyer with the view's id, then dispatched by comparing the view against the bound fields.
 * Saved accounts are routed by their type string to the password, machine or Facebook helper.
 */
package com.lp.fgshxa.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.lp.a.a.user.FacebookLogin;
import com.lp.a.a.user.MachineLogin;
import com.lp.a.a.user.PasswordLogin;
import com.lp.a.a.user.SessionLogin;
import com.lp.database.AccountDao;
import com.lp.tool.LogUtil;
import com.lp.fgshxa.activity.base.LPBaseActivity;
import com.lp.fgshxa.bean.LPData;
import com.lp.fgshxa.bean.LPStatusControllerInfo;
import com.lp.fgshxa.bean.LPUserInfo;
import com.lp.fgshxa.view.LPUserSelectorPop;

import java.util.HashMap;
import java.util.Map;

/**
 * 已登录过之后的登录页面
 */
public class LPLoginSwitchActivity extends LPBaseActivity implements View.OnClickListener, LPUserSelectorPop.SelectListener {
    private MachineLogin swLoginHelper;
    private PasswordLogin ptLoginHelper;
    private FacebookLogin fbLoginHelper;
    private SessionLogin accountHelper;

    private ImageView logoImage;
    private ImageView csTextImage;
    private LinearLayout csLayout;
    private Button enterButton;
    private ImageView facebookImage;
    private LinearLayout facebookLayout;
    private ImageView switchImage;
    private ImageView ptImage;
    private ImageView googleImage;
    private LinearLayout googleLayout;
    private LinearLayout buttonLayout;
    private TextView userText;
    /**
     * Stays null until the user name field is first tapped; onUserSelected and onUserDeleted
     * dereference it, so they rely on the popup having been created in onClick.
     */
    private LPUserSelectorPop userPop;


    /** 初始化Helpers */
    private void initHelpers() {
        logPackage();
        swLoginHelper = new MachineLogin(this);
        fbLoginHelper = new FacebookLogin(this);
        accountHelper = new SessionLogin(this);
        ptLoginHelper = new PasswordLogin(this);
    }

    /** 初始化视图内容 */
    private void initViews() {
        logPackage();
        logoImage = (ImageView) findViewByName("lp_login_activity_logo");
        csTextImage = (ImageView) findViewByName("lp_login_switch_activity_cs_text");

        csLayout = (LinearLayout) findViewByName("lp_login_switch_activity_cs");

        enterButton = (Button) findViewByName("lp_login_switch_activity_enter");
        facebookImage = (ImageView) findViewByName("lp_login_switch_activity_facebook");
        facebookLayout = (LinearLayout) findViewByName("lp_login_switch_activity_facebookVG");
        // The Facebook row is set to GONE, taking no space, unless the status controller reports
        // Facebook login as enabled; the Google views are bound but keep whatever visibility the
        // layout gives them.
        facebookLayout.setVisibility(LPStatusControllerInfo.getIsFBEnable() ? View.VISIBLE : View.GONE);
        switchImage = (ImageView) findViewByName("lp_login_switch_activity_sw");
        ptImage = (ImageView) findViewByName("lp_login_switch_activity_pt");
        googleImage = (ImageView) findViewByName("lp_login_switch_activity_google");
        googleLayout = (LinearLayout) findViewByName("lp_login_switch_activity_googleVG");
        buttonLayout = (LinearLayout) findViewByName("lp_login_switch_activity_ButtonVG");
        userText = (TextView) findViewByName("lp_login_switch_activity_user");
        // Must run after userText is bound, since showLastUser writes into it.
        showLastUser();

    }

    /** 显示最近登录的账号，没有时为空 */
    private void showLastUser() {
        LPUserInfo lastInfo = AccountDao.getInstance().getLastUser();
        // With no saved account the field is set to an empty string rather than left showing the
        // layout's text.
        userText.setText(lastInfo == null ? "" : lastInfo.getName());
    }

    private void logPackage() {
        System.out.println("com.lp.fgshxa.activity.login");
    }

    @Override
    public void onRequestSucceeded(int requestId, LPData data) {
        logPackage();
    }

    @Override
    protected boolean allowBackPress() {
        logPackage();
        return false;
    }

    /**
     * 将结果转交给Facebook登录处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to the Facebook helper, whatever the request code, before the
        // base class handles it.
        fbLoginHelper.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View view) {
        logPackage();

        // The event carries the clicked view's numeric resource id under "but_name", not its
        // layout name.
        Map<String, Object> valueMap = new HashMap<String, Object>();
        if (view != null) {
            valueMap.put("but_name", view.getId());
            AppsFlyerLib.getInstance().trackEvent(this, "lp_LoginSwitchActivity_click", valueMap);
        }

        // 快速游戏
        if (view == switchImage) {
            // true is passed as the flag here, as for every login started from this screen;
            // LPSdkLoginActivity passes false for its logins.
            swLoginHelper.loginWithMachine(true);
        }
        // customer Service
        else if (view == csTextImage) {
            openRedirectPage();
        }
        // 平台登陆
        else if (view == ptImage) {
            startActivity(new Intent(this, LPPlatformLoginActivity.class));
        }
        // facebook login
        else if (view == facebookImage) {
            fbLoginHelper.firstLogin(this);
        }
        // 快速进入
        else if (view == enterButton) {
            // The last user is read again at click time; if none is stored, an error is logged and
            // the click does nothing else.
            LPUserInfo lastInfo = AccountDao.getInstance().getLastUser();
            if (lastInfo == null) {
                LogUtil.logErrorIfDebug(" 获取的用户信息为空");
                return;
            }
            loginWithUser(lastInfo);
        }
        // 已保存的账号列表
        else if (view == userText) {
            // A new popup is built on every tap, sized to the user field's current width, with
            // this activity as its selection listener.
            userPop = new LPUserSelectorPop(this, userText.getWidth(), this);
            userPop.showAsDropDown(userText);
        }

    }

    /** 用保存的账号登录 */
    private void loginWithUser(LPUserInfo lastInfo) {
        // The type string picks the helper: "PT" logs in with the stored name and password, "SW"
        // calls the machine helper with no credentials, "FB" checks the stored token using name,
        // pwd and time; any other value does nothing.
        if (lastInfo.getType().equals("PT")) {
            ptLoginHelper.login(lastInfo.getName(), lastInfo.getPwd(), true);
        } else if (lastInfo.getType().equals("SW")) {
            swLoginHelper.login(true);
        } else if (lastInfo.getType().equals("FB")) {
            fbLoginHelper.checkTokenAndLogin(this, lastInfo.getName(), lastInfo.getPwd(), lastInfo.getTime(), true);
        }
    }

    @Override
    public void onUserSelected(LPUserInfo userInfo) {
        // The popup is closed and the chosen name shown before logging in, so the field matches
        // the account being used.
        userPop.dismiss();
        userText.setText(userInfo.getName());
        loginWithUser(userInfo);
    }

    @Override
    public void onUserDeleted(LPUserInfo userInfo) {
        // After a deletion the list is refreshed and the field re-read, which empties it when no
        // saved account remains.
        userPop.refresh();
        showLastUser();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the click events, this one is sent with a null value map.
        AppsFlyerLib.getInstance().trackEvent(this, "lp_LPLoginSwitchActivity", null);
        // Helpers are built before the layout; initViews must follow setLayoutByName because it
        // looks views up in that layout.
        initHelpers();
        setLayoutByName("lp_login_switch_activity");
        initViews();

    }
}
