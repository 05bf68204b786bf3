package com.lp.tool;

import android.content.Context;

import java.util.UUID;

/**
 * Runs on the thread MachineNumberManager starts. It collects the advertising ID, whose lookup
 * runs off the main thread, the Android ID, a fresh UUID and a millisecond timestamp.
 * saveMachineNumber then chooses which pair to hash.
 */
class MachineNumberRunnable implements Runnable {
	final MachineNumberManager manager;
	final Context context;

	MachineNumberRunnable(MachineNumberManager manager, Context context) {
		this.manager = manager;
		this.context = context;
	}

	@Override
	public void run() {
		String advertisingId = this.manager.getAdvertisingId(MachineNumberRunnable.this.context);
		String androidId = this.manager.getAndroidId(MachineNumberRunnable.this.context);
		LogUtil.logVerbose(" " + advertisingId + " " + androidId);
		String uuid = UUID.randomUUID().toString();
		String timestamp = String.valueOf(System.currentTimeMillis());
		MachineNumberRunnable.this.manager.saveMachineNumber(MachineNumberRunnable.this.context, advertisingId,
				androidId, uuid, timestamp);
	}
}
