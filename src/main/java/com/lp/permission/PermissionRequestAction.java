package com.lp.permission;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

import com.appsflyer.AppsFlyerLib;
import com.lp.fgshxa.view.ConfirmDialog;

import java.util.ArrayList;

/**
 * Positive-button handler of the explanation dialog shown before a first storage request. It
 * records an analytics event, then asks the system for the stored permissions. The answer arrives
 * through PermissionManager.onRequestPermissionsResult.
 */
final class PermissionRequestAction implements ConfirmDialog.PositiveListener {
	final android.app.Activity activity;
	final ArrayList permissions;
	final int requestCode;

	PermissionRequestAction(android.app.Activity activity, ArrayList permissions, int requestCode) {
		this.activity = activity;
		this.permissions = permissions;
		this.requestCode = requestCode;
	}

	@Override
	public void onPositive() {
		AppsFlyerLib.getInstance().trackEvent(activity, "requestPermissions", null);
		ActivityCompat.requestPermissions(activity, (String[]) permissions.toArray(new String[permissions.size()]),
				requestCode);
	}
}
