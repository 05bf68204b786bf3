/*
 * Password recovery screen. When its button is tapped it sends the trimmed account and email to
 * the ForgotPassword helper; back finishes the screen. No input is checked here before the
 * request, and the layout is inflated before the helpers are created.
 */
package com.lp.fgshxa.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lp.a.a.user.ForgotPassword;
import com.lp.fgshxa.activity.base.LPBaseActivity;
import com.lp.fgshxa.view.LPHintSizeEditText;

/**
 * 找回密码页面
 */

public class LPRetrievePasswordActivity extends LPBaseActivity implements View.OnClickListener {
    private ForgotPassword retrieveHelper;

    private ImageView backImage;
    private TextView titleText;
    private LPHintSizeEditText accountInput;
    private LPHintSizeEditText emailInput;
    private Button getPasswordButton;

    /** 初始化helpers */
    private void initHelpers() {
        logPackage();
        retrieveHelper = new ForgotPassword(this);
    }

    /** 初始化视图 */
    private void initViews() {
        backImage = (ImageView) findViewByName("lp_retrieve_password_activity_back");
        titleText = (TextView) findViewByName("lp_platform_login_activity_title");
        accountInput = (LPHintSizeEditText) findViewByName("lp_retrieve_password_activity_account");
        emailInput = (LPHintSizeEditText) findViewByName("lp_retrieve_password_activity_email");
        getPasswordButton = (Button) findViewByName("lp_retrieve_password_activity_getpassword");
    }

    private void logPackage() {
        System.out.println("com.lp.fgshxa.activity.login");
    }

    @Override
    public void onClick(View view) {
        if (view == backImage) {
            finish();
        } else if (view == getPasswordButton) {
            // Both values are trimmed and passed on with no check here, so empty strings are sent
            // as they are.
            String account = accountInput.getText().toString().trim();
            String email = emailInput.getText().toString().trim();
            // true is passed as the last argument, the same value the other screens pass for
            // logins the user starts.
            retrieveHelper.requestPasswordReset(account, email, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Here the layout is set before the helpers; initViews still comes after setLayoutByName,
        // which its lookups rely on.
        setLayoutByName("lp_retrieve_password_activity");
        initHelpers();
        initViews();
    }

}
