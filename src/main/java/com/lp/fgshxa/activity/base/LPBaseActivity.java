/*
 * Serves as the common base for the SDK's screens: it adds itself to the application's activity
 * list on create and removes itself on destroy, hides the keyboard on outside touches, and
 * resolves layouts and views by resource name. A screen passes a BaseRequester to observeRequest,
 * and each notification then reaches update. update splits on LPData.isSuccess into
 * onRequestSucceeded or onRequestFailed, which do nothing here and are meant to be overridden.
 * findViewByName also makes this activity the click listener of each view it returns, so
 * subclasses implement onClick by comparing the clicked view with their fields.
 */
package com.lp.fgshxa.activity.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;

import com.lp.LPAAAApplication;
import com.lp.app.request.BaseRequester;
import com.lp.network.ApiUrls;
import com.lp.tool.ResourceUtils;
import com.lp.tool.ToastUtils;
import com.lp.fgshxa.bean.LPAppInfo;
import com.lp.fgshxa.bean.LPData;
import com.lp.fgshxa.view.LoadingDialog;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public abstract class LPBaseActivity extends Activity
  implements Observer, View.OnClickListener
{
  /**
   * Called from update after a failed notification, once any server message has been toasted; the
   * default does nothing.
   */
  public void onRequestFailed(int requestType, LPData data)
  {
  }

  public void onRequestSucceeded(int requestType, LPData data)
  {
  }

  /**
   * onBackPressed checks this first; a subclass returning false makes the back key do nothing.
   */
  protected boolean allowBackPress() {
    return true;
  }

  /**
   * Returns true only if startActivity returned without ActivityNotFoundException, meaning some
   * app accepted the browsable VIEW intent; any other exception is not caught here.
   */
  protected boolean openUrl(String url) {
    Intent intent = new Intent();
    intent.setAction("android.intent.action.VIEW");
    intent.addCategory("android.intent.category.BROWSABLE");
    intent.setData(Uri.parse(url));

    boolean opened = false;
    try {
      startActivity(intent);
      opened = true;
    }
    catch (ActivityNotFoundException e) {
      e.printStackTrace();
    }

    return opened;
  }

  /**
   * The layout is found by its resource name through ResourceUtils rather than by a generated ID.
   */
  public void setLayoutByName(String layoutName) {
    setContentView(ResourceUtils.getLayoutId(this, layoutName));
  }

  // Hides the soft keyboard when a touch lands outside the focused EditText.
  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    try {
      View view = getCurrentFocus();
      // Acts only on ACTION_UP (1) or ACTION_MOVE (2), and only while an EditText that is not an
      // android.webkit class has focus.
      if ((view != null) && ((event.getAction() == 1) || (event.getAction() == 2)) && ((view instanceof EditText)) && (!view.getClass().getName().startsWith("android.webkit."))) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Converts the raw screen point into the parent coordinates that getLeft, getRight, getTop
        // and getBottom use. For example, a view with left 20 drawn at screen x 100, touched at
        // raw x 50, gives 50 + 20 - 100 = -30, which is left of 20, so the keyboard is hidden.
        float x = event.getRawX() + view.getLeft() - location[0];
        float y = event.getRawY() + view.getTop() - location[1];
        if ((x < view.getLeft()) || (x > view.getRight()) || (y < view.getTop()) || (y > view.getBottom()))
        {
          hideKeyboard(this);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // The event is always passed on, so hiding the keyboard never consumes the touch, and any
    // exception above only gets printed.
    return super.dispatchTouchEvent(event);
  }

  /**
   * AdapterView throws if setOnClickListener is called on it, so it is the one kind of view that
   * is not wired to onClick.
   */
  public <T extends View> T findViewByName(String viewName) {
    View view = findViewById(ResourceUtils.getViewId(this, viewName));

    if (!(view instanceof AdapterView))
    {
      view.setOnClickListener(this);
    }
    return findViewById(ResourceUtils.getViewId(this, viewName));
  }

  public static void hideKeyboard(Activity activity)
  {
    // Returns silently when there is no activity, window or decor view whose window token could be
    // used.
    if ((activity == null) || (activity.getWindow() == null) || (activity.getWindow().getDecorView() == null)) {
      return;
    }

    ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
  }

  /**
   * Builds the redirect URL from ApiUrls.customerSwitchUrl and the LPAppInfo singleton's values,
   * which are appended without URL encoding. It then opens the URL in a browsable VIEW intent;
   * unlike openUrl, any failure is only printed.
   */
  protected void openRedirectPage()
  {
    LPAppInfo appInfo = LPAppInfo.getInstance();
    StringBuilder urlBuilder = new StringBuilder();
    urlBuilder.append(ApiUrls.customerSwitchUrl);
    urlBuilder.append("?gameCode=");
    urlBuilder.append(appInfo.getGameCode());
    urlBuilder.append("&siteCode=");
    urlBuilder.append(appInfo.getSiteCode());
    urlBuilder.append("&packageName=");
    urlBuilder.append(appInfo.getPackageName());
    urlBuilder.append("&isIPGame=y&os=android&todo=Redirect&language=");
    urlBuilder.append(appInfo.getLanguage());
    urlBuilder.append("&scheme=https");
    String url = urlBuilder.toString();
    Intent intent = new Intent();
    intent.setAction("android.intent.action.VIEW");
    intent.addCategory("android.intent.category.BROWSABLE");
    intent.setData(Uri.parse(url));
    try {
      startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void observeRequest(BaseRequester requester)
  {
    // A null requester is ignored, so no notifications arrive for it.
    if (requester != null)
    {
      requester.addObserver(this);
    }
  }

  @Override
  public void onBackPressed() {
    if (allowBackPress()) {
      super.onBackPressed();
    }
  }

  @Override
  public void onConfigurationChanged(Configuration configuration)
  {
    super.onConfigurationChanged(configuration);
  }
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Subclasses can override shouldTrackActivity to keep out of the application's list; onDestroy
    // still calls removeActivity for them.
    if (shouldTrackActivity()){
      LPAAAApplication.getInstance().addActivity(this);
    }

  }


  @Override
  public void onDestroy()
  {
    // Dismisses and releases this activity's LoadingDialog before the system teardown, so the
    // dialog does not outlive its window.
    if ((LoadingDialog.getInstance(this) != null) && (LoadingDialog.getInstance(this).dialog != null)) {
      LoadingDialog.getInstance(this).dialog.dismiss();
    }
    LoadingDialog.release(this);

    super.onDestroy();
    LPAAAApplication.getInstance().removeActivity(this);
  }

  @Override
  public abstract void onClick(View view);

  public boolean shouldTrackActivity() {
    return true;
  }

  @Override
  public void update(Observable observable, Object arg)
  {
    // Every notification argument is cast to LPData. On failure, its data must be a Map, and its
    // "msg" entry is toasted when present.
    LPData data = (LPData)arg;
    if (data.isSuccess()) {
      onRequestSucceeded(data.getRequestType(), data);
      return;
    }

    String message = (String)((Map)data.getData()).get("msg");
    if (message != null) {
      ToastUtils.showToast(this, message, false);
    }
    onRequestFailed(data.getRequestType(), data);
  }

}
