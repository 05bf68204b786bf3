/*
 * Shows one form for binding an account or changing a password, chosen by the bing_type extra:
 * guest, facebook, google or up_psw. applyBindType sets the title and button text, and for guest
 * and facebook it starts a login through MachineLogin or FacebookLogin. Responses arrive in
 * onRequestSucceeded. Types 872 and 996 store the session ID and fetch the user, type 992 reveals
 * either the warning or the form, and types 990 and 991 show the server message and close once
 * confirmed. Submitting validates the fields with InputValidator, then calls UserRequest.register
 * with the stored session ID, or changePassword in up_psw mode.
 */
package com.lp.fgshxa.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lp.a.a.user.UserRequest;
import com.lp.a.a.user.FacebookLogin;
import com.lp.a.a.user.MachineLogin;
import com.lp.tool.InputValidator;
import com.lp.tool.ResourceUtils;
import com.lp.fgshxa.activity.base.LPBaseActivity;
import com.lp.fgshxa.bean.LPData;
import com.lp.fgshxa.view.LPHintSizeEditText;
import com.lp.fgshxa.view.LPPasswordEditText;
import com.lp.fgshxa.view.LoadingView;
import com.lp.fgshxa.view.ConfirmDialog;

import java.util.Map;

public class LPAccountBindingActivity extends LPBaseActivity
        implements View.OnClickListener
{
  private ImageView backButton;
  private Button submitButton;
  /**
   * Raw bing_type extra; applyBindType and onClick call equals on it, so it must be present.
   */
  private String bindType;
  /**
   * Set from a type 872 or 996 response; until then it is null, and it is passed as it stands to
   * register.
   */
  private String sessionId;
  private TextView titleView;
  private TextView warnView;
  private LoadingView loadingView;
  private LinearLayout groupLayout;
  private LPHintSizeEditText accountInput;
  private LPPasswordEditText passwordInput;
  private LPPasswordEditText repeatPasswordInput;
  private LPPasswordEditText oldPasswordInput;
  private LPHintSizeEditText emailInput;
  private MachineLogin guestHelper;
  private FacebookLogin socialHelper;
  private UserRequest bindingHelper;

  private void initHelpers()
  {
    this.guestHelper = new MachineLogin(this);
    this.socialHelper = new FacebookLogin(this);
    this.bindingHelper = new UserRequest(this);
  }

  private void initState() {
    logPageName();
  }

  private void bindViews()
  {
    logPageName();
    this.backButton = ((ImageView)findViewByName("lp_account_binding_activity_back"));
    this.titleView = ((TextView)findViewByName("lp_account_binding_activity_title"));
    this.loadingView = ((LoadingView)findViewByName("lp_account_binding_activity_loadingView"));
    this.warnView = ((TextView)findViewByName("lp_account_binding_activity_warn"));
    this.accountInput = ((LPHintSizeEditText)findViewByName("lp_account_binding_activity_account"));
    this.oldPasswordInput = ((LPPasswordEditText)findViewByName("lp_account_binding_activity_old_psw"));
    this.passwordInput = ((LPPasswordEditText)findViewByName("lp_account_binding_activity_psw"));
    this.repeatPasswordInput = ((LPPasswordEditText)findViewByName("lp_account_binding_activity_repsw"));
    this.emailInput = ((LPHintSizeEditText)findViewByName("lp_account_binding_activity_email"));
    this.submitButton = ((Button)findViewByName("lp_account_binding_activity_enter"));
    this.groupLayout = ((LinearLayout)findViewByName("lp_account_binding_activity_group"));
  }

  private void logPageName() {
    System.out.println("com.lp.fgshxa.activity.login");
  }
  @Override
  public void onRequestFailed(int requestType, LPData data)
  {
    logPageName();
  }
  @Override
  public void onRequestSucceeded(int requestType, LPData data)
  {
    String message;
    switch (requestType) {
      default:
        break;
      case 992:
        // isupgrade must be an Integer. A value of 1 shows the warning instead of the form, and
        // any other value shows the form group.
        if ((Integer)((Map)data.getData()).get("isupgrade") == 1) {
          this.loadingView.setVisibility(View.GONE);
          this.warnView.setVisibility(View.VISIBLE);
        } else {
          this.loadingView.setVisibility(View.GONE);
          this.groupLayout.setVisibility(View.VISIBLE);
        }
        break;
      case 990:
        message = (String)((Map)data.getData()).get("msg");
        new ConfirmDialog(this).setMessage(message).setPositiveListener(new ConfirmDialog.PositiveListener()
        {
          @Override
          public void onPositive() {
            LPAccountBindingActivity.this.finish();
          }
        }).show();
        break;
      // Both types carry a sessionID. Storing it before getUser lets a later submit pass it to
      // register.
      case 872:
      case 996:
        this.sessionId = ((String)((Map)data.getData()).get("sessionID"));
        this.bindingHelper.getUser(this.sessionId);
        break;
      case 991:
        message = (String)((Map)data.getData()).get("msg");
        new ConfirmDialog(this).setMessage(message).setPositiveListener(new ConfirmDialog.PositiveListener()
        {
          @Override
          public void onPositive() {
            LPAccountBindingActivity.this.finish();
          }
        }).show();
    }
  }
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Every activity result goes to FacebookLogin before the base handling, since the facebook
    // mode starts its login from this activity.
    this.socialHelper.onActivityResult(requestCode, resultCode, data);
    super.onActivityResult(requestCode, resultCode, data);
  }
  @Override
  public void onClick(View view) {
    if (view == this.backButton) {
      finish();
    } else if (view == this.submitButton)
      if (!this.bindType.equals("up_psw")) {
        String account = this.accountInput.getText().toString().trim();
        String password = this.passwordInput.getText().toString().trim();
        String repeatPassword = this.repeatPasswordInput.getText().toString().trim();
        String email = this.emailInput.getText().toString().trim();
        if (!InputValidator.validateRegistration(this, account, password, repeatPassword, email)) {
          return;
        }
        this.bindingHelper.register(account, password, repeatPassword, email, this.sessionId);
      } else {
        String account = this.accountInput.getText().toString().trim();
        String password = this.passwordInput.getText().toString().trim();
        String repeatPassword = this.repeatPasswordInput.getText().toString().trim();
        String oldPassword = this.oldPasswordInput.getText().toString().trim();
        // In up_psw mode the email field is hidden, so the old password is validated instead.
        if (!InputValidator.validateNewPassword(this, account, oldPassword, password, repeatPassword)) {
          return;
        }
        this.bindingHelper.changePassword(account, oldPassword, password, repeatPassword);
      }
  }
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // The extra key is bing_type, which LPAccountManageActivity uses when it starts this screen.
    this.bindType = getIntent().getStringExtra("bing_type");
    setLayoutByName("lp_account_binding_activity");
    bindViews();
    initHelpers();
    // Runs after bindViews and initHelpers, because it uses both the views and the login helpers.
    applyBindType(this.bindType);
    initState();
  }

  /**
   * An unrecognised type leaves the title and button text empty and starts nothing; google only
   * changes the texts. Guest shows the loading view and leaves the form to the type 992 response.
   * up_psw shows the form at once, with the old password field visible and email hidden.
   */
  private void applyBindType(String type)
  {
    logPageName();
    String title = "";
    String buttonText = "";
    if (type.equals("guest")) {
      title = ResourceUtils.getString(this, "lp_account_binding_activity_guest");
      buttonText = ResourceUtils.getString(this, "lp_account_binding_activity_bind_text");
      this.loadingView.setVisibility(View.VISIBLE);
      this.guestHelper.loginFirstTime();
    } else if (type.equals("facebook")) {
      title = ResourceUtils.getString(this, "lp_account_binding_activity_facebook");
      buttonText = ResourceUtils.getString(this, "lp_account_binding_activity_bind_text");
      this.socialHelper.login(this);
    } else if (type.equals("google")) {
      title = ResourceUtils.getString(this, "lp_account_binding_activity_google");
      buttonText = ResourceUtils.getString(this, "lp_account_binding_activity_bind_text");
    } else if (type.equals("up_psw")) {
      title = ResourceUtils.getString(this, "lp_account_binding_activity_up_psw");
      buttonText = ResourceUtils.getString(this, "lp_account_binding_activity_up_text");
      this.emailInput.setVisibility(View.GONE);
      this.groupLayout.setVisibility(View.VISIBLE);
      this.oldPasswordInput.setVisibility(View.VISIBLE);
    }

    this.titleView.setText(title);
    this.submitButton.setText(buttonText);
  }
}
