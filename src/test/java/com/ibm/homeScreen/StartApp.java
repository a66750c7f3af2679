/*
 * Launches whichever activity the package manager names as the launcher, then dumps each screen
 * and follows it to the one it started.
 */
package com.ibm.homeScreen;

import android.app.Activity;
import android.content.Intent;

import com.ibm.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: runs the app from its launcher activity, with the feed server up, and prints each screen it reaches. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		Host.serve();
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity screen = Host.launch(launcher);
		// The loop stops only when follow returns null, that is, when a screen started nothing
		// further.
		while (screen != null) {
			System.out.println(Host.dump(screen));
			screen = Host.follow(screen);
		}
	}
}
