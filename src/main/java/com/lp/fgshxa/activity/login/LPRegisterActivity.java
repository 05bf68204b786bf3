/*
 * Registration screen. It collects account, password, repeated password and email, validates them
 * locally and requires the agreement box to be ticked before passing all four values to the
 * Register helper. The rule link opens the privacy policy page, and back finishes the screen.
 * onCreate builds the helpers, inflates the layout, then binds the views the click handler
 * compares against.
 */
package com.lp.fgshxa.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lp.a.a.user.Register;
import com.lp.a.a.user.SessionLogin;
import com.lp.fgshxa.activity.base.LPBaseActivity;
import com.lp.fgshxa.bean.LPData;
import com.lp.fgshxa.view.LPHintSizeEditText;
import com.lp.fgshxa.view.LPPasswordEditText;
import com.lp.tool.InputValidator;
import com.lp.tool.ResourceUtils;
import com.lp.tool.ToastUtils;

/**
 * 注册页面
 */

public class LPRegisterActivity extends LPBaseActivity implements View.OnClickListener {
    private Register registerHelper;
    private SessionLogin accountHelper;

    private ImageView backImage;
    private TextView titleText;
    private LPHintSizeEditText accountInput;
    private LPPasswordEditText passwordInput;
    private LPPasswordEditText repasswordInput;
    private LPHintSizeEditText emailInput;
    private CheckBox agreeCheckBox;
    private TextView ruleText;
    private Button registerButton;

    /** 初始化helps */
    private void initHelpers() {
        logPackage();
        registerHelper = new Register(this);
        accountHelper = new SessionLogin(this);
    }

    /** 初始化视图 */
    private void initViews() {
        logPackage();
        backImage = (ImageView) findViewByName("lp_register_activity_back");
        titleText = (TextView) findViewByName("lp_register_activity_title");
        accountInput = (LPHintSizeEditText) findViewByName("lp_register_activity_account");
        passwordInput = (LPPasswordEditText) findViewByName("lp_register_activity_psw");
        repasswordInput = (LPPasswordEditText) findViewByName("lp_register_activity_repsw");
        emailInput = (LPHintSizeEditText) findViewByName("lp_register_activity_email");
        agreeCheckBox = (CheckBox) findViewByName("lp_register_activity_chk_agree");
        ruleText = (TextView) findViewByName("lp_register_activity_rule");
        registerButton = (Button) findViewByName("lp_register_activity_register");
    }

    private void logPackage() {
        System.out.println("com.lp.fgshxa.activity.login");
    }

    /** 提交注册信息 */
    private void submitRegister() {
        logPackage();
        // 获取输入框的内容
        String account = accountInput.getText().toString().trim();
        // All four inputs are trimmed first, so entries made only of spaces reach the validator as
        // empty strings.
        String password = passwordInput.getText().toString().trim();
        String repassword = repasswordInput.getText().toString().trim();
        String email = emailInput.getText().toString().trim();
        // 前台验证输入框
        if (!InputValidator.validateRegistrationInput(this, account, password, repassword, email)) {
            // A field check failure stops here, before the agreement check, so bad input is
            // reported ahead of an unticked box.
            return;
        }
        // 检查checkBox
        if (!agreeCheckBox.isChecked()) {
            ToastUtils.showToast(LPRegisterActivity.this,
                    ResourceUtils.getString(LPRegisterActivity.this, "lp_register_code_agreerule"), false);
            // The register call below is reached only when the field checks and the agreement box
            // both pass; the repeated password is sent along with the original.
            return;
        }
        // 注册
        registerHelper.register(account, password, repassword, email, true);

    }

    @Override
    public void onRequestSucceeded(int requestId, LPData data) {
        logPackage();
    }

    @Override
    public void onClick(View view) {
        if (view == backImage) {
            LPRegisterActivity.this.finish();
        }
        // 隐私条款
        else if (view == ruleText) {
            // The privacy page opens on top without finishing this one, so the form stays open
            // underneath.
            startActivity(new Intent(LPRegisterActivity.this, LPPrivacyPolicyActivity.class));
        }
        // 注册按钮
        else if (view == registerButton) {
            submitRegister();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: helpers first, then the layout, then view lookups, which need the layout
        // to be set.
        super.onCreate(savedInstanceState);
        initHelpers();
        setLayoutByName("lp_register_activity");
        initViews();
    }
}
