/*
 * Checks whether the local publication catalogue needs refreshing and offers the download when the
 * app starts from the splash screen or comes back from the background. beginingoflogic checks
 * connectivity and a database gate, then starts RunTask, whose background step reads decision data
 * from the database and may fetch and date-check the delta feed; every outcome is written as
 * string keys into the shared outputmap. performHomeActivityMethods turns those keys into a toast
 * or an "Update available" dialog. OK starts UpdateTask, which either SAX-parses the full main
 * feed or applies the delta DOM kept from the earlier check, and Cancel starts CanceledTask.
 * Because decisionmap, doc, mystream, whichfiledownload and the static delta values are shared
 * fields, RunTask must finish before UpdateTask relies on them.
 */
package com.ibm.homeScreen;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.ibm.RestClasses.RequestMethod;
import com.ibm.RestClasses.RestClient;
import com.ibm.common.MyProgressDialog;
import com.ibm.pullnotifications.InboxActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The getClass name check in performHomeActivityMethods shows the runtime class can be a subclass,
 * so these lifecycle hooks run for every derived screen, and the static counters below are shared
 * by all of them.
 */
public class OnResumeUpdationLogicActivity extends Activity {

    public static final String TAG = "mActivity";
    /**
     * Static, so whichever screen starts a task first dismisses any progress dialog another
     * instance left showing before it shows its own.
     */
    static MyProgressDialog progressbar;
    /**
     * Result of getOntimeCheckToDB from beginingoflogic; every decision branch copies it into
     * outputmap under "proceedlogicvar".
     */
    boolean proceedlogicvar = false;
    MyDbActivities mydbactsobj = null;
    /**
     * Snapshot taken in beginingoflogic and not refreshed afterwards, so RunTask and the messages
     * use the state from when the check started.
     */
    boolean isconnectedtonet = false;
    /**
     * Decision data from oninitDbOperations; checkTheDatesForInsertion reads
     * "last_onlinedatecheck_performedon" from it and prepareTheDeltaXmlForInsertion reads
     * "mainxml_lastupdateddate_remote".
     */
    HashMap decisionmap = null;
    /**
     * Carries the decision from the background step to the UI step, using keys such as
     * whichfiledownload, isitfirsttime, mainxmlsize, domainavailable and donothing; RunTask clears
     * it before each run.
     */
    Map outputmap = null;
    HashMap bookstartMap = null;
    /**
     * Filled by getTheMainXml or getTheDeltaXml, either from the local file or from the HTTP
     * response, and consumed by the parser that follows.
     */
    InputStream mystream = null;
    DecimalFormat df = null;
    ArrayList listObj = null;
    /**
     * These strings are read from outputmap in performHomeActivityMethods; whichfiledownload also
     * decides what UpdateTask downloads later.
     */
    String mainxmlsize = null;
    String whichfiledownload = null;
    String domainavailable = null;
    String isitfirsttime = null;
    String messagestr = null;
    AlertDialog.Builder mydialogue = null;
    /**
     * Kept so onPause can cancel it and performHomeActivityMethods can avoid opening a second
     * dialog while one is showing.
     */
    public AlertDialog alertDialog = null;
    File fileobj = null;
    /**
     * Static DOM of the delta feed parsed during RunTask; prepareTheDeltaXmlForInsertion walks it
     * again later in UpdateTask, so it must be set before a delta update runs.
     */
    static Document doc = null;
    /**
     * Loaded from default shared preferences in onCreate and reloaded in onResume after
     * resetGlobalCount.
     */
    protected int globalUpdateCount = 0;
    MyDbActivities dbactsobj = new MyDbActivities();

    /**
     * Number of started instances across all derived screens; onStart increments it and onStop
     * decrements it.
     */
    public static int activities_num = 0;
    /**
     * Set by onStop when the last started screen stops, and read by onResume to rerun the check
     * once. The toasts also check it so progress messages are not shown while the app is in the
     * background.
     */
    public static boolean iwentopause = false;

    static String mainxmlurl = "https://www.publications.example/xml/main.xml";
    static String deltaxmlurl = "https://www.publications.example/xml/delta.xml";
    /**
     * When a file exists at one of these paths it is read instead of the network, and the code
     * treats it as if the server had answered 200.
     */
    static String sdcard_mainxml_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Redbooks/config/main.xml";
    static String sdcard_deltaxml_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Redbooks/config/delta.xml";
    /**
     * Static values from the delta feed set by checkTheDatesForInsertion and passed to
     * setTheDeltaXMLToDatabase by UpdateTask; when a tag appears more than once, the text of the
     * last one is kept.
     */
    static String deltaversion = null, deltaxml_mainxmllastupdated_str = null, deltamainsize = null, legalpblm_reloadmainxml = null;
    SharedPreferences mPrefs;
    SharedPreferences.Editor editor;
    /**
     * Read from the "firstRun" preference with "yes" as the default; on a first run,
     * performHomeActivityMethods keeps HomeActivity from showing the update dialog.
     */
    protected String isFirstRun;

    /**
     * Runs the update check on creation only when launched from the splash screen; other screens
     * wait for onResume after the whole app has stopped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        outputmap = new HashMap();
        mydialogue = new AlertDialog.Builder(this);
        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        isFirstRun = mPrefs.getString("firstRun", "yes");
        if (Splash.iamfromspalsh) {
            beginingoflogic();
        }
        // This local reads the same default preferences as the field and hides it inside this
        // method.
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The contains guard keeps globalUpdateCount at 0 when the key has never been written.
        if (mPrefs.contains("globalUpdateCount")) {
            globalUpdateCount = mPrefs.getInt("globalUpdateCount", 0);
        }
    }

    /**
     * Empty here; UpdateTask.onPostExecute calls it after an update has been applied, so a derived
     * screen can react to the end of an update.
     */
    public void executeTheCompleteLogic() {

    }

    /**
     * Passes the caller's class name as "from_activity". NEW_TASK combined with CLEAR_TASK clears
     * the current task, so the inbox becomes its only activity.
     */
    public void goToInbox(View view) {
        Intent i = new Intent(getApplicationContext(), InboxActivity.class);
        Bundle extras = new Bundle();
        extras.putString("from_activity", this.getClass().getName());
        i.putExtras(extras);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    /**
     * Pairs with the decrement in onStop. Moving between two screens starts the new one before the
     * old one stops, so the count stays above zero and iwentopause stays false.
     */
    @Override
    public void onStart() {
        super.onStart();
        activities_num++;
    }

    /**
     * Entry point of the check, used by onCreate when launched from the splash screen and by
     * onResume after the app was in the background. Any exception is swallowed, and then no task
     * and no toast appear.
     */
    public void beginingoflogic() {
        try {
            // checkFile returns true only on the call that first creates its marker file, so the
            // app folder on external storage is deleted once, before any download.
            boolean deleteFileFolders = checkFile();
            if (deleteFileFolders) {
                File extStore = Environment.getExternalStorageDirectory();
                File Redbook = new File(extStore.getAbsolutePath() + "/Redbooks");
                DeleteRecursive(Redbook);
            }
            mydbactsobj = new MyDbActivities();
            // The database gate receives the splash flag and the app version string used to force
            // a reload; only a true result lets RunTask start.
            proceedlogicvar = mydbactsobj.getOntimeCheckToDB(Splash.iamfromspalsh, getString(R.string.app_version_to_reload_mainxml));
            if (proceedlogicvar) {
                isconnectedtonet = this.isconnected();
                fileobj = new File(sdcard_mainxml_path);
                // RunTask starts when online, when a local main.xml exists, or when there is no
                // offline data. In the last case, offline with no file, doInBackground only shows
                // the "connect for the first time" toast. Only an offline device without a file
                // but with offline data gets the limited-functions toast here.
                if (isconnectedtonet || fileobj.exists() == true || !mydbactsobj.isTheDataAvailableForOfflineWithNoNetConnection()) {
                    new RunTask().execute();
                } else {
                    Toast.makeText(OnResumeUpdationLogicActivity.this, "There is no internet connection available, functions may be limited.", Toast.LENGTH_LONG).show();
                }
            } else {
                isconnectedtonet = this.isconnected();
                fileobj = new File(sdcard_mainxml_path);
                // With the gate closed, the limited-functions toast appears when offline or when a
                // local main.xml file exists; otherwise nothing is shown.
                if (!isconnectedtonet || fileobj.exists() == true) {
                    Toast.makeText(OnResumeUpdationLogicActivity.this, "There is no internet connection available, functions may be limited.", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * resetGlobalCount runs before the preference is read again, so globalUpdateCount reflects
     * whatever that call stored.
     */
    @Override
    public void onResume() {
        super.onResume();
        dbactsobj.resetGlobalCount(getApplicationContext());
        globalUpdateCount = PreferenceManager.getDefaultSharedPreferences(this).getInt("globalUpdateCount", 0);
        // The flag is cleared before the check reruns, so only the first screen resumed after the
        // app returns from the background repeats the check.
        if (iwentopause) {
            iwentopause = false;
            try {
                beginingoflogic();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancelling on pause stops a dialog from outliving the visible screen;
     * performHomeActivityMethods builds a new one on the next check because it only reuses a
     * showing dialog.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (alertDialog != null) {
            alertDialog.cancel();
        }
    }

    /**
     * Example: with two screens started the count is 2. Stopping one leaves 1 and clears the flag;
     * stopping the last leaves 0 and sets it, which marks the app as backgrounded for onResume.
     */
    @Override
    public void onStop() {
        super.onStop();
        activities_num--;
        if (activities_num == 0) {
            iwentopause = true;
        } else {
            iwentopause = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        super.onRestart();

    }

    public void executeOnResumeLogic() {

    }

    /**
     * Returns true only when the marker did not exist and was created by this call; later calls
     * return false. An IOException from createNewFile is printed and yields false, so the folder
     * is not deleted.
     */
    public boolean checkFile() {

        boolean flag = false;

        // The path is the files directory string with "test.txt" appended directly, and no
        // separator is inserted between them.
        File file = new File(getApplicationContext().getFilesDir().getPath().toString() + "test.txt");

        try {

            if (file.exists()) {

                flag = false;

            } else {

                file.createNewFile();

                flag = true;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return flag;
    }

    /**
     * Deletes depth-first, because File.delete cannot remove a directory that still has entries. A
     * plain file passed in skips the loop and is deleted directly, and results of delete are
     * ignored.
     */
    void DeleteRecursive(File dir) {

        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                File temp = new File(dir, children[i]);
                if (temp.isDirectory()) {
                    DeleteRecursive(temp);
                } else {
                    temp.delete();
                }
            }
        }
        dir.delete();
    }

    /**
     * Runs on the UI thread from RunTask.onPostExecute and turns outputmap into a toast when
     * nothing needs downloading, or into the "Update available" dialog otherwise. Any exception,
     * such as a size that is not a number, is swallowed and nothing is shown.
     */
    public void performHomeActivityMethods() {
        try {
            // Concatenating with "" turns a missing key into the string "null", which is why each
            // value is then compared to "null" and set back to null.
            mainxmlsize = outputmap.get("mainxmlsize") + "";
            domainavailable = outputmap.get("domainavailable") + "";
            if ("null".equalsIgnoreCase(mainxmlsize)
                    || mainxmlsize == null
                    || mainxmlsize == "null"
                    || mainxmlsize == ""
                    || mainxmlsize.trim().length() <= 0) {
                mainxmlsize = null;
            }
            if ("null".equalsIgnoreCase(domainavailable)
                    || domainavailable == null
                    || domainavailable == "null"
                    || domainavailable == ""
                    || domainavailable.trim().length() <= 0) {
                domainavailable = null;
            }
            double mainxmlsizeindouble = 0.0;
            if (!(mainxmlsize == null
                    || mainxmlsize == "null"
                    || mainxmlsize == ""
                    || mainxmlsize.trim().length() <= 0)) {
                // Converts the byte count to megabytes. For example "5242880" becomes 5242880 /
                // 1024 / 1024 = 5.0, which the "0.00" format shows as "5.00 MB". A value that is
                // not an integer throws and ends the method through the outer catch.
                mainxmlsizeindouble = (((Integer.parseInt(mainxmlsize) / 1024.0) / 1024.0));
            }
            whichfiledownload = outputmap.get("whichfiledownload") + "";
            isitfirsttime = outputmap.get("isitfirsttime") + "";
            if ("null".equalsIgnoreCase(whichfiledownload)
                    || whichfiledownload == null
                    || whichfiledownload == "null"
                    || whichfiledownload == ""
                    || whichfiledownload.trim().length() <= 0) {
                whichfiledownload = null;
            }
            if ("null".equalsIgnoreCase(isitfirsttime)
                    || isitfirsttime == null
                    || isitfirsttime == "null"
                    || isitfirsttime == ""
                    || isitfirsttime.trim().length() <= 0) {
                isitfirsttime = null;
            }
            // First-time downloads mention the size only when the delta feed supplied a MainSize;
            // the RunTask paths for a missing database never set mainxmlsize, so they get the
            // message without a size.
            if ("yes".equalsIgnoreCase(isitfirsttime)) {
                if (!(mainxmlsize == null || mainxmlsize.trim().length() <= 0)) {
                    df = new DecimalFormat("0.00");
                    messagestr = "Press OK to download the latest list of IBM Redbooks publications. Please note, the update is "
                            + df.format(mainxmlsizeindouble) + " MB.";
                    df = null;
                } else {
                    messagestr = "Press OK to download the latest list of IBM Redbooks publications.";
                }
            } else if ("null".equalsIgnoreCase(whichfiledownload)
                    || whichfiledownload == null
                    || whichfiledownload.trim().length() <= 0) {
                if (isconnectedtonet) {
                    messagestr = "You have the latest publications.";
                }
            } else if ("mainxml".equalsIgnoreCase(whichfiledownload)) {
                // Reloads forced by outdatedlogic from the database carry no size, so they use the
                // message without one.
                if ("yes".equalsIgnoreCase(outputmap.get("outdatedlogic") + "")) {
                    messagestr = "Press OK to download the latest list of IBM Redbooks publications.";
                } else if (!("null".equalsIgnoreCase(mainxmlsize)
                        || mainxmlsize == null
                        || mainxmlsize.trim().length() <= 0)) {
                    df = new DecimalFormat("0.00");
                    messagestr = "Press OK to download the latest list of IBM Redbooks publications. Please note, the update is "
                            + df.format(mainxmlsizeindouble) + " MB.";
                    df = null;
                } else {
                    messagestr = "Press OK to download the latest list of IBM Redbooks publications.";
                }
            } else if ("deltaxml".equalsIgnoreCase(whichfiledownload)) {
                messagestr = "Press OK to update the latest list of IBM Redbooks publications.";
            }
            // Without a download, the toast shows only when online and when getTheDeltaXml did not
            // record the server as unreachable with domainavailable "no".
            if (whichfiledownload == null || whichfiledownload.trim().length() <= 0) {
                if (isconnectedtonet) {
                    if (!"no".equalsIgnoreCase(domainavailable)) {
                        Toast.makeText(getApplicationContext(), messagestr, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                // Skips building a new dialog while one is still showing, so repeated checks do
                // not stack dialogs.
                if (alertDialog == null
                        || !alertDialog.isShowing()) {
                    mydialogue.setTitle("Update available");
                    mydialogue.setMessage(messagestr);
                    mydialogue.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // UpdateTask reads whichfiledownload and the delta fields set during
                            // this check, so these must not change between the dialog and the
                            // click.
                            new UpdateTask().execute();
                        }
                    });
                    mydialogue.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // Declining still runs a task, which reloads the home data and records
                            // the check in the database.
                            new CanceledTask().execute();

                        }
                    });
                    // Class.toString returns "class " followed by the full name, so on a first run
                    // the dialog is suppressed only on HomeActivity and still appears on other
                    // screens.
                    if (isFirstRun.equals("yes")) {
                        if (!this.getClass().toString().trim().equals("class com.ibm.homeScreen.HomeActivity")) {
                            alertDialog = mydialogue.show();
                        }
                    } else {
                        alertDialog = mydialogue.show();
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Decision step of the check. Its background part may do network and XML work but only writes
     * outputmap; onPostExecute then shows the result on the UI thread.
     */
    private class RunTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            // Cleared so keys from a previous check, such as an old whichfiledownload, do not leak
            // into this decision.
            outputmap.clear();
            if (progressbar != null && progressbar.isShowing()) {
                progressbar.dismiss();
            }
            progressbar = MyProgressDialog.show(OnResumeUpdationLogicActivity.this, null, null, true, true);
            progressbar.show();
            // The service runs for the length of the task and is stopped in onPostExecute.
            Intent intent = new Intent(OnResumeUpdationLogicActivity.this, OnResumeUpdationLogicService.class);
            startService(intent);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {

                fileobj = new File(sdcard_mainxml_path);
                // Offline without a local main.xml, nothing is written to outputmap, so
                // performHomeActivityMethods later finds no file to download and, being offline,
                // shows nothing more than this toast.
                if (!isconnectedtonet && !(fileobj.exists() == true)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mydbactsobj = new MyDbActivities();
                            boolean isdataavailableforoffline = mydbactsobj.isTheDataAvailableForOfflineWithNoNetConnection();
                            mydbactsobj = null;
                            if (isdataavailableforoffline) {
                                Toast.makeText(OnResumeUpdationLogicActivity.this, "There is no internet connection available, functions may be limited.", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(OnResumeUpdationLogicActivity.this, "Please connect to the internet for the first time to download the latest list of IBM Redbooks publications.", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } else {
                    mydbactsobj = new MyDbActivities();
                    // A null or empty result means there is no local catalogue, so a full
                    // first-time download is chosen.
                    decisionmap = mydbactsobj.oninitDbOperations();
                    mydbactsobj = null;
                    if (decisionmap == null || decisionmap.size() <= 0) {
                        //geting the main xml
                        outputmap.put("proceedlogicvar", proceedlogicvar);
                        outputmap.put("whichfiledownload", "mainxml");
                        outputmap.put("isitfirsttime", "yes");
                    } else {
                        // If the local last-updated date equals today's date in the same
                        // yyyy-MM-dd form, the catalogue counts as current and no download is
                        // offered.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        if (decisionmap.get("mainxml_lastupdateddate_local") != null
                                && decisionmap.get("mainxml_lastupdateddate_local").toString() != null
                                && decisionmap.get("mainxml_lastupdateddate_local").toString().trim().length() > 0
                                && decisionmap.get("mainxml_lastupdateddate_local").toString().trim()
                                .equalsIgnoreCase(sdf.format(new Date()).trim())) {
                            outputmap.put("proceedlogicvar", proceedlogicvar);
                            outputmap.put("donothing", "donothing");
                            outputmap.put("isconnectedtonet", "" + isconnectedtonet);
                        } else {
                            // A missing decisionbox becomes the string "null" here, which is not
                            // "mainxml", so the delta path is taken.
                            String decisionstr = "" + decisionmap.get("decisionbox");
                            if (decisionstr == null
                                    || decisionstr.trim().length() <= 0
                                    || !decisionstr.equalsIgnoreCase("mainxml")) {
                                // Fetches the delta feed synchronously on this background thread;
                                // checkTheDatesForInsertion then writes the decision into
                                // outputmap.
                                getTheDeltaXml();
                            } else {
                                // A database-flagged outdated catalogue forces a full reload
                                // marked as not first time, which gives the message without a
                                // size.
                                if ("yes".equalsIgnoreCase("" + decisionmap.get("outdatedlogic"))) {
                                    outputmap.put("proceedlogicvar", proceedlogicvar);
                                    outputmap.put("whichfiledownload", "mainxml");
                                    outputmap.put("isitfirsttime", "no");
                                    outputmap.put("outdatedlogic", "yes");
                                } else {
                                    //geting the main xml
                                    outputmap.put("proceedlogicvar", proceedlogicvar);
                                    outputmap.put("whichfiledownload", "mainxml");
                                    outputmap.put("isitfirsttime", "yes");
                                    outputmap.put("outdatedlogic", "no");
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
            // Exceptions are swallowed, so outputmap may be partly filled or empty when the UI
            // step reads it.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread after doInBackground, so outputmap is complete before it is
            // turned into a dialog or toast.
            progressbar.dismiss();
            performHomeActivityMethods();
            Intent intent = new Intent(OnResumeUpdationLogicActivity.this, OnResumeUpdationLogicService.class);
            stopService(intent);
        }
    }

    /**
     * Called from UpdateTask's background thread when the decision was "mainxml". A local main.xml
     * file takes priority over the network and counts as response code 200.
     */
    public void getTheMainXml() {
        try {
            RestClient client = null;
            int responcecodeis = 0;
            fileobj = new File(sdcard_mainxml_path);
            if (fileobj.exists() == true) {
                mystream = new FileInputStream(fileobj);
                responcecodeis = 200;
            } else {
                client = new RestClient(mainxmlurl, getApplicationContext());
                client.Execute(RequestMethod.GET);
                responcecodeis = client.getResponseCode();
            }
            if (responcecodeis == 200) {
                // client is non-null only when the file was absent, so the stream is taken from
                // the HTTP response only in that case.
                if (!(fileobj.exists() == true)) {
                    mystream = client.getInstream();
                }
                // Parsing goes ahead only with a non-null stream; otherwise a toast reports a
                // receive problem.
                if (mystream != null && mystream.toString() != null && mystream.toString().trim().length() > 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Do something on UiThread
                            if (!iwentopause) {
                                Toast.makeText(OnResumeUpdationLogicActivity.this.getApplicationContext(), "Received response from server.",
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                    // Parses and stores on this background thread; the toast above is only posted
                    // to the UI thread.
                    prepareTheMainXmlForInsertion(mystream);
                } else {
                    // Do something on UiThread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(OnResumeUpdationLogicActivity.this.getApplicationContext(),
                                    "Problem while receiving the response from server, please try again later.", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            } else {
                // Do something on UiThread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(OnResumeUpdationLogicActivity.this.getApplicationContext(),
                                "Can't connect to IBM Redbooks, please try again later.", Toast.LENGTH_LONG).show();
                    }
                });
            }
        } catch (Exception e) {
            // The posted runnable is empty, so a failure here ends with no message to the user.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    /**
     * Returns true only when a process whose name equals this package reports foreground
     * importance. A null process list or any exception gives false.
     */
    public boolean isTheapplicationRunninginForeground() {
        boolean isInForeground = false;
        try {
            Context contextobj = getApplicationContext();
            ActivityManager am = (ActivityManager) contextobj.getApplicationContext().getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> services = am.getRunningAppProcesses();
            if (services != null) {

                String myPackageName = contextobj.getPackageName();
                for (ActivityManager.RunningAppProcessInfo appProcess : services) {
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        if (appProcess.processName.equals(myPackageName)) {
                            isInForeground = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return isInForeground;
    }

    /**
     * Decodes the stream as UTF-8 and SAX-parses it with MyHandler, which supplies both the
     * publication list and the feed's remote update date, then stores both with the reload version
     * string. Each failing step shows the same corruption toast and returns without touching the
     * database.
     */
    public void prepareTheMainXmlForInsertion(InputStream mystream) {
        listObj = new ArrayList();
        try {
            Reader reader = null;
            try {
                reader = new InputStreamReader(mystream, "UTF-8");
            } catch (Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(OnResumeUpdationLogicActivity.this.getApplicationContext(), "Mobile database corrupted, please notify support@publications.example.", Toast.LENGTH_LONG).show();
                    }
                });
                return;
            }
            String mainxmllastupdateddate_remote = "";
            try {
                InputSource is = new InputSource(reader);
                SAXParserFactory spf = SAXParserFactory.newInstance();
                SAXParser saxParser = spf.newSAXParser();
                MyHandler handler = new MyHandler();

                saxParser.parse(is, handler);
                // The reader is closed only when parsing succeeds; the failure path returns
                // without closing it.
                reader.close();

                listObj = handler.getEmpList();
                mainxmllastupdateddate_remote = handler.mainxmllastupdateddate_remote;
                // The date is copied out first, then cleared on the handler.
                handler.mainxmllastupdateddate_remote = null;
            } catch (Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(OnResumeUpdationLogicActivity.this.getApplicationContext(), "Mobile database corrupted, please notify support@publications.example.", Toast.LENGTH_LONG).show();
                    }
                });
                return;
            }
            MyDbActivities dbactsobj = null;
            try {
                dbactsobj = new MyDbActivities();
            } catch (Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(OnResumeUpdationLogicActivity.this.getApplicationContext(), "Mobile database corrupted, please notify support@publications.example.", Toast.LENGTH_LONG).show();
                    }
                });
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!iwentopause) {
                        Toast.makeText(OnResumeUpdationLogicActivity.this.getApplicationContext(), "Updating internal cache.", Toast.LENGTH_LONG).show();
                    }
                }
            });

            // The version string passed here is the same one beginingoflogic gives
            // getOntimeCheckToDB.
            boolean statusofinsertion = dbactsobj.setTheMainXMLToDatabase(listObj, mainxmllastupdateddate_remote, getString(R.string.app_version_to_reload_mainxml));
            // The list is cleared and released after the insert to free memory before the toast
            // step.
            if (listObj != null) {
                listObj.clear();
                listObj = null;
            }
            if (statusofinsertion) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!iwentopause) {
                            Toast.makeText(OnResumeUpdationLogicActivity.this.getApplicationContext(), "Successfully updated.", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(OnResumeUpdationLogicActivity.this.getApplicationContext(), "Failed to update.", Toast.LENGTH_LONG).show();
                    }
                });
            }
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(OnResumeUpdationLogicActivity.this.getApplicationContext(), "Mobile database corrupted, please notify support@publications.example.", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Called during RunTask, before the user chooses, so the decision is made from the delta feed.
     * As with the main feed, a local delta.xml file counts as a 200 response.
     */
    public void getTheDeltaXml() {
        int responcecodeis = 0;
        RestClient client = null;
        try {
            fileobj = new File(sdcard_deltaxml_path);
            if (fileobj.exists() == true) {
                mystream = new FileInputStream(fileobj);
                responcecodeis = 200;
            } else {
                client = new RestClient(deltaxmlurl, getApplicationContext());
                client.Execute(RequestMethod.GET);
                responcecodeis = client.getResponseCode();
            }
            if (responcecodeis == 200) {
                if (!(fileobj.exists() == true)) {
                    mystream = client.getInstream();
                }
                // Recording domainavailable "yes" lets performHomeActivityMethods show the "latest
                // publications" toast when no download is needed.
                outputmap.put("domainavailable", "yes");
                if (mystream != null && mystream.toString() != null && mystream.toString().trim().length() > 0) {
                    checkTheDatesForInsertion();
                } else {
                    // Do something on UiThread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(OnResumeUpdationLogicActivity.this.getApplicationContext(),
                                    "Could not get the responce from the server.", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            } else {
                // Do something on UiThread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(OnResumeUpdationLogicActivity.this.getApplicationContext(),
                                "Can't connect to IBM Redbooks, please try again later.", Toast.LENGTH_LONG).show();
                        // On a failed connection these keys are written from the posted UI
                        // runnable rather than directly. With domainavailable "no" and no file
                        // chosen, performHomeActivityMethods shows no toast.
                        outputmap.put("proceedlogicvar", proceedlogicvar);
                        outputmap.put("donothing", "donothing");
                        outputmap.put("domainavailable", "no");
                        outputmap.put("isconnectedtonet", isconnectedtonet + "");
                    }
                });
            }
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    /**
     * Compares the local date with the dates in the delta feed and writes one of three outcomes
     * into outputmap: full main reload, delta update, or nothing. The parsed DOM is kept in the
     * static doc for prepareTheDeltaXmlForInsertion.
     */
    public void checkTheDatesForInsertion() {
        boolean proceedtodeltalogic = false;
        try {
            InputStream is = null;

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = null;
            // A missing key becomes "null", which sdf.parse rejects; the outer catch then leaves
            // outputmap untouched, so no download is offered.
            String last_onlinedatecheck_performedon_str = decisionmap.get("last_onlinedatecheck_performedon") + "",
                    delatxmls_begindate_str = null, delatxmls_enddate_str = null;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            Date localdatabase_mainxmllastupdated_date = sdf.parse(last_onlinedatecheck_performedon_str);
            try {
                db = dbf.newDocumentBuilder();
                // Parses mystream as set by getTheDeltaXml; storing the result in the static doc
                // lets a later UpdateTask reuse it without downloading again.
                doc = db.parse(mystream);
                if (is != null) {
                    is.close();
                }
                // Each loop keeps only the text of the last matching element, so with one Version
                // element its text is the value.
                NodeList nList = doc.getElementsByTagName("Version");
                for (int temp = 0; temp < nList.getLength(); temp++) {
                    Node nNode = nList.item(temp);
                    deltaversion = nNode.getTextContent();
                }

                nList = doc.getElementsByTagName("MainUpdate");
                for (int temp = 0; temp < nList.getLength(); temp++) {
                    Node nNode = nList.item(temp);
                    deltaxml_mainxmllastupdated_str = nNode.getTextContent();
                }

                nList = doc.getElementsByTagName("MainSize");
                for (int temp = 0; temp < nList.getLength(); temp++) {
                    Node nNode = nList.item(temp);
                    deltamainsize = nNode.getTextContent();
                }

                nList = doc.getElementsByTagName("ForceMainUpdate");
                for (int temp = 0; temp < nList.getLength(); temp++) {
                    Node nNode = nList.item(temp);
                    legalpblm_reloadmainxml = nNode.getTextContent();
                }

                proceedtodeltalogic = true;
                // A ForceMainUpdate date later than the local date forces a full reload and skips
                // the day-range logic; an equal or earlier one lets delta handling continue.
                if (legalpblm_reloadmainxml != null && legalpblm_reloadmainxml.trim().length() > 0) {
                    SimpleDateFormat formatter
                            = new SimpleDateFormat("yyyy-MM-dd");
                    Date deltaxmldateobj = formatter.parse(legalpblm_reloadmainxml);
                    if (localdatabase_mainxmllastupdated_date.after(deltaxmldateobj)) {
                        proceedtodeltalogic = true;
                    } else if (localdatabase_mainxmllastupdated_date.equals(deltaxmldateobj)) {
                        proceedtodeltalogic = true;
                    } else {
                        proceedtodeltalogic = false;
                        outputmap.put("proceedlogicvar", proceedlogicvar);
                        outputmap.put("isitfirsttime", "no");
                        outputmap.put("whichfiledownload", "mainxml");
                        outputmap.put("mainxmlsize", deltamainsize);
                    }
                }
                if (proceedtodeltalogic) {
                    // Only the first and last day elements matter, as they bound the range the
                    // delta covers. With a single day element only the begin date is set, which
                    // leads to the second branch below.
                    nList = doc.getElementsByTagName("day");
                    for (int temp = 0; temp < nList.getLength(); temp++) {
                        Node nNode = null;
                        Element elementobj = null;
                        if (temp == 0) {
                            nNode = nList.item(temp);
                            elementobj = (Element) nNode;
                            delatxmls_begindate_str = elementobj.getAttribute("date");
                        } else if (temp == nList.getLength() - 1) {
                            nNode = nList.item(temp);
                            elementobj = (Element) nNode;
                            delatxmls_enddate_str = elementobj.getAttribute("date");
                        }

                    }
                    SimpleDateFormat formatter
                            = new SimpleDateFormat("yyyy-MM-dd");
                    Date date1 = null, date2 = null, date3 = null;
                    long nodays = 0;
                    if (delatxmls_begindate_str != null && delatxmls_begindate_str.trim().length() > 0 && delatxmls_enddate_str != null && delatxmls_enddate_str.trim().length() > 0) {
                        date1 = formatter.parse(delatxmls_begindate_str);
                        // Whole days from the local date to the first delta day, truncated by
                        // integer division. Example: a begin date three days after the local date
                        // gives 3.
                        nodays = ((date1.getTime()) - (localdatabase_mainxmllastupdated_date.getTime())) / (1000 * 60 * 60 * 24);
                        date3 = formatter.parse(delatxmls_enddate_str);
                        // True when the local date is after the last delta day, or is before the
                        // first delta day by more than one day. The delta cannot bridge either
                        // gap, so a full reload is chosen. Example: local date three days before
                        // the begin date, nodays 3, full reload.
                        if ((!(localdatabase_mainxmllastupdated_date.equals(date1) || localdatabase_mainxmllastupdated_date.after(date1)) || !(localdatabase_mainxmllastupdated_date.equals(date3) || localdatabase_mainxmllastupdated_date.before(date3))) && (!(localdatabase_mainxmllastupdated_date.equals(date1) || localdatabase_mainxmllastupdated_date.before(date1)) || nodays > 1)) {
                            outputmap.put("proceedlogicvar", proceedlogicvar);
                            outputmap.put("isitfirsttime", "no");
                            outputmap.put("whichfiledownload", "mainxml");
                            outputmap.put("mainxmlsize", deltamainsize);
                        } else if (localdatabase_mainxmllastupdated_date.equals(date3)) {
                            outputmap.put("proceedlogicvar", proceedlogicvar);
                            outputmap.put("donothing", "donothing");
                            outputmap.put("isconnectedtonet", isconnectedtonet + "");
                        } else if ((localdatabase_mainxmllastupdated_date.equals(date1) && localdatabase_mainxmllastupdated_date.before(date3)) && !date1.equals(date3)) {
                            outputmap.put("proceedlogicvar", proceedlogicvar);
                            outputmap.put("whichfiledownload", "deltaxml");
                            outputmap.put("deltaversion", deltaversion);
                            outputmap.put("deltamainupdate", deltaxml_mainxmllastupdated_str);
                            outputmap.put("deltamainsize", deltamainsize);
                            outputmap.put("isitfirsttime", "no");
                        } else if (localdatabase_mainxmllastupdated_date.after(date1) && localdatabase_mainxmllastupdated_date.before(date3)) {
                            outputmap.put("proceedlogicvar", proceedlogicvar);
                            outputmap.put("whichfiledownload", "deltaxml");
                            outputmap.put("deltaversion", deltaversion);
                            outputmap.put("deltamainupdate", deltaxml_mainxmllastupdated_str);
                            outputmap.put("deltamainsize", deltamainsize);
                            outputmap.put("isitfirsttime", "no");
                        } else if ((localdatabase_mainxmllastupdated_date.before(date1) && nodays == 1)) {
                            outputmap.put("proceedlogicvar", proceedlogicvar);
                            outputmap.put("whichfiledownload", "deltaxml");
                            outputmap.put("deltaversion", deltaversion);
                            outputmap.put("deltamainupdate", deltaxml_mainxmllastupdated_str);
                            outputmap.put("deltamainsize", deltamainsize);
                            outputmap.put("isitfirsttime", "no");
                        }
                    } else if (delatxmls_begindate_str != null && delatxmls_begindate_str.trim().length() > 0) {
                        date1 = formatter.parse(delatxmls_begindate_str);
                        nodays = ((date1.getTime()) - (localdatabase_mainxmllastupdated_date.getTime())) / (1000 * 60 * 60 * 24);
                        // Example: a local date one day before the single day gives nodays 1 and
                        // is not after it, so the delta branch is taken; two days before gives
                        // nodays 2 and leads to a full reload.
                        if (!(localdatabase_mainxmllastupdated_date.equals(date1) || localdatabase_mainxmllastupdated_date.before(date1))
                                || nodays != 1) {
                            outputmap.put("proceedlogicvar", proceedlogicvar);
                            outputmap.put("isitfirsttime", "no");
                            outputmap.put("whichfiledownload", "mainxml");
                            outputmap.put("mainxmlsize", deltamainsize);
                        } else if (localdatabase_mainxmllastupdated_date.equals(date1)) {
                            // Do nothing because your database is latest one
                            outputmap.put("proceedlogicvar", proceedlogicvar);
                            outputmap.put("donothing", "donothing");
                            outputmap.put("isconnectedtonet", isconnectedtonet + "");
                        } else if (localdatabase_mainxmllastupdated_date.before(date1) && nodays == 1) {
                            outputmap.put("proceedlogicvar", proceedlogicvar);
                            outputmap.put("whichfiledownload", "deltaxml");
                            outputmap.put("isitfirsttime", "no");
                            outputmap.put("deltaversion", deltaversion);
                            outputmap.put("deltamainupdate", deltaxml_mainxmllastupdated_str);
                            outputmap.put("deltamainsize", deltamainsize);
                        }
                    }
                    nList = null;
                }
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }
    }

    /**
     * Called from UpdateTask after RunTask chose "deltaxml". It reuses the static doc and keeps
     * only day elements dated strictly after the database's remote main date. Each kept day
     * becomes a map from its date string to a two-element list: the parsed inserts, then a delete
     * list that is always empty here.
     */
    public void prepareTheDeltaXmlForInsertion(String deltaversion, String deltamainupdate, String deltamainsize) {
        listObj = new ArrayList();
        ArrayList listobjinsert = new ArrayList(), listobjdelete = new ArrayList();
        try {
            Node nNode = null;
            Element elementobj = null;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date1 = null;
            // UpdateTask refreshes decisionmap just before this call; a missing value becomes
            // "null", which parse rejects, so nothing is stored and no toast is shown.
            String mainxml_lastupdateddate_remote = decisionmap.get("mainxml_lastupdateddate_remote") + "";
            date1 = sdf.parse(mainxml_lastupdateddate_remote);
            listObj = new ArrayList();
            doc.getDocumentElement().normalize();
            NodeList nList = doc.getElementsByTagName("day");
            for (int i = 0; i < nList.getLength(); i++) {
                nNode = nList.item(i);
                elementobj = (Element) nNode;
                String dateattribute = elementobj.getAttribute("date");
                Date date = sdf.parse(dateattribute);
                // Days on or before the remote main date are skipped because the stored catalogue
                // already contains them.
                if (date.after(date1)) {
                    List listofinserts = new ArrayList();
                    List listofdeletes = new ArrayList();
                    NodeList xmlRootChildList = nNode.getChildNodes();
                    for (int h = 0; h < xmlRootChildList.getLength(); h++) {
                        Node booksstartSubnode = xmlRootChildList.item(h);
                        String parentnodename = booksstartSubnode.getNodeName();
                        if (parentnodename.equalsIgnoreCase("IBMRedbooksDoc")) {
                            NodeList bookstartnodelist = booksstartSubnode.getChildNodes();
                            bookstartMap = new HashMap();
                            List categoriesList = new ArrayList();
                            List subcategoriesList = new ArrayList();
                            for (int j = 0; j < bookstartnodelist.getLength(); j++) {
                                Node bookstartnode = bookstartnodelist.item(j);
                                String bookstartSubnodeName = bookstartnode.getNodeName();
                                // Whitespace text nodes between elements appear as "#text"
                                // children and are skipped.
                                if (bookstartSubnodeName.equalsIgnoreCase("#text")) {
                                    continue;
                                } else if (bookstartSubnodeName.equalsIgnoreCase("FormNumber")) {
                                    bookstartMap.put("formnumber", bookstartnode.getTextContent().trim());
                                } else if (bookstartSubnodeName.equalsIgnoreCase("DocType")) {
                                    bookstartMap.put("doctype", bookstartnode.getTextContent().trim());
                                } else if (bookstartSubnodeName.equalsIgnoreCase("ISBN")) {
                                    bookstartMap.put("isbn", bookstartnode.getTextContent().trim());
                                } else if (bookstartSubnodeName.equalsIgnoreCase("ISBN13")) {
                                    bookstartMap.put("isdbnthirteen", bookstartnode.getTextContent().trim());
                                } else if (bookstartSubnodeName.equalsIgnoreCase("Authors")) {
                                    bookstartMap.put("authors", bookstartnode.getTextContent().trim());
                                } else if (bookstartSubnodeName.equalsIgnoreCase("Title")) {
                                    bookstartMap.put("title", bookstartnode.getTextContent().trim());
                                } else if (bookstartSubnodeName.equalsIgnoreCase("Abstract")) {
                                    bookstartMap.put("abstract", bookstartnode.getTextContent().trim());
                                } else if (bookstartSubnodeName.equalsIgnoreCase("TOC")) {
                                    bookstartMap.put("toc", bookstartnode.getTextContent().trim());
                                } else if (bookstartSubnodeName.equalsIgnoreCase("PubDate")) {
                                    bookstartMap.put("pubdate", bookstartnode.getTextContent().trim());
                                } else if (bookstartSubnodeName.equalsIgnoreCase("LastUpdate")) {
                                    bookstartMap.put("lastupdate", bookstartnode.getTextContent().trim());
                                } else if (bookstartSubnodeName.equalsIgnoreCase("PageCount")) {
                                    bookstartMap.put("pagecount", bookstartnode.getTextContent().trim());
                                } else if (bookstartSubnodeName.equalsIgnoreCase("Category")) {
                                    categoriesList.add(bookstartnode.getTextContent().trim());
                                    bookstartMap.put("category", categoriesList);
                                } else if (bookstartSubnodeName.equalsIgnoreCase("SubCat")) {
                                    subcategoriesList.add(bookstartnode.getTextContent().trim());
                                    bookstartMap.put("subcat", subcategoriesList);
                                } else if (bookstartSubnodeName.equalsIgnoreCase("PDFURL")) {
                                    bookstartMap.put("pdfurl", bookstartnode.getTextContent().trim());
                                } else if (bookstartSubnodeName.equalsIgnoreCase("PDFSize")) {
                                    bookstartMap.put("pdfsize", bookstartnode.getTextContent().trim());
                                } else if (bookstartSubnodeName.equalsIgnoreCase("Downloads")) {
                                    bookstartMap.put("downloads", bookstartnode.getTextContent().trim());
                                } else if (bookstartSubnodeName.equalsIgnoreCase("EPUBURL")) {
                                    bookstartMap.put("epuburl", bookstartnode.getTextContent().trim());
                                } else if (bookstartSubnodeName.equalsIgnoreCase("EPUBSize")) {
                                    bookstartMap.put("epubsize", bookstartnode.getTextContent().trim());
                                } else if (bookstartSubnodeName.equalsIgnoreCase("URL")) {
                                    bookstartMap.put("url", bookstartnode.getTextContent().trim());
                                } else if (bookstartSubnodeName.equalsIgnoreCase("Thumb")) {
                                    bookstartMap.put("thumb", bookstartnode.getTextContent().trim());
                                }
                                bookstartnode = null;
                            }
                            listofinserts.add(bookstartMap);
                            bookstartMap = null;
                        }
                    }
                    List templist = new ArrayList();
                    templist.add(listofinserts);
                    templist.add(listofdeletes);
                    HashMap daysmap = new HashMap();
                    // Keyed by the day's date string, so the database layer gets each day's
                    // changes together with their date.
                    daysmap.put(dateattribute, templist);
                    listObj.add(daysmap);
                }
            }
            nList = null;
            nNode = null;
            elementobj = null;
            listobjinsert = null;
            listobjdelete = null;
            MyDbActivities dbactsobj = null;
            dbactsobj = new MyDbActivities();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(OnResumeUpdationLogicActivity.this.getApplicationContext(), "Updating internal cache.", Toast.LENGTH_LONG).show();
                }
            });

            // The version, update date and size come from the static values set by
            // checkTheDatesForInsertion during RunTask.
            boolean statusofinsertion = dbactsobj.setTheDeltaXMLToDatabase(listObj, deltaversion, deltamainupdate, deltamainsize);

            listObj.clear();
            listObj = null;
            if (statusofinsertion) {
                // Do something on UiThread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(OnResumeUpdationLogicActivity.this.getApplicationContext(), "Successfully updated.", Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                // Do something on UiThread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(OnResumeUpdationLogicActivity.this.getApplicationContext(), "Failed to update.", Toast.LENGTH_LONG).show();
                    }
                });
            }
        } catch (Exception e) {
        } finally {
            // Cleared on every path, including failures, so a later run does not reuse a consumed
            // stream.
            mystream = null;
        }
    }

    /**
     * True only when an active network exists and is both available and connected; no active
     * network or any exception gives false.
     */
    public boolean isconnected() {
        boolean isconnectedBoolean = false;
        try {
            Context context = getApplicationContext();
            ConnectivityManager Conmager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = Conmager.getActiveNetworkInfo();
            if ((ni != null && ni.isAvailable()) && ni.isConnected()) {
                isconnectedBoolean = true;
            }
        } catch (Exception e) {
        }
        return isconnectedBoolean;
    }

    /**
     * Starts the download without the dialog; it depends on whichfiledownload and the delta fields
     * left by an earlier RunTask.
     */
    public void callUpdateTask() {
        new UpdateTask().execute();
    }

    /**
     * Performs the download the user accepted, using the file choice made in
     * performHomeActivityMethods, then reloads the home data.
     */
    private class UpdateTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            if (progressbar != null && progressbar.isShowing()) {
                progressbar.dismiss();
            }
            progressbar = MyProgressDialog.show(OnResumeUpdationLogicActivity.this, null, null,
                    true, true);
            progressbar.show();
            Intent intent = new Intent(OnResumeUpdationLogicActivity.this, OnResumeUpdationLogicService.class);
            startService(intent);
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            MyDbActivities dbactsobj = null;
            try {
                dbactsobj = new MyDbActivities();
            } catch (Exception e) {
                // If the database helper cannot be created, the task ends without downloading, but
                // onPostExecute still reloads and dismisses.
                return null;
            }
            try {
                // Reloaded so prepareTheDeltaXmlForInsertion reads the current remote main date.
                decisionmap = dbactsobj.oninitDbOperations();
                // No other value of whichfiledownload starts a download; the task then only
                // reloads the home data.
                if ("mainxml".equalsIgnoreCase(whichfiledownload)) {
                    getTheMainXml();
                } else if ("deltaxml".equalsIgnoreCase(whichfiledownload)) {
                    prepareTheDeltaXmlForInsertion(deltaversion, deltaxml_mainxmllastupdated_str, deltamainsize);
                }
            } catch (Exception error) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Reloads the home screen data so the newly stored publications appear.
            HomeActivity.loadData();

            Intent intent = new Intent(OnResumeUpdationLogicActivity.this, OnResumeUpdationLogicService.class);
            stopService(intent);
            progressbar.dismiss();
            executeTheCompleteLogic();
        }

    }

    /**
     * Runs after the user declines the update: it reloads the home data and records the check in
     * the database with the no-argument setOntimeCheckToDB.
     */
    private class CanceledTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            if (progressbar != null && progressbar.isShowing()) {
                progressbar.dismiss();
            }
            progressbar = MyProgressDialog.show(OnResumeUpdationLogicActivity.this, null, null,
                    true, true);
            progressbar.show();
            Intent intent = new Intent(OnResumeUpdationLogicActivity.this, OnResumeUpdationLogicService.class);
            startService(intent);
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {
                HomeActivity.loadData();

                mydbactsobj = new MyDbActivities();
                mydbactsobj.setOntimeCheckToDB();
                mydbactsobj = null;
                progressbar.dismiss();
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The service and progress dialog are stopped here as in the other tasks, even if the
            // background step failed.
            Intent intent = new Intent(OnResumeUpdationLogicActivity.this, OnResumeUpdationLogicService.class);
            stopService(intent);
            progressbar.dismiss();
        }

    }
}
