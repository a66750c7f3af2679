/*
 * Holds one list row's data: a subcategory name and whether its checkbox is ticked.
 */
package com.ibm.pullnotifications;

import android.widget.CheckBox;

import java.util.ArrayList;

public class Subcatagory {
	
	private String subcat_name;
	private boolean chk_selected;
	private CheckBox chk;
	private ArrayList<String> al;

	public CheckBox getChk() {
		return chk;
	}
	public void setChk(CheckBox chk) {
		this.chk = chk;
	}
	
	public Subcatagory(ArrayList<String> al){
		this.al=al;
		
		
	}
	public Subcatagory(String subcat_name) {
		this.subcat_name=subcat_name;
	}
	public Subcatagory() {
	}
	public String getSubcat_name() {
		return subcat_name;
	}
	public void setSubcat_name(String subcat_name) {
		this.subcat_name = subcat_name;
	}
	

	

	
	public boolean isChk_selected() {
		return chk_selected;
	}
	/**
	 * Stores the tick state and returns the same value, boxed.
	 */
	public Boolean setChk_selected(boolean b) {
		this.chk_selected = b;
		return b;
	}
	
}
