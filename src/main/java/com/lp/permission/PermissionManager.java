/*
 * Runs runtime permission requests for an activity and reports the outcome through one static
 * callback. requestPermissions drops permissions that are already granted, then does one of three
 * things: reports success at once, shows an explanation dialog before a first storage request, or
 * asks the system directly. onRequestPermissionsResult takes the system's answer and routes the
 * declined permissions to a settings prompt, a retry dialog or a failure report. Each request
 * replaces the callback field, so only the latest caller receives results. Result code 0 means all
 * permissions were granted and 1 means some were declined.
 */
package com.lp.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.appsflyer.AppsFlyerLib;
import com.lp.LPAAAApplication;
import com.lp.fgshxa.view.ConfirmDialog;
import com.lp.tool.LogUtil;
import com.lp.tool.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {
	/**
	 * Resolved when the class loads, so the application instance must exist by then. Permission
	 * checks run against this context rather than the activity.
	 */
	private static Context appContext = LPAAAApplication.getInstance().getContext();
	/**
	 * Written by every requestPermissions call and read by notifyResult and
	 * RetryPermissionRequest. Only the most recent caller's callback is kept.
	 */
	static PermissionResultCallback callback;
	/**
	 * These two entries decide when the explanation, retry and settings dialogs appear instead of
	 * a plain result.
	 */
	private static String[] storagePermissions = new String[] { "android.permission.READ_EXTERNAL_STORAGE",
			"android.permission.WRITE_EXTERNAL_STORAGE" };

	private static void printTag() {
		System.out.println("com.lp.fgshxa.permissions");
	}

	/**
	 * Opens the system details page for this package. Any failure to start it is printed and
	 * otherwise ignored.
	 */
	static void openAppSettings(android.app.Activity activity) {
		try {
			Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
			Uri uri = Uri.parse("package:" + activity.getPackageName());
			intent.setData(uri);
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a cancel/settings dialog. SettingsDialogListener decides whether to open settings or
	 * show a second prompt.
	 */
	public static void showPermissionTips(Activity activity) {
		new ConfirmDialog(activity).setMessage(ResourceUtils.getString(activity, "lp_permission_tips_msg"))
				.setButtons(ResourceUtils.getString(activity, "lp_permission_tips_cancel"),
						ResourceUtils.getString(activity, "lp_permission_tips_setting"),
						new SettingsDialogListener(activity))
				.show();
	}

	public static void requestPermissions(android.app.Activity activity, PermissionManager.PermissionResultCallback callback, int requestCode, String[] strings) {
		requestPermissions(activity, callback, requestCode, strings, false);
	}

	/**
	 * Pass isRetry true to skip the explanation dialog for storage permissions.
	 */
	public static void requestPermissions(android.app.Activity activity, PermissionResultCallback callback, int requestCode, String[] strings, boolean isRetry) {
		printTag();
		PermissionManager.callback = callback;
		ArrayList permissions = new ArrayList();
		int i;
		// Before API 23 permissions are granted at install time, so success is reported
		// immediately with code 0 and a null list.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			AppsFlyerLib.getInstance().trackEvent(activity, "requestPermissions_23-", null);
			LogUtil.logVerbose(" 编译版本小于23，全部同意");
			notifyResult(requestCode, 0, null);
			return;
		}

		AppsFlyerLib.getInstance().trackEvent(activity, "requestPermissions_23+", null);
		for (String s : strings) {
			if (ContextCompat.checkSelfPermission(appContext, s) != PackageManager.PERMISSION_GRANTED) {
				LogUtil.logVerbose(" 不拥有此权限： " + s);
				permissions.add(s);
			}
		}
		// When everything is already granted, no system dialog appears and the callback gets code
		// 0 at once.
		if (permissions.isEmpty()) {
			notifyResult(requestCode, 0, null);
		} else {
			for (i = 0; i < permissions.size(); ++i) {
				LogUtil.logVerbose(" 申请权限： " + permissions.get(i));
			}
			// On a first storage request, the system request starts only when the dialog's
			// positive button runs PermissionRequestAction.
			if (containsStoragePermission(permissions) && !isRetry) {
				(new ConfirmDialog(activity))
						.setMessage(ResourceUtils.getString(activity, "lp_permission_tips_msg"))
						.setPositiveListener(new PermissionRequestAction(activity, permissions, requestCode)).show();
			} else {
				// only storage requests made on retry are tracked
				if (containsStoragePermission(permissions)) {
					AppsFlyerLib.getInstance().trackEvent(activity, "requestPermissions", null);
				}

				// The system's answer comes back through onRequestPermissionsResult with the same
				// requestCode.
				ActivityCompat.requestPermissions(activity, (String[]) permissions.
								toArray(new String[permissions.size()]),
						requestCode);
			}
		}
	}

	/**
	 * Does nothing when no callback has been set. The list is null on success and holds the
	 * declined permissions on failure.
	 */
	public static void notifyResult(int requestCode, int good, List<String> permissions) {
		if (PermissionManager.callback != null) {
			PermissionManager.callback.onResult(requestCode, good, permissions);
		}
	}

	public static void onRequestPermissionsResult(android.app.Activity activity, int requestCode, String[] permissions,
			int[] grantResults) {
		printTag();
		// An empty permissions array produces no callback at all.
		if (permissions.length > 0) {
			List<String> declined = new ArrayList<>();
			List<String> neverAskAgain = new ArrayList<>();
			int i;
			for (i = 0; i < permissions.length; ++i) {
				// Index i is used for both arrays, so grantResults must be at least as long as
				// permissions.
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					LogUtil.logVerbose(" 用户拒绝此权限： " + permissions[i]);
					declined.add(permissions[i]);
				}
			}

			if (declined.isEmpty()) {
				LogUtil.logVerbose(" 用户同意所有权限");
				notifyResult(requestCode, 0, null);
			}
			else {
				for (String permission : declined) {
					// After a denial, a false rationale flag means the user chose not to be asked
					// again. Once a storage permission lands here, the settings tips appear and
					// the callback is not notified.
					if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
						LogUtil.logVerbose(" 用户选择不再询问此权限： " + permission);
						neverAskAgain.add(permission);
						if (containsStoragePermission(neverAskAgain)) {
							showPermissionTips(activity);
							return;
						}
					}
				}
				// The retry dialog re-requests the full original array, not just the declined
				// entries. Non-storage denials are reported with code 1.
				if (containsStoragePermission(declined)) {
					showRetryDialog(activity, permissions, requestCode);
				} else if (!declined.isEmpty()) {
					notifyResult(requestCode, 1, declined);
				}
			}
		}
	}

	/**
	 * Matches exact strings with List.contains. Returns true if either storage permission is
	 * present.
	 */
	public static boolean containsStoragePermission(List<String> permissionList) {
		String[] permissions = PermissionManager.storagePermissions;
		for (String permission : permissions) {
			if (permissionList.contains(permission)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The positive button calls requestPermissions with isRetry true, so the request goes straight
	 * to the system.
	 */
	public static void showRetryDialog(android.app.Activity activity, String[] permissions, int requestCode) {
		(new ConfirmDialog(activity)).setMessage(ResourceUtils.getString(activity, "lp_permission_tips_retry_msg"))
				.setPositiveButton(ResourceUtils.getString(activity, "lp_permission_retry"), new RetryPermissionRequest(permissions, activity, requestCode)).show();
	}

	/**
	 * resultCode is 0 when all are granted and 1 when some are declined. deniedPermissions is null
	 * on success.
	 */
	public interface PermissionResultCallback {
		void onResult(int requestCode, int resultCode, List<String> deniedPermissions);
	}
}
