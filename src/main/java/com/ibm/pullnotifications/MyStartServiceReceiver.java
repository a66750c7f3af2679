/*
 * Starts MyService for every broadcast it receives, whatever the intent's action or extras; it
 * keeps no state of its own.
 */
package com.ibm.pullnotifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Target of the daily alarm that Splash sets: starts the notification check, MyService.
 */
public class MyStartServiceReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, MyService.class));
	}
}
