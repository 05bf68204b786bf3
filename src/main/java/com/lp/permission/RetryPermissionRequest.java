package com.lp.permission;

import android.app.Activity;

import com.lp.fgshxa.view.ConfirmDialog;
import com.lp.tool.LogUtil;

/**
 * Positive-button handler of the retry dialog. It repeats the request with the same permissions,
 * request code and shared callback, passing isRetry true so the explanation dialog is skipped.
 */
final class RetryPermissionRequest implements ConfirmDialog.PositiveListener {
	final String[] permissions;
	final Activity activity;
	final int requestCode;

	RetryPermissionRequest(String[] permissions, Activity activity, int requestCode) {
		this.permissions = permissions;
		this.activity = activity;
		this.requestCode = requestCode;
	}

	@Override
	public void onPositive() {
		LogUtil.logVerbose(" 重试请求 :" + permissions);
		PermissionManager.requestPermissions(activity, PermissionManager.callback, requestCode, permissions, true);
	}
}
