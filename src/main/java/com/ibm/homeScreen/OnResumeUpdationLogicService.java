/*
 * A bare started service: onBind returns null, so it can be started and stopped but never bound.
 */
package com.ibm.homeScreen;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started while a catalogue update runs and stopped when it ends (OnResumeUpdationLogicActivity);
 * it does no work of its own.
 */
public class OnResumeUpdationLogicService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
