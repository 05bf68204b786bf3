/*
 * Lists account actions and opens LPAccountBindingActivity with the matching bing_type extra:
 * up_psw, guest, facebook or google. Views are looked up by name, which also makes this activity
 * their click listener, so onClick only compares the clicked view with its fields.
 */
package com.lp.fgshxa.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lp.fgshxa.activity.base.LPBaseActivity;
import com.lp.fgshxa.bean.LPData;

public class LPAccountManageActivity extends LPBaseActivity
        implements View.OnClickListener
{
  private ImageView backButton;
  private TextView titleView;
  private Button updatePasswordButton;
  private Button guestBindingButton;
  private Button facebookBindingButton;
  private Button googleBindingButton;

  private void bindViews()
  {
    logPageName();
    this.backButton = ((ImageView)findViewByName("lp_account_manage_activity_back"));
    this.titleView = ((TextView)findViewByName("lp_account_manage_activity_title"));
    this.updatePasswordButton = ((Button)findViewByName("lp_account_manage_activity_update_psw"));
    this.guestBindingButton = ((Button)findViewByName("lp_account_manage_activity_guest_binding"));
    this.facebookBindingButton = ((Button)findViewByName("lp_account_manage_activity_facebook_binding"));
    this.googleBindingButton = ((Button)findViewByName("lp_account_manage_activity_google_binding"));
  }

  private void logPageName() {
    System.out.println("com.lp.fgshxa.activity.login");
  }

  /**
   * Responses are ignored here apart from the page log.
   */
  @Override
  public void onRequestSucceeded(int requestType, LPData data)
  {
    logPageName();
  }
  @Override
  public void onClick(View view)
  {
    if (view == this.backButton)
      finish();
    else if (view == this.updatePasswordButton) {
      // Each branch differs only in the bing_type value. These values must match the strings
      // applyBindType compares against, because any other value leaves that screen with empty
      // texts.
      Intent it = new Intent(this, LPAccountBindingActivity.class);
      it.putExtra("bing_type", "up_psw");
      startActivity(it);
    } else if (view == this.guestBindingButton) {
      Intent it = new Intent(this, LPAccountBindingActivity.class);
      it.putExtra("bing_type", "guest");
      startActivity(it);
    } else if (view == this.facebookBindingButton) {
      Intent it = new Intent(this, LPAccountBindingActivity.class);
      it.putExtra("bing_type", "facebook");
      startActivity(it);
    } else if (view == this.googleBindingButton) {
      Intent it = new Intent(this, LPAccountBindingActivity.class);
      it.putExtra("bing_type", "google");
      startActivity(it);
    }
  }
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    logPageName();
    super.onCreate(savedInstanceState);
    // The layout must be set before bindViews, because findViewByName searches the content view.
    setLayoutByName("lp_account_manage_activity");
    bindViews();
  }
}
