/*
 * Account-and-password login screen, opened from the switch screen. It binds its views after
 * inflating the layout and routes clicks by identity to account management, registration, password
 * recovery or back. For the login button it trims both fields, checks them with InputValidator and
 * only then hands them to the password helper's platformLogin. Successful request callbacks only
 * log the package name.
 */
package com.lp.fgshxa.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lp.a.a.user.PasswordLogin;
import com.lp.a.a.user.SessionLogin;
import com.lp.fgshxa.activity.base.LPBaseActivity;
import com.lp.fgshxa.bean.LPData;
import com.lp.fgshxa.view.LPHintSizeEditText;
import com.lp.fgshxa.view.LPPasswordEditText;
import com.lp.tool.InputValidator;

/**
 * 平台登陆页面
 */
public class LPPlatformLoginActivity extends LPBaseActivity implements View.OnClickListener {
    private PasswordLogin ptLoginHelper;
    private SessionLogin accountHelper;

    private ImageView backImage;
    private TextView titleText;
    private LPHintSizeEditText accountInput;
    private LPPasswordEditText passwordInput;
    private TextView getPasswordText;
    private Button loginButton;
    private TextView registerText;
    private TextView accountManageText;

    /** 初始化Helpers */
    private void initHelpers() {
        logPackage();
        accountHelper = new SessionLogin(this);
        ptLoginHelper = new PasswordLogin(this);
    }

    /** 初始化视图 */
    private void initViews() {
        backImage = (ImageView) findViewByName("lp_platform_login_activity_back");
        titleText = (TextView) findViewByName("lp_platform_login_activity_title");
        accountInput = (LPHintSizeEditText) findViewByName("lp_platform_login_activity_account");
        passwordInput = (LPPasswordEditText) findViewByName("lp_platform_login_activity_psw");
        getPasswordText = (TextView) findViewByName("lp_platform_login_activity_getpassword");
        loginButton = (Button) findViewByName("lp_platform_login_activity_login");
        registerText = (TextView) findViewByName("lp_platform_login_activity_register_account");
        accountManageText = (TextView) findViewByName("lp_platform_login_activity_account_manager");
    }

    private void logPackage() {
        System.out.println("com.lp.fgshxa.activity.login");
    }

    @Override
    public void onRequestSucceeded(int requestId, LPData data) {
        logPackage();
    }

    @Override
    public void onClick(View view) {
        // 账号管理按钮
        if (view == accountManageText) {
            // Each link starts a new activity on top of this one without finishing it, so pressing
            // back returns here.
            startActivity(new Intent(this, LPAccountManageActivity.class));
        }
        // 注册按钮
        else if (view == registerText) {
            startActivity(new Intent(this, LPRegisterActivity.class));
        }
        // 忘记密码按钮
        else if (view == getPasswordText) {
            startActivity(new Intent(this, LPRetrievePasswordActivity.class));
        }
        // 登录按钮
        else if (view == loginButton) {
            // Both fields are trimmed, so spaces around a password are dropped before validation
            // and login; for example " abc123 " is sent as "abc123".
            String account = accountInput.getText().toString().trim();
            String password = passwordInput.getText().toString().trim();
            // On false the method returns and nothing is sent; the validator gets this activity as
            // its context.
            if (!InputValidator.validateAccountAndPassword(this, account, password)) {
                return;
            }
            ptLoginHelper.platformLogin(account, password);
        }
        // 返回按钮
        else if (view == backImage) {
            // Back only finishes this screen, returning to the activity that started it.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHelpers();
        // setLayoutByName must come before initViews, whose lookups depend on the inflated layout.
        setLayoutByName("lp_platform_login_activity");
        initViews();
    }
}
