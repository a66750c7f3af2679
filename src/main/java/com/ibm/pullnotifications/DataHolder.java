/*
 * Public static fields, so every screen that reads or writes them sees the same values for as long
 * as the process lives.
 */
package com.ibm.pullnotifications;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * State of the notification settings screens, shared between them while the user edits.
 */
public class DataHolder {
	/**
	 * The two donot times start as empty strings, the two show times as null.
	 */
	public static String donot_starttime = "", donot_endtime = "", show_start_time, show_end_time;
	public static boolean flag_chk_status, flag_time_status, flag_chk_donot, isCatSubCatPopulatedInDataHolder, isSubCatViewClicked;
	public static Boolean flag_dataChk;
	public static ArrayList<Boolean> positionArray = new ArrayList<Boolean>(), status = new ArrayList<Boolean>();
	public static TreeMap<String, ArrayList<String>> tm_subcat_value = new TreeMap<String, ArrayList<String>>();
	public static TreeMap<String, ArrayList<Boolean>> tm_chked_value = new TreeMap<String, ArrayList<Boolean>>();
}
