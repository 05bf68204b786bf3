package com.lp.permission;

import android.app.Activity;

import com.lp.fgshxa.view.ConfirmDialog;
import com.lp.tool.ResourceUtils;

/**
 * Handles the settings prompt shown when a storage permission was set to never ask again.
 */
final class SettingsDialogListener implements ConfirmDialog.ConfirmListener {
	final Activity activity;

	SettingsDialogListener(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Cancel opens a second prompt whose buttons CancelDialogListener handles using this
	 * listener's activity.
	 */
	@Override
	public void onNegative() {
		(new ConfirmDialog(activity)).setMessage(ResourceUtils.getString(activity, "lp_permission_tips_cancel_msg"))
				.setButtons(ResourceUtils.getString(activity, "lp_permission_tips_cancel"),
						ResourceUtils.getString(activity, "lp_permission_tips_setting"),
						new CancelDialogListener(this))
				.show();
	}

	@Override
	public void onPositive() {
		PermissionManager.openAppSettings(activity);
		// The process ends right after the settings activity is started.
		System.exit(0);
	}
}
