/*
 * Runs SDK initialisation behind a dialog-style or transparent screen. onCreate reads the
 * initIsShowLoading extra, creates an InitRequester that this activity observes, and requests the
 * storage permissions. Once the permission callback allows it, startInit loads the app info,
 * downloads the config, then requests init whether or not the download worked. The result returns
 * through update as request type 999 and ends in onInitSuccess or onInitFailed; both notify
 * LPSDKListenerManager and finish the activity. Request type 105 may show a tip dialog that opens
 * the redirect page.
 */
package com.lp.fgshxa.activity.init;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.lp.app.init.InitRequester;
import com.lp.network.HttpClient;
import com.lp.tool.LogUtil;
import com.lp.tool.ResourceUtils;
import com.lp.permission.PermissionManager;
import com.lp.analytics.ad.EventTracker;
import com.lp.fgshxa.activity.base.LPBaseActivity;
import com.lp.fgshxa.bean.LPData;
import com.lp.fgshxa.listener.LPSDKListenerManager;
import com.lp.fgshxa.view.LoadingDialog;
import com.lp.fgshxa.view.ConfirmDialog;

import java.io.File;
import java.util.List;
import java.util.Map;

public class LPInitStatusActivity extends LPBaseActivity
{
  /**
   * Used both for the permission request and for the check in its callback.
   */
  private static String[] storagePermissions = { "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE" };
  private InitRequester initManager;
  /**
   * Taken from the initIsShowLoading extra (default true) and passed to both the config download
   * and the init request.
   */
  private boolean showLoading;

  private void startInit()
  {
    logPageName();
    this.initManager.initAppInfo();
    AppsFlyerLib.getInstance().trackEvent(this, "lp_LPInitStatusActivity_init", null);
    // Both download outcomes go on to requestInit, so a failed config download only shows the
    // failing host in a toast.
    this.initManager.downloadConfig(new HttpClient.DownloadListener()
    {
      @Override
      public void onFailure(String host) {
        Toast.makeText(LPInitStatusActivity.this, "init host : " + host, Toast.LENGTH_SHORT).show();
        initManager.requestInit(showLoading);
      }

      @Override
      public void onSuccess(File file) {
        initManager.requestInit(showLoading);
      }
    }
            , this.showLoading);
  }

  private void createInitManager()
  {
    this.initManager = new InitRequester(this);
  }

  private void logPageName()
  {
    System.out.println("com.lp.fgshxa.activity.init");
  }

  public void onInitFailed() {
    logPageName();
    LogUtil.logErrorWithTag(" 初始化失败");
    EventTracker.getInstance().trackBasicEvent(this, "lp_init_end");
    LPSDKListenerManager.getInstance().handlerInitFinish();
    finish();
  }

  public void onInitSuccess() {
    LogUtil.logVerboseWithTag(" 初始化成功");
    EventTracker.getInstance().trackBasicEvent(this, "lp_init_end");
    LPSDKListenerManager.getInstance().handlerInitFinish();
    finish();
  }
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    logPageName();
    super.onCreate(savedInstanceState);
    AppsFlyerLib.getInstance().trackEvent(this, "lp_LPInitStatusActivity", null);
    this.showLoading = getIntent().getBooleanExtra("initIsShowLoading", true);
    createInitManager();
    this.initManager.addObserver(this);

    PermissionManager.requestPermissions(this, new PermissionManager.PermissionResultCallback() {

      @Override
      public void onResult(int requestCode, int requestResult, List<String> permissions) {
        // Init starts when the result is 0, or when neither storage permission appears in the
        // returned list; in every other case nothing here starts init or finishes the activity.
        if (requestCode == 998) {
          AppsFlyerLib.getInstance().trackEvent(LPInitStatusActivity.this, "lp_requestPermissions_callback", null);
          if (requestResult == 0) {
            startInit();
          }else if (!permissions.contains(LPInitStatusActivity.storagePermissions[0]) && !permissions.contains(LPInitStatusActivity.storagePermissions[1])){
            startInit();
          }

        }
      }
    }, 998, storagePermissions);

  }

  @Override
  public void onDestroy()
  {
    // Cancels the loading dialog first; the base onDestroy then dismisses and releases the same
    // instance.
    if (LoadingDialog.getInstance(this).dialog != null) {
      LoadingDialog.getInstance(this).dialog.cancel();
    }
    super.onDestroy();
  }
  @Override
  public void onClick(View v) {

  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    logPageName();
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Hands the system result to PermissionManager, which dispatches results to the callback
    // registered in onCreate.
    PermissionManager.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
  }

  /**
   * Ignores the requested resid and picks a style from the same extra as showLoading: the
   * dialog-like style when loading is shown, the transparent one otherwise.
   */
  @Override
  public void setTheme(int resid) {
    if (getIntent().getBooleanExtra("initIsShowLoading", true)) {
      super.setTheme(ResourceUtils.getStyleId(this, "ActivityToDialogStyle"));
    } else {
      super.setTheme(ResourceUtils.getStyleId(this, "transparent"));
    }
  }

  @Override
  protected boolean allowBackPress()
  {
    return true;
  }

  @Override
  public void onRequestFailed(int requestType, LPData data) {
    if (requestType == 999) {
      LogUtil.logErrorWithTag(" " + data);
      onInitFailed();
    }
  }

  @Override
  public void onRequestSucceeded(int requestType, LPData data) {
    Map result;
    switch (requestType) {
      default:
        break;
      case 999:
        // isInitSuccess must be present as a Boolean, because unboxing a missing value throws.
        if ((Boolean)((Map)data.getData()).get("isInitSuccess"))
          onInitSuccess();
        else
          onInitFailed();
        break;
      case 105:
        result = (Map)data.getData();
        if ((Boolean)result.get("isShowTip")) {
          String content = (String)result.get("content");
          // Turns each literal "/n" in the server text into a newline before showing it; for
          // example, "a/nb" becomes two lines.
          content = content.replace("/n", "\n").trim();
          new ConfirmDialog(this).setTitle(ResourceUtils.getString(this, "lp_login_activity_tip_title")).setMessage(content).setPositiveListener(new ConfirmDialog.PositiveListener()
          {
            @Override
            public void onPositive() {
              LPInitStatusActivity.this.openRedirectPage();
            }
          }).show();
        }
        break;
    }
  }
}
