/*
 * Seeds favourites for the tests without going through the UI. Each helper writes its rows through
 * a fresh DBAdapter, closes it, and makes the matching directories or files under FAVORITE.
 */
package com.ibm.favorites;

import dbHelper.DBAdapter;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

/** Stores favourites as AddToFavorites does (AddToFavorites.java:1204, 1542-1563): rows through DBAdapter, PDFs on disk. */
final class Saved {

	/**
	 * Root of the favourites on storage; each folder is a directory directly under it.
	 */
	static final File FAVORITE = new File("/sdcard/Redbooks/favorite");

	static void folder(String name) throws Exception {
		new File(FAVORITE, name).mkdirs();
		DBAdapter db = new DBAdapter();
		db.insertFolders(name, "folder", "");
		db.close();
	}

	/** A bookmark (type "url") or a downloaded PDF (type "pdf", its file under favorite[/folder]); folder "favorite" is the top level. */
	static File book(String form, String title, String folder, boolean download) throws Exception {
		// The file name is the form number lowercased, e.g. "BK-1002" gives "bk-1002.pdf", the
		// name the rename test finds in the moved folder.
		String file = form.toLowerCase() + ".pdf", type = download ? "pdf" : "url";
		DBAdapter db = new DBAdapter();
		db.insertRecord(form, title, null, null, new Date(), null, null, "book_comments", folder, file, type, 0, null,
				null, null, "Book", null, "0", "0");
		// Only top-level books get a folder-table row, which makes them rows of the favourites
		// list; books inside a folder are reached through the folder.
		if (folder.equals("favorite")) {
			db.insertFolders(title, type, form);
		}
		db.close();
		// The path is returned for bookmarks too, where no file is written.
		File pdf = new File(folder.equals("favorite") ? FAVORITE : new File(FAVORITE, folder), file);
		if (download) {
			pdf.getParentFile().mkdirs();
			// A few marker bytes are enough; nothing here reads the content back.
			Files.write(pdf.toPath(), "%PDF".getBytes());
		}
		return pdf;
	}
}
