/*
 * A plain holder with one getter and setter per field and no logic; every field is null until it
 * is set. The setters for duration and location are named setdur and setloc, so callers must use
 * those names, while the matching getters are getDuration and getLocation.
 */
package com.ibm.common;

/**
 * One item of a news feed (news/NewsDesc): title, link, description, the paragraph after the
 * description, and for workshops the start date, duration and location.
 */
public class Items {
	/**
	 * All values are kept as text, dates included; nothing here parses or checks them.
	 */
	private String title, link, description, para, startDate, duration, location;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPara() {
		return para;
	}

	public void setPara(String para) {
		this.para = para;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getDuration() {
		return duration;
	}

	public void setdur(String duration) {
		this.duration = duration;
	}

	public String getLocation() {
		return location;
	}

	public void setloc(String location) {
		this.location = location;
	}
}
