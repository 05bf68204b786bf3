/*
 * Presents the login screen. onCreate tracks events, sets the layout, binds views by name, and
 * creates the guest, Facebook and session login helpers; it then hides the loading view and shows
 * the button group. onClick sends each tap to guest login, the redirect page, platform login,
 * Facebook login, the privacy policy or a debug trigger. Every click on a non-null view is also
 * reported to AppsFlyer with the view's ID. The back key never closes this screen.
 */
package com.lp.fgshxa.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.lp.a.a.user.FacebookLogin;
import com.lp.a.a.user.SessionLogin;
import com.lp.a.a.user.MachineLogin;
import com.lp.tool.LogUtil;
import com.lp.analytics.ad.EventTracker;
import com.lp.fgshxa.activity.base.LPBaseActivity;
import com.lp.fgshxa.bean.LPStatusControllerInfo;
import com.lp.fgshxa.view.LoadingView;

import java.util.HashMap;
import java.util.Map;

public class LPLoginActivity extends LPBaseActivity
        implements View.OnClickListener
{
  private ImageView logoView;
  private ImageView csTextView;
  private LinearLayout csLayout;
  private LoadingView loadingView;
  private ImageView facebookButton;
  private LinearLayout facebookLayout;
  private ImageView switchButton;
  private ImageView platformButton;
  private ImageView googleButton;
  private LinearLayout googleLayout;
  private LinearLayout buttonLayout;
  private TextView privacyText;
  private TextView versionText;
  private MachineLogin guestHelper;
  private FacebookLogin socialHelper;
  private SessionLogin loginHelper;

  private void createHelpers()
  {
    this.guestHelper = new MachineLogin(this);
    this.socialHelper = new FacebookLogin(this);
    this.loginHelper = new SessionLogin(this);
  }

  private void bindViews() {
    this.logoView = ((ImageView)findViewByName("lp_login_activity_logo"));
    this.csTextView = ((ImageView)findViewByName("lp_login_activity_cs_text"));
    this.csLayout = ((LinearLayout)findViewByName("lp_login_activity_cs"));
    this.loadingView = ((LoadingView)findViewByName("lp_login_activity_loading_view"));
    this.facebookButton = ((ImageView)findViewByName("lp_login_activity_login_facebook"));
    this.facebookLayout = ((LinearLayout)findViewByName("lp_login_activity_login_facebookVG"));
    // The Facebook group is shown (0, VISIBLE) only when LPStatusControllerInfo enables it;
    // otherwise it is removed from layout (8, GONE).
    this.facebookLayout.setVisibility(LPStatusControllerInfo.getIsFBEnable() ? 0 : 8);
    this.switchButton = ((ImageView)findViewByName("lp_login_activity_login_sw"));
    this.platformButton = ((ImageView)findViewByName("lp_login_activity_login_pt"));
    this.googleButton = ((ImageView)findViewByName("lp_login_activity_login_google"));
    this.googleLayout = ((LinearLayout)findViewByName("lp_login_activity_login_googleVG"));
    this.buttonLayout = ((LinearLayout)findViewByName("lp_login_activity_login_ButtonVG"));
    this.privacyText = ((TextView)findViewByName("lp_login_activity_yszc"));
    this.versionText = ((TextView)findViewByName("lp_login_activity_version"));
  }

  private void showButtons() {
    logPageName();
    // The loading view is shown and hidden at once, so only the button group ends up visible.
    this.loadingView.setVisibility(View.VISIBLE);
    this.loadingView.setVisibility(View.GONE);
    this.buttonLayout.setVisibility(View.VISIBLE);
  }

  private void logPageName() {
    System.out.println("com.lp.fgshxa.activity.login");
  }
  @Override
  protected boolean allowBackPress() {
    logPageName();
    // Returning false makes LPBaseActivity.onBackPressed skip the system back handling.
    return false;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    logPageName();
    // FacebookLogin gets each activity result so that the login started from facebookButton can
    // receive its response.
    this.socialHelper.onActivityResult(requestCode, resultCode, data);
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onClick(View view) {
    logPageName();
    if (view == this.switchButton)
      this.guestHelper.loginWithMachine(true);
    else if (view == this.csTextView) {
      openRedirectPage();
    }
    else if (view == this.platformButton) {
      startActivity(new Intent(this, LPPlatformLoginActivity.class));
    }
    else if (view == this.facebookButton) {
      this.socialHelper.firstLogin(this);
    }
    else if (view == this.privacyText)
      startActivity(new Intent(this, LPPrivacyPolicyActivity.class));
    else if (view == this.versionText) {
      LogUtil.onDebugTrigger();
    }

    // Clicks on every view reach this point, including ones that matched no branch, so each one is
    // tracked with its numeric resource ID as but_name.
    Map<String, Object> eventValues = new HashMap<>();
    if (view != null) {
      eventValues.put("but_name", Integer.valueOf(view.getId()));
      AppsFlyerLib.getInstance().trackEvent(this, "lp_Login_but_click", eventValues);
    }
  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    logPageName();
    super.onCreate(savedInstanceState);
    AppsFlyerLib.getInstance().trackEvent(this, "lp_LPLoginActivity", null);
    setLayoutByName("lp_login_activity");
    EventTracker.getInstance().trackBasicEvent(this, "unlock_achievement");
    bindViews();
    // Helpers are created after the views are bound, and showButtons runs last, once the layout is
    // in place.
    createHelpers();
    showButtons();
  }

  @Override
  protected void onResume() {
    logPageName();
    super.onResume();
  }
}
