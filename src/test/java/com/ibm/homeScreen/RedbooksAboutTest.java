/*
 * Taps the About icon on the home screen, checks that the screen it opens is the About activity
 * showing its description, version and terms of use, and checks that pressing back finishes it.
 */
package com.ibm.homeScreen;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ibm.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** About, opened from the home screen's About icon. */
@RunWith(RobolectricTestRunner.class)
public class RedbooksAboutTest {

	@Test
	public void showsTheAboutTextVersionAndLicenceAndBackReturns() {
		Host.serve();
		HomeActivity home = Host.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
		home.findViewById(R.id.ivAbout).performClick();
		Activity about = Host.follow(home);
		String shown = Host.dump(about);
		// The dump is the failure message, so a mismatch prints everything the About screen
		// showed.
		assertTrue(shown, about instanceof RedbooksAbout && shown.contains("technical books") && shown.contains("\"Version 1.0\"")
				&& shown.contains("terms of use"));
		about.onBackPressed();
		assertTrue(about.isFinishing());
	}
}
