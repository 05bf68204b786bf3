/*
 * Handles the two buttons of the follow-up dialog shown after the settings prompt is cancelled.
 * Both buttons restart the app, and the positive one first opens the app's system settings page.
 */
package com.lp.permission;

import android.content.Context;

import com.lp.fgshxa.view.ConfirmDialog;
import com.lp.tool.AppUtils;

class CancelDialogListener implements ConfirmDialog.ConfirmListener {
	final SettingsDialogListener host;

	CancelDialogListener(SettingsDialogListener dialogListener) {
		host = dialogListener;
	}

	@Override
	public void onNegative() {
		AppUtils.restartApp((Context) host.activity);
	}

	@Override
	public void onPositive() {
		PermissionManager.openAppSettings(host.activity);
		AppUtils.restartApp((Context) host.activity);
	}
}
