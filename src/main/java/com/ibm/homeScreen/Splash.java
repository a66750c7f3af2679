/*
 * Launch screen that schedules a daily broadcast alarm, checks network connectivity and then opens
 * HomeActivity. onCreate sets the static iamfromspalsh flag, registers the alarm and stores the
 * connectivity result as the string extra "isconnectedtonet" on the home intent. When online,
 * RunTask starts the logo animation, and onPostExecute launches that intent with a fade transition
 * once doInBackground returns. When offline, showAnimation plays the same animation and starts
 * HomeActivity from a background thread after about four seconds, without the extra.
 */
package com.ibm.homeScreen;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.ImageView;

import com.ibm.pullnotifications.MyStartServiceReceiver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

public class Splash extends OnResumeUpdationLogicActivity{
	HashMap<String, String> justPublishedList = null;
	HashMap<String, String> mostPopularList = null;
	ArrayList<String> publicationList = null;
	HashMap<String, ArrayList<String>> socialLinksList = null;
	HashMap<String, String> linkshash = null;
	HashMap bookstartMap = null;
	ArrayList listObj = null;
	InputStream mystream = null;
	SharedPreferences.Editor editor;
	SharedPreferences mPrefs;
	String isFirstRun;
	public static boolean iamfromspalsh = false;
	HashMap decisionmap = null;
	Intent mainIntent = null;
	ProgressDialog progress;
	MyDbActivities mydbactsobj = null;
	boolean isconnectedtonet = false;
	/**
	 * One day in milliseconds: 1000 * 60 * 60 * 24 = 86,400,000, used as the alarm repeat
	 * interval.
	 */
	private static final long REPEAT_TIME = 1000 * 60 * 60 * 24;

	@Override
	public void onStart()
	{
		super.onStart();
	}
	public void onStop()
	{
		super.onStop();

	}

	public void onResume()
	{	
		super.onResume();   

	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState); 
		
		// Public static flag that other classes can read; nothing here sets it back to false.
		iamfromspalsh = true;
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);

		setRecurringAlarm(Splash.this);

		justPublishedList = new HashMap<String, String>();
		mostPopularList = new HashMap<String, String>();
		publicationList = new ArrayList<String>();
		socialLinksList = new HashMap<String, ArrayList<String>>();
		linkshash = new HashMap<String, String>();
		mydbactsobj = new MyDbActivities();
		// Window features must be requested before setContentView, which is why both requests come
		// before the layout is set below.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		isconnectedtonet = isconnected();

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mainIntent = new Intent(this, HomeActivity.class);
		// The boolean is passed as the string "true" or "false".
		mainIntent.putExtra("isconnectedtonet", new StringBuilder().append(isconnectedtonet).toString());
		
		 DisplayMetrics dm = new DisplayMetrics();
		    getWindowManager().getDefaultDisplay().getMetrics(dm);
		    setContentView(R.layout.splashscreen);
		    setProgressBarVisibility(true);
		    if(isconnectedtonet){
		       new RunTask().execute();
		       }else{
		       showAnimation();
		       }  
	}
	
	private void showAnimation(){
	    ImageView imIbmLogo;
	    AnimationDrawable splashAnimation;
	     
	     imIbmLogo = (ImageView) findViewById(R.id.imIbmLogo);
	     imIbmLogo.setImageBitmap(null);
	     imIbmLogo.setBackgroundResource(R.anim.splash_anim);
	     splashAnimation = (AnimationDrawable) imIbmLogo.getBackground();

	     // The loop body runs once and sleeps 4000 ms. If the sleep is interrupted, the catch
	     // returns, but the finally block still runs, so HomeActivity is started in both cases.
	     Thread splashThread = new Thread(){
	      @Override public void run(){
	       try{
	        Boolean stat = false;
	        int duration = 4000;
	        while(!stat){
	         sleep(duration);
	         stat = true;
	         duration = 50;
	        }
	       }catch(InterruptedException e){return;}
	       finally{

	        Splash.this.finish();
	          Intent i=new Intent(getApplicationContext(), HomeActivity.class);
	          startActivity(i);
	        Splash.this.runOnUiThread(new Runnable(){
	         public void run(){
	         }
	        });
	       }
	      }
	     };
	     splashThread.start();

	     // Posting to the view starts the animation on the UI thread after the current pass, once
	     // the view is attached.
	     imIbmLogo.post(new Runnable(){
	      public void run(){
		       if(splashAnimation != null){
		        splashAnimation.start();
		       }
		      }
		     });
	    }



	protected void onPause() {
		super.onPause();

	}

	/**
	 * Returns true only when an active network exists and reports both available and connected.
	 * Any exception leaves the result false.
	 */
	public boolean isconnected() {
		boolean connected=false;
		try{
			getApplicationContext();
			ConnectivityManager connec = (ConnectivityManager)getSystemService (Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connec.getActiveNetworkInfo();

			/*Check if there is any connectivity,to prevent Null Pointer Exception*/
			if(networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected())
				connected= true;
			else
				connected= false;
		}catch (Exception e) {

		}
		return connected;
	}

	private void setRecurringAlarm(Context context) {
		Calendar updateTime = Calendar.getInstance();
		updateTime.setTimeZone(TimeZone.getDefault());
		// The first trigger is noon today in the default time zone. If noon has already passed,
		// AlarmManager fires the alarm immediately, then repeats every REPEAT_TIME.
		updateTime.set(Calendar.HOUR_OF_DAY, 12); // Daily notification update time
		updateTime.set(Calendar.MINUTE, 0);
		updateTime.set(Calendar.SECOND, 0);
		Intent get_updates = new Intent(context, MyStartServiceReceiver.class);
		get_updates.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// FLAG_NO_CREATE returns null when no matching broadcast PendingIntent exists. This means
		// the alarm is registered only when the pending intent is not already present, not on
		// every launch.
		boolean alarmUp = (PendingIntent.getBroadcast(context, 0, get_updates, PendingIntent.FLAG_NO_CREATE) != null);
		if (!alarmUp) {
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, get_updates,Intent.FLAG_ACTIVITY_NEW_TASK);
			AlarmManager alarmManager = (AlarmManager) 
			getSystemService(Context.ALARM_SERVICE);
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,      
					updateTime.getTimeInMillis(), REPEAT_TIME , pendingIntent);
		}
	}
	
	private class RunTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Runs on the UI thread before doInBackground. It loads and starts the same frame
		 * animation as showAnimation, and any exception is swallowed.
		 */
		protected void onPreExecute() {
			try{
	   	     ImageView imIbmLogo;
	   	     AnimationDrawable splashAnimation;
	   	     
	   	     imIbmLogo = (ImageView)findViewById(R.id.imIbmLogo);
	   	     imIbmLogo.setImageBitmap(null);
	   	     imIbmLogo.setBackgroundResource(R.anim.splash_anim);
	   	     splashAnimation = (AnimationDrawable) imIbmLogo.getBackground();

	   	     Thread splashThread = new Thread(){
	   	     };
	   	     splashThread.start();

	   	     imIbmLogo.post(new Runnable(){
	   	      public void run(){
	   	       if(splashAnimation != null){
	   	        splashAnimation.start();
	   	       }
	   	      }
	   	     });
		}
		catch(Exception e)
		{	
	    	}
		}


		/**
		 * Returns true when the file did not exist and createNewFile returned without throwing. It
		 * returns false when the file already existed or creation threw an IOException.
		 */
		public boolean checkFile()
		{
			boolean flag=false;
			File file = new File(getApplicationContext().getFilesDir().getPath().toString()+"test.txt");
			try {
				if(file.exists()){
					flag=false;
				}
				else
				{
					file.createNewFile();
					flag=true;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return flag;
		}

		/**
		 * Depth first: each subdirectory is emptied by recursion, plain files are deleted, and
		 * then the directory itself is deleted. For a plain file, only the final delete applies.
		 */
		void DeleteRecursive(File dir){
			if (dir.isDirectory()) {
				String[] children = dir.list();
				for (int i = 0; i < children.length; i++) {
					File temp = new File(dir, children[i]);
					if(temp.isDirectory())
					{
						DeleteRecursive(temp);
					}
					else
					{
						temp.delete();
					}

				}
			}
			dir.delete();
		}

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		/**
		 * Runs on the UI thread. It starts HomeActivity with the connectivity extra and finishes
		 * the splash, and the fade transition is applied to that switch.
		 */
		protected void onPostExecute(Void arg0) {

			startActivity(mainIntent);
			finish();

			overridePendingTransition(R.anim.mainfadein,R.anim.splashfadeout);

		}

	}
}
