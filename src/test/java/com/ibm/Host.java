/*
 * Drives activities under Robolectric through ActivityControllers kept in RUNNING: launch creates
 * and resumes one, follow picks up the intent the current activity started and moves to the new
 * screen, and settle lets queued main-thread work and AsyncTasks finish in between. serve must run
 * before launching so storage and the app's statics are in place, and storeCatalogue and
 * wipeStorage set the data a test starts from. dump renders the visible views as text for
 * assertions.
 */
package com.ibm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Paths;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import javax.xml.parsers.SAXParserFactory;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import com.ibm.homeScreen.MyDbActivities;
import com.ibm.homeScreen.MyHandler;
import com.ibm.homeScreen.OnResumeUpdationLogicActivity;
import com.ibm.homeScreen.Splash;

import feedserver.FeedServer;

/** Runs screens under Robolectric the way the system joins them: starts, follows started intents, lets tasks end. */
public final class Host {

	/**
	 * Controllers of launched activities, keyed by the activity instance, so follow can pause and
	 * stop the caller; an entry leaves only when follow destroys a finishing caller.
	 */
	private static final Map<Activity, ActivityController<?>> RUNNING = new IdentityHashMap<>();

	private Host() {
	}

	/**
	 * Starts the feed server (once per JVM), mounts external storage at /sdcard, as on a device, and sets the
	 * app's process statics as a new process has them.
	 */
	public static void serve() {
		FeedServer.start();
		// Statics outlive a test in the shared JVM, so they are put back to their starting values
		// here.
		Splash.iamfromspalsh = false;
		OnResumeUpdationLogicActivity.activities_num = 0;
		OnResumeUpdationLogicActivity.iwentopause = false;
		// The directory is made on the host file system, since the shadow points external storage
		// at this real path.
		new File("/sdcard").mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("/sdcard"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** A fresh install: no Redbooks folder on external storage. */
	public static void wipeStorage() {
		wipe(new File("/sdcard/Redbooks"));
	}

	/**
	 * Children are deleted before their folder, because a folder with content is not deleted;
	 * listFiles is null for a plain or missing file, so the recursion stops there.
	 */
	private static void wipe(File file) {
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			wipe(children[i]);
		}
		file.delete();
	}

	/** Stores the feed server's main.xml as the first download does: MyHandler parses it, MyDbActivities stores it. */
	public static void storeCatalogue() throws Exception {
		MyHandler handler = new MyHandler();
		SAXParserFactory.newInstance().newSAXParser().parse(new File("stubs/data/xml/main.xml"), handler);
		new MyDbActivities().setTheMainXMLToDatabase(handler.getEmpList(), "2024-05-06", "1.0");
	}

	/** Creates, starts and resumes the activity that the intent names, handing the intent on through a Parcel as the system does. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch(Intent sent) {
		// The round trip through a Parcel gives the activity its own copy and fails on extras that
		// cannot be parcelled, as a real start would.
		Parcel parcel = Parcel.obtain();
		sent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent intent = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		try {
			// The intent must name a component; one with none fails here with a
			// NullPointerException.
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			ActivityController<T> controller = ActivityController.of(type.getDeclaredConstructor().newInstance(), intent);
			RUNNING.put(controller.get(), controller);
			controller.setup();
			settle();
			return controller.get();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts the screen that an activity asked for, pausing and stopping the one that asked; null if none. */
	public static <T extends Activity> T follow(Activity from) {
		// Settling first lets a start posted to the main looper reach the recorded intents.
		settle();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next == null) {
			return null;
		}
		// The caller must have come from launch or follow, else RUNNING has no controller for it.
		ActivityController<?> controller = RUNNING.get(from);
		// Pause the caller, resume the new screen, then stop the caller, the order the system
		// uses; only a caller that is finishing is destroyed and forgotten.
		controller.pause();
		T to = launch(next);
		controller.stop();
		if (from.isFinishing()) {
			controller.destroy();
			RUNNING.remove(from);
		}
		settle();
		return to;
	}

	/** Runs the main looper until it and the AsyncTask pool have been quiet for a while (30 s at most). */
	public static void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.currentTimeMillis() + 30000;
		int quiet = 0;
		// Five quiet passes in a row, 20 ms apart, end the wait, and any busy pass restarts the
		// count; example: one busy pass then five quiet ones ends after six passes.
		while (quiet < 5 && System.currentTimeMillis() < end) {
			boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || pool.getActiveCount() > 0
					|| !pool.getQueue().isEmpty();
			shadowOf(Looper.getMainLooper()).idle();
			quiet = busy ? 0 : quiet + 1;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** The activity's class and its view tree, with ids and texts. */
	public static String dump(Activity activity) {
		StringBuilder out = new StringBuilder(activity.getClass().getName()).append('\n');
		dump(activity.getWindow().getDecorView(), "  ", out);
		return out.toString();
	}

	private static void dump(View view, String indent, StringBuilder out) {
		// A GONE view is left out with its whole subtree; INVISIBLE views are kept.
		if (view.getVisibility() == View.GONE) {
			return;
		}
		out.append(indent).append(view.getClass().getSimpleName());
		if (view.getId() > 0) {
			try {
				// Ids not found in the resources throw, so the number is printed instead.
				out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
			} catch (RuntimeException e) {
				out.append(" #").append(view.getId());
			}
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(" \"").append(((TextView) view).getText()).append('"');
		}
		out.append('\n');
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				dump(group.getChildAt(i), indent + "  ", out);
			}
		}
	}
}
