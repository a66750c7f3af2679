/*
 * Runs as a background intent service that pulls four remote feeds, keeps the entries newer than
 * per-feed dates stored in the database, saves them and posts one status-bar notification.
 * onHandleIntent checks a stored pull flag. getTheDeltaXml then downloads every feed and passes
 * each response to its parser, based on the user's category preferences. The parsers share two
 * pieces of instance state: listofinserts, which gathers one single-key map per new entry, and
 * notificationUpdateMap, which gathers the newest date seen per feed under ANTS, RNTS, WNTS or
 * DNTS. sendNotification must run after the parsers: it stores both, may wait out a quiet period,
 * posts the notification, then clears the list.
 */
package com.ibm.pullnotifications;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.ibm.RestClasses.RequestMethod;
import com.ibm.RestClasses.RestClientPullNotification;
import com.ibm.homeScreen.MyDbActivities;
import com.ibm.homeScreen.R;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * IntentService runs onHandleIntent on one worker thread, one intent at a time. The instance
 * fields below are therefore used by one call chain at once, but they keep their values between
 * intents while the service instance lives.
 */
public class MyService extends IntentService {

	//Instance Variables - dynamic

	String version = "";
	String force_main_update = "";
	String main_update = "";
	String main_size = "";
	int num_updates = 0;
	/**
	 * Rebuilt for each feed entry; each map gets exactly one key naming its feed, with a value of
	 * fields joined by "===".
	 */
	HashMap<String, String> bookstartMap = null;
	/**
	 * Filled by all four parsers during one run and emptied at the end of sendNotification once
	 * the notification is posted; an empty list means no database write and no notification.
	 */
	ArrayList<HashMap<String, String>> listofinserts = new ArrayList<HashMap<String,String>>();
	/**
	 * Read from the database at the start of each intent; the parsers take their stored last dates
	 * from it.
	 */
	HashMap<String, String> notification_others_map = null;
	/**
	 * Created anew on each connected run; each parser puts its feed's newest date here only when
	 * it gets through its whole feed without an exception.
	 */
	HashMap<String,String> notificationUpdateMap = null;
	/**
	 * Day-only format used to truncate feed timestamps, so comparisons with the stored dates
	 * happen at day granularity.
	 */
	SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Parses pubDate values after the day name is cut to three letters; the English locale keeps
	 * day and month names parseable on devices with another default locale.
	 * DateFormat.parse(String) stops once the pattern is satisfied, so a trailing zone such as "
	 * +0000" is ignored and the time is read in the device's default zone.
	 */
	SimpleDateFormat sdf2 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss", Locale.ENGLISH);

	/**
	 * Only this feed's HTTP status decides whether any of the four responses is parsed.
	 */
	static String deltaxmlurl = "https://www.publications.example/xml/delta.xml";
	static String announcementsxmlurl = "http://www.publications.example/xml/announce.xml";
	static String residenciesxmlurl = "http://www.publications.example/residents.nsf/rss/all.xml";
	static String workshopxmlurl = "http://www.publications.example/projects.nsf/rss/all.xml";
	/** A constructor is required, and must call the super() constructor with a name for the worker thread. */
	public MyService() {
		super("MyServiceName");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {

			MyDbActivities dbactsobj = new MyDbActivities();
			notification_others_map = dbactsobj.getNotificationOthers(); //getting the last updated info (timer,etc)

			// Pulling happens only when the stored UPS value is "T", compared case-insensitively.
			// sendNotification comes after the fetch so it sees the entries the parsers collected.
			if(notification_others_map!=null && notification_others_map.get("UPS").equalsIgnoreCase("T")) { //1
				getTheDeltaXml();
				sendNotification(this);
			}		
		}
		catch (Exception e) {
			// Any failure is only printed; this intent ends and nothing is retried until the next
			// intent arrives.
			e.printStackTrace();
		}
	}

	/**
	 * Downloads the delta, announcement, residency and workshop feeds and parses the ones the user selected
	 */
	public void getTheDeltaXml() {

		int responcecodeis = 0;

		// Without a connection nothing is fetched and notificationUpdateMap keeps its previous
		// value.
		if(isConnected()) { //1

			//Getting the XML
			RestClientPullNotification client = new RestClientPullNotification(deltaxmlurl,getApplicationContext());
			RestClientPullNotification client1 = new RestClientPullNotification(announcementsxmlurl,getApplicationContext());
			RestClientPullNotification client2 = new RestClientPullNotification(residenciesxmlurl,getApplicationContext());
			RestClientPullNotification client3 = new RestClientPullNotification(workshopxmlurl,getApplicationContext());

			notificationUpdateMap = new HashMap<String,String>();

			try {

				// The four requests run one after another on the worker thread. An exception from
				// any of them skips the requests after it.
				client.Execute(RequestMethod.GET);
				// Only the delta feed's status is kept; the status calls on the other three
				// clients discard their results.
				responcecodeis = client.getResponseCode();

				client1.Execute(RequestMethod.GET);
				client1.getResponseCode();

				client2.Execute(RequestMethod.GET);
				client2.getResponseCode();

				client3.Execute(RequestMethod.GET);
				client3.getResponseCode();

			} 
			catch (Exception e) {
				e.printStackTrace();
			}

			// A non-200 delta status, or an exception before the status was read (leaving 0),
			// skips all parsing for this run.
			if(responcecodeis == 200) {//2

				try {

					MyDbActivities mydb = new MyDbActivities();		
					HashMap<String,ArrayList<String>> user_pref_map = mydb.getUserPreferences();
					String response = "";
					boolean isPublicationSelected = false;

					//Getting all the values from the database
					ArrayList<String> dbvalues = user_pref_map.get("cat");

					// Any category other than the three feed names counts as a publication
					// category. For example, ["Workshops","Cloud"] sets the flag because of
					// "Cloud", while ["Workshops","Residencies"] leaves it false.
					for(String cat : dbvalues) {
						if(!cat.equalsIgnoreCase("Workshops") && !cat.equalsIgnoreCase("Residencies") && !cat.equalsIgnoreCase("Announcements")) {
							isPublicationSelected = true;
						}
					}

					//Parsing the xml and getting all the info needed
					if(isPublicationSelected) {
						response = client.getResponse().trim();
						xmlParse(response);
					}

					// Announcements are parsed on every successful run, whatever categories are
					// selected. Residencies and workshops need their exact category name, because
					// contains is case-sensitive, unlike the loop above.
					response = client1.getResponse().trim();
					xmlParseAnnouncements(response);

					if(user_pref_map.get("cat").contains("Residencies")) {
						response = client2.getResponse().trim();
						xmlParseResidencies(response);
					}

					if(user_pref_map.get("cat").contains("Workshops")) {
						response = client3.getResponse().trim();
						xmlParseWorkshops(response);
					}
				} 
				catch (Exception e) {
					// Each parser catches its own errors. Reaching this catch means a failure
					// outside them, such as in getUserPreferences or getResponse, which skips
					// every parser not yet run.
					e.printStackTrace();
					Writer writer = new StringWriter();
					PrintWriter printWriter = new PrintWriter(writer);
					e.printStackTrace(printWriter);
					String s = writer.toString();
				}
			}

		}

	}

	/**
	 * Checks whether an active network connection is available
	 * @return
	 */
	public boolean isConnected() {
		Context context = getApplicationContext();
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// Returns true only when an active network exists, is available and reports connected; no
		// active network gives false.
		if (ni != null) {
			if (ni.isAvailable() && ni.isConnected()) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * Creates the latest notification if the latest notification not on
	 * notification bar else updates the notification bar if there is a new update
	 * 
	 * @param context
	 */
	private void sendNotification(Context context) {

		Intent notificationIntent = new Intent(context, InboxActivity.class);
		Bundle extras = new Bundle();//bundle with the new inserts for the inbox
		extras.putSerializable("listofinserts",listofinserts);
		extras.putString("from_service","yes");
		// Database writes, quiet-hours waiting and the notification all happen only when the
		// parsers found at least one new entry.
		if(listofinserts.size()>0) {

			MyDbActivities dbactsobj = new MyDbActivities();		

			//Inserting data into the Notifications table
			dbactsobj.insertDataIntoNotificationDB(listofinserts);
			// Stored last dates advance only here, after the entries are inserted, so later runs
			// compare against the newest dates this run saw.
			dbactsobj.updateNotificationOthers(notificationUpdateMap);
			// The count stored in preferences is the total in the notifications table, not just
			// this run's entries.
			int updateCount = dbactsobj.getNumNotificationsinDB();
			SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = mPrefs.edit();
			editor.remove("globalUpdateCount");
			editor.putInt("globalUpdateCount",updateCount);
			// commit writes synchronously, so readers of globalUpdateCount see the new value once
			// this returns.
			editor.commit();

			// Re-read after updateNotificationOthers, so the quiet-hours values come from the row
			// just written; this local shadows the field of the same name.
			final HashMap<String, String> notification_others_map =  dbactsobj.getNotificationOthers();
			long delay_time = 0;
			String upds = "";
			String updst = "";
			String updet = "";

			upds = notification_others_map.get("UPDS");
			updst = notification_others_map.get("UPDST");
			updet = notification_others_map.get("UPDET");

			// UPDST and UPDET are read as "HH:mm" strings. An empty start or end turns off the
			// quiet period and leaves delay_time at 0.
			if(!updst.equals("") && !updet.equals("")) {
				String[] updstarr = updst.split(":");
				String[] updetarr = updet.split(":");

				//String to Time starts...
				Calendar startTime = Calendar.getInstance();
				startTime.setTimeZone(TimeZone.getDefault());

				// Both calendars start from the current moment and only hour, minute and second
				// are replaced, so they fall on today's date and keep the current milliseconds.
				startTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(updstarr[0].trim()));
				startTime.set(Calendar.MINUTE, Integer.parseInt(updstarr[1].trim()));
				startTime.set(Calendar.SECOND, 0);

				Calendar endTime = Calendar.getInstance();
				endTime.setTimeZone(TimeZone.getDefault());

				endTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(updetarr[0].trim()));
				endTime.set(Calendar.MINUTE, Integer.parseInt(updetarr[1].trim()));
				endTime.set(Calendar.SECOND, 0);

				Date currDate = new Date();

				// Example: start 22:00, end 07:00. At 23:30 the current time is not before 07:00
				// today, so end moves to 07:00 tomorrow. At 03:00 it is, so start moves back to
				// 22:00 yesterday. Either way the current time then lies inside the window.
				if(endTime.before(startTime)) { //quiet period past midnight: it began yesterday, or ends tomorrow
					if(currDate.before(endTime.getTime())) startTime.add(Calendar.DATE, -1); else endTime.add(Calendar.DATE, 1);
				}

				// Both bounds are exclusive, and when start equals end no time falls between them.
				if(currDate.after(startTime.getTime()) && currDate.before(endTime.getTime())) {

					// Waits until one minute past the end; e.g. at 03:00 with the window ending at
					// 07:00, the delay is four hours plus 60000 ms.
					delay_time = endTime.getTime().getTime() - currDate.getTime() + 60000;
				}
			}

			// Waiting needs both UPDS equal to "T" and a current time inside the window.
			// SystemClock.sleep blocks the worker thread, so later intents queue until it returns;
			// the entries and dates are already stored before the wait.
			if(upds.equals("T") && delay_time > 0) { //quiet period active, wait until it is over
				SystemClock.sleep(delay_time);
			}

			notificationIntent.putExtras(extras);  //put bundle into intent	
			// NEW_TASK is needed to start an activity from a service context; CLEAR_TOP clears
			// activities above an existing InboxActivity in its task.
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// The request code is always 0, because Math.random() is below 1 before the cast.
			// FLAG_CANCEL_CURRENT replaces any earlier pending intent with that code, so a tap
			// delivers this run's extras.
			PendingIntent contentIntent = PendingIntent.getActivity(context,(int)Math.random(), notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

			// Gets an instance of the NotificationManager service
			NotificationManager notificationMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			// Legacy constructor taking the icon, the ticker text shown when posted, and the
			// timestamp.
			Notification notification = new Notification(R.drawable.rblogo, "New update from Library Reader", System.currentTimeMillis());
			notification.defaults |= android.app.Notification.DEFAULT_LIGHTS;
			notification.defaults |= android.app.Notification.DEFAULT_VIBRATE;
			notification.defaults |= android.app.Notification.DEFAULT_SOUND;
			// Plain assignment replaces any other flags; FLAG_AUTO_CANCEL removes the notification
			// when it is tapped.
			notification.flags = android.app.Notification.FLAG_AUTO_CANCEL;

			String update_text = "";

			// One entry gives "You have 1 update"; three give "You have 3 updates".
			if(listofinserts.size()>1)
				update_text = "You have " + listofinserts.size() + " updates";
			else
				update_text = "You have " + listofinserts.size() + " update";        			

			notification.setLatestEventInfo(context, "Library Reader", update_text, contentIntent);

			// Send the notification using the notification id
			notificationMgr.notify(0, notification);

			// Clearing here stops entries from being inserted again on a later intent while the
			// service instance lives; it runs only after a notification was posted.
			listofinserts.clear();
		}
	}

	/**
	 * Keeps the parser from loading external entities where the parser supports it
	 * @param dbf
	 */
	private static void disableExternalEntities(DocumentBuilderFactory dbf) {
		// setFeature throws ParserConfigurationException when the parser lacks a feature. The
		// exception is swallowed so parsing goes on with the factory defaults; a failure on the
		// first call also skips the second.
		try {
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// the parser does not support these features
		}
	}

	/**
	 * XML Parsing of Announcements 
	 * @param response
	 */
	private void xmlParseAnnouncements(String response) {

		//Parsing of the XML
		InputSource is = new InputSource();
		is.setCharacterStream(new StringReader(response));
		try {
			

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			disableExternalEntities(dbf);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(is); 
			// normalize merges adjacent text nodes, so getTextContent returns each element's text
			// in one piece.
			doc.getDocumentElement().normalize();

			// Items are read only as direct children of each channel element; an item nested
			// deeper is not seen.
			NodeList nList = doc.getElementsByTagName("channel"); //All the items and their sub nodes come under this node

			//Date conversion related code starts here...

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// A missing or malformed ANTS value throws here. The method then ends in its catch
			// with nothing added and no new date stored.
			Date antsDate =  sdf.parse(notification_others_map.get("ANTS")); //already stored date

			//Starting from the stored date

			Date antsTobeUpdate =  antsDate; 

			for(int temp = 0; temp < nList.getLength(); temp++) {//3

				NodeList props = nList.item(temp).getChildNodes();

				for (int i = 0; i < props.getLength(); i++) {
					Node prop = props.item(i);
					String prop_name = prop.getNodeName();

					if(prop_name.equalsIgnoreCase("item")) { //4

						bookstartMap = new HashMap<String, String>();
						String title = "";
						String pubdate = "";
						NodeList nList1 = prop.getChildNodes();

						for(int j=0;j<nList1.getLength();j++) {
							Node itemSubnode = nList1.item(j);
							String subnodename = itemSubnode.getNodeName();

							// Whitespace between elements shows up as "#text" nodes and is
							// skipped. Only title and pubDate are read, and a later duplicate
							// overwrites an earlier one.
							if(!subnodename.equalsIgnoreCase("#text")) { //5

								if(subnodename.equals("title")) {
									title = itemSubnode.getTextContent().trim();
								}
								
								else if(subnodename.equals("pubDate")) {
									pubdate = itemSubnode.getTextContent().trim();
								}
								
							} //5 ends
						}

						Date date1 = sdf1.parse(notification_others_map.get("ANTS"));//getting the stored date
						
						String[] arr_pubdate = pubdate.split(","); //Shortening a long day name, Eg: Friday, 10 May 2013 17:46:23 to Fri, 10 May 2013 17:46:23

						// Only a day name longer than three letters is shortened. A pubDate
						// without a comma, including an empty one, ends the whole feed in the
						// catch, either here or in the parse below.
						if(arr_pubdate[0].length() > 3) {
							
							pubdate = arr_pubdate[0].substring(0,3) + "," + arr_pubdate[1];
						}

						// After the truncation below, "Fri, 10 May 2013 17:46:23" becomes midnight
						// of 10 May. An item dated the same day as the stored date is therefore
						// not new.
						Date date2 = sdf2.parse(pubdate);

						// converting date2 into yyyy-MM-dd format to match with date1 format
						date2 = sdf1.parse(sdf1.format(date2));

						//getting the highest date from the xmlDates to store afterwards
						antsTobeUpdate = getLatestDate(antsTobeUpdate,date2);

						// The high-water mark above is taken from every item, new or not; only
						// items strictly after the stored day are reported.
						if(date2.after(date1)) { //6

							SimpleDateFormat month_date = new SimpleDateFormat("yyyy-MM-dd");
							String str_pubdate = month_date.format(date2);
							// Value is title, "===", day, e.g. "Open day===2013-05-10".
							bookstartMap.put("announcements",title + "===" + str_pubdate);

							listofinserts.add(bookstartMap);
						} //6 ends	
					} //4 ends
				}
			} //3 ends	

			// Reached only when the loop finished. An exception on any item leaves ANTS unchanged,
			// but entries added before it stay in listofinserts.
			if(antsTobeUpdate!=null) { //remembering the updated date for updateNotificationOthers
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				notificationUpdateMap.put("ANTS", String.valueOf(df.format(antsTobeUpdate)));   			
			}

			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * XML Parsing of Residencies
	 * @param response
	 */
	private void xmlParseResidencies(String response) {

		//Parsing of the XML 
		InputSource is = new InputSource();
		is.setCharacterStream(new StringReader(response));
		try {

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			disableExternalEntities(dbf);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(is); 
			doc.getDocumentElement().normalize();

			NodeList nList = doc.getElementsByTagName("channel"); //All the items and their sub nodes come under this node

			//Date conversion related code starts here...

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// Same stored-date handling as announcements, using RNTS.
			Date rntsDate =  sdf.parse(notification_others_map.get("RNTS")); //already stored date

			//Starting from the stored date

			Date rntsTobeUpdate =  rntsDate; 

			for(int temp = 0; temp < nList.getLength(); temp++) { //3

				NodeList props = nList.item(temp).getChildNodes();

				for (int i = 0; i < props.getLength(); i++) {
					Node prop = props.item(i);
					String prop_name = prop.getNodeName();

					if(prop_name.equalsIgnoreCase("item")) { //4

						bookstartMap = new HashMap<String, String>();
						String title = "";
						String pubdate = "";
						String link = "";

						NodeList nList1 = prop.getChildNodes();

						for(int j=0;j<nList1.getLength();j++) {
							Node itemSubnode = nList1.item(j);
							String subnodename = itemSubnode.getNodeName();

							if(!subnodename.equalsIgnoreCase("#text")) { //5

								if(subnodename.equals("title")) {
									title = itemSubnode.getTextContent().trim();
								}
								
								else if(subnodename.equals("pubDate")) {
									pubdate = itemSubnode.getTextContent().trim();
								}
								//In Residencies, XML has content in CDATA format so Stripping the Tags 
								else if(subnodename.equals("link")) {
									
									link = itemSubnode.getTextContent().trim();
									
									// Replaces each matched element with its inner content (group
									// 2), so "<a href=\"u\">text</a>" becomes "text". A CDATA
									// section inside the tags is kept verbatim with its markers;
									// the backreference makes the closing tag match the opening
									// name, and (?s) lets content span lines.
									link = link.replaceAll("(?s)<(\\w+)(?: [^>]*)?>(\\s*<!\\[CDATA\\[.*?\\]\\]>\\s*|.*?)</\\1>", "$2"); 

								}

							} //5 ends
						}

						// Date shortening, truncation and comparison follow the announcements
						// parser exactly.
						Date date1 = sdf1.parse(notification_others_map.get("RNTS"));//getting the stored date
						String[] arr_pubdate = pubdate.split(","); //Shortening a long day name, Eg: Friday, 10 May 2013 17:46:23 to Fri, 10 May 2013 17:46:23

						if(arr_pubdate[0].length() > 3) {
							pubdate = arr_pubdate[0].substring(0,3) + "," + arr_pubdate[1];
						}

						Date date2 = sdf2.parse(pubdate);
						// converting date2 into yyyy-MM-dd format to match with date1 format
						date2 = sdf1.parse(sdf1.format(date2));

						//getting the highest date from the xmlDates to store afterwards
						rntsTobeUpdate = getLatestDate(rntsTobeUpdate,date2);

						if(date2.after(date1)) { //6

							SimpleDateFormat month_date = new SimpleDateFormat("yyyy-MM-dd");
							String str_pubdate = month_date.format(date2);
							// Three fields, e.g. "Open day===2013-05-10===link".
							bookstartMap.put("residencies",title + "===" + str_pubdate + "===" +link); //Title, PubDate, Link	
							listofinserts.add(bookstartMap);
						} //6 ends
					} //4 ends
				}
			} //3 ends

			// As with ANTS, an exception on any item leaves RNTS unchanged while earlier entries
			// stay in the list.
			if(rntsTobeUpdate!=null) { //remembering the updated date for updateNotificationOthers
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				notificationUpdateMap.put("RNTS", String.valueOf(df.format(rntsTobeUpdate)));	   			
			}

		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * XML Parsing of Workshops 
	 * @param response
	 */
	private void xmlParseWorkshops(String response) {

		//Parsing of the XML       	
		InputSource is = new InputSource();
		is.setCharacterStream(new StringReader(response));
		try {

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			disableExternalEntities(dbf);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(is); 
			doc.getDocumentElement().normalize();

			NodeList nList = doc.getElementsByTagName("channel"); //All the items and their sub nodes come under this node

			//Date conversion related code starts here...

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// Same stored-date handling as announcements, using WNTS.
			Date wntsDate =  sdf.parse(notification_others_map.get("WNTS")); //already stored date

			//Starting from the stored date

			Date wntsTobeUpdate =  wntsDate; 

			for(int temp = 0; temp < nList.getLength(); temp++) {//3

				NodeList props = nList.item(temp).getChildNodes();

				for (int i = 0; i < props.getLength(); i++) {
					Node prop = props.item(i);
					String prop_name = prop.getNodeName();

					if(prop_name.equalsIgnoreCase("item")) { //4

						bookstartMap = new HashMap<String, String>();
						String title = "";
						String pubdate = "";
						String link = "";

						NodeList nList1 = prop.getChildNodes();

						for(int j=0;j<nList1.getLength();j++) {
							Node itemSubnode = nList1.item(j);
							String subnodename = itemSubnode.getNodeName();

							if(!subnodename.equalsIgnoreCase("#text")) { //5

								if(subnodename.equals("title")) {
									title = itemSubnode.getTextContent().trim();
								}

								
								else if(subnodename.equals("pubDate")) {
									pubdate = itemSubnode.getTextContent().trim();
								}
								//Workshops link may be wrapped in tags around CDATA, so stripping the tags
								else if(subnodename.equals("link")) {
									link = itemSubnode.getTextContent().trim();
									
									// Same tag stripping as residencies: only the inner content of
									// a wrapping element is kept.
									link = link.replaceAll("(?s)<(\\w+)(?: [^>]*)?>(\\s*<!\\[CDATA\\[.*?\\]\\]>\\s*|.*?)</\\1>", "$2"); 

								}

							} //5 ends
							
						}

						Date date1 = sdf1.parse(notification_others_map.get("WNTS")); //getting the stored date
						String[] arr_pubdate = pubdate.split(","); //Shortening a long day name, Eg: Friday, 10 May 2013 17:46:23 to Fri, 10 May 2013 17:46:23

						if(arr_pubdate[0].length() > 3) {
							pubdate = arr_pubdate[0].substring(0,3) + "," + arr_pubdate[1];
						}

						Date date2 = sdf2.parse(pubdate);
						// converting date2 into yyyy-MM-dd format to match with date1 format
						date2 = sdf1.parse(sdf1.format(date2));

						//getting the highest date from the xmlDates to store afterwards
						wntsTobeUpdate = getLatestDate(wntsTobeUpdate,date2);

						if(date2.after(date1)) {//6

							SimpleDateFormat month_date = new SimpleDateFormat("yyyy-MM-dd");
							String str_pubdate = month_date.format(date2);

							// Same three-field layout as residencies: title, day and stripped
							// link.
							bookstartMap.put("workshops",title + "===" + str_pubdate + "===" +link);
							listofinserts.add(bookstartMap);
						}//6 ends 
					}//4 ends
				}
			} //3 ends        

			// Written only when every item parsed; otherwise WNTS stays as stored.
			if(wntsTobeUpdate!=null) { //remembering the updated date for updateNotificationOthers
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				notificationUpdateMap.put("WNTS", String.valueOf(df.format(wntsTobeUpdate)));	  			
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * XML Parsing of Publications 
	 * @param response
	 */
	private void xmlParse(String response) {

		InputSource is = new InputSource();
		is.setCharacterStream(new StringReader(response));
		try {

			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			disableExternalEntities(dbFactory);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(is);

			doc.getDocumentElement().normalize();

			ArrayList<String> booksstart = new ArrayList<String>();
			MyDbActivities mydb = new MyDbActivities();		
			// Both "cat" and "subcat" lists are consulted for matching below.
			HashMap<String,ArrayList<String>> user_preferences = mydb.getUserPreferences();

			//Date conversion related code starts here...

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// DNTS must be yyyy-MM-dd; a bad or missing value ends the method in its catch before
			// any day is read.
			Date date1 =  sdf.parse(notification_others_map.get("DNTS")); //already stored date
			Date DNTStoBeUpdate = date1; //Starting from the stored date

			// Collects day elements at any depth, in document order.
			NodeList nList = doc.getElementsByTagName("day"); //All the booksstart and its sub nodes come under "day" node

			for(int i=0; i<nList.getLength();i++) {//3

				Node nNode = nList.item(i);
				@SuppressWarnings("unused")
				String nodeName = nNode.getNodeName();

				Element elementobj = (Element) nNode;
				String dateattribute = elementobj.getAttribute("date"); //day node will have the date attribute

				// A missing date attribute gives an empty string, whose parse error ends the whole
				// feed.
				Date date2 = sdf.parse(dateattribute);

				//getting the highest date from the xmlDates to store afterwards

				DNTStoBeUpdate = getLatestDate(DNTStoBeUpdate,date2);

				// Days on or before the stored date are skipped whole, though they still fed the
				// high-water mark above.
				if(date2.after(date1)) {//4	

					NodeList xmlRootChildList = nNode.getChildNodes();

					for(int j=0; j< xmlRootChildList.getLength(); j++) {//5

						Node booksstartSubnode = xmlRootChildList.item(j);
						String parentnodename = booksstartSubnode.getNodeName();
						String formnumber = "";
						String title = "";
						String pubdate = "";
						String doctype = "";
						ArrayList<String> pub_categories = new ArrayList<String>();
						ArrayList<String> pub_subcategories = new ArrayList<String>();

						// Only children with this name, compared case-insensitively, describe
						// publications; other children are ignored.
						if(parentnodename.equalsIgnoreCase("IBMRedbooksDoc")) { //6

							bookstartMap = new HashMap<String, String>();
							NodeList bookstartnodelist = booksstartSubnode.getChildNodes();

							for (int k = 0; k < bookstartnodelist.getLength(); k++) { //7

								Node bookstartnode = bookstartnodelist.item(k);
								String bookstartSubnodeName = bookstartnode.getNodeName();

								if(!bookstartSubnodeName.equalsIgnoreCase("#text")) { //8

									if(bookstartSubnodeName.equalsIgnoreCase("FormNumber")) {
										formnumber = bookstartnode.getTextContent().trim(); //Form number of the publication
									}
									else if(bookstartSubnodeName.equalsIgnoreCase("Title")) {
										title = bookstartnode.getTextContent().trim(); //title of the publication
									}
									else if(bookstartSubnodeName.equalsIgnoreCase("PubDate")) {

										// The PubDate element's own text is never read; the day's
										// date attribute is used instead, and pubdate stays empty
										// if no PubDate child exists.
										pubdate = dateattribute + "";
									}
									else if(bookstartSubnodeName.equalsIgnoreCase("DocType")) {
										doctype = bookstartnode.getTextContent().trim(); //doctype of the publication
									}
									else if(bookstartSubnodeName.equalsIgnoreCase("Category")) {

										// Each repeated Category element adds another entry.
										pub_categories.add(bookstartnode.getTextContent().trim()); //if more than one
									}
									else if(bookstartSubnodeName.equalsIgnoreCase("SubCat")) {
										pub_subcategories.add(bookstartnode.getTextContent().trim());
									}

								} //8 ends
							} //7 ends

							//nodes ends and checking the category and subcategory with preferences of the user
							if(!formnumber.trim().equals("")) {//9

								// Only entries with a non-blank FormNumber get here. Categories
								// are checked first and subcategories only if none matched; e.g.
								// an unselected Category "Cloud" with a selected SubCat "Storage"
								// still matches. Matching is exact and case-sensitive, and empty
								// strings never match.
								boolean isMatched = false;

								for(int x = 0; x<pub_categories.size(); x++) { //10

									if(user_preferences.get("cat").contains(pub_categories.get(x)) && !pub_categories.get(x).equals("")) {

										isMatched = true;
										break;
									}
								} //10 ends

								if(!isMatched) {//11

									for(int x = 0; x<pub_subcategories.size(); x++) {//12

										if(user_preferences.get("subcat").contains(pub_subcategories.get(x)) && !pub_subcategories.get(x).equals("")) {

											isMatched = true;
											break;
										}
									}
								}//11 ends

								if(isMatched) {
									// Four fields, e.g. "form===title===2013-05-10===doctype".
									bookstartMap.put("publication", formnumber + "===" + title + "===" + pubdate + "===" +doctype);
									listofinserts.add(bookstartMap);
								}
							}//9 ends

						} //6 ends then run other checks if any
					} //5 ends

				}//4 ends

			}//3 ends

			// The mark advances over every day element read, including days with no matching
			// entry, so those days are not examined again.
			if(DNTStoBeUpdate!=null) { //remembering the updated date for updateNotificationOthers
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				notificationUpdateMap.put("DNTS", String.valueOf(df.format(DNTStoBeUpdate)));   			
			}

		} 
		catch(Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Getting the latest of two dates
	 * @param oldDate
	 * @param latestdate
	 */ 
	private Date getLatestDate(Date oldDate, Date latestdate) { 
		// Returns the later of the two dates and keeps oldDate when they are equal. latestdate
		// must be non-null when oldDate is not; callers pass parsed dates, which DateFormat.parse
		// never returns as null.
		Date dateTobeUpdated = oldDate;

		if(oldDate==null) { //no stored date yet
			dateTobeUpdated = latestdate;
		}

		else if(latestdate.after(oldDate)) { //the new date is later than the stored one
			dateTobeUpdated = latestdate;
		}

		return dateTobeUpdated;

	}

	/**
	 * Printing the stacktrace 
	 * @param Exception
	 */ 
	public String printStackTraceToString(Exception e) {
		// Returns the full stack trace, with causes, as one string instead of printing it.
		StringWriter errors = new StringWriter();
		e.printStackTrace(new PrintWriter(errors));
		return errors.toString();
	}
}
