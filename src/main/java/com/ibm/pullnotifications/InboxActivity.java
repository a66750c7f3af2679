/*
 * Builds a flat list of rows from the stored notifications, grouped by kind, and shows it between
 * a fixed header and a Clear all footer. loadRows fills rows and refreshes the adapter, which
 * draws section titles and notification rows from that one list; a tap on a notification hands its
 * row to openRow. openRow either starts the matching screen at once or, for a publication not
 * stored yet, keeps its form number in pendingKey and starts the inherited catalogue check, whose
 * completion calls executeTheCompleteLogic to open it.
 */
package com.ibm.pullnotifications;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ibm.homeScreen.HomeActivity;
import com.ibm.homeScreen.MyDbActivities;
import com.ibm.homeScreen.OnResumeUpdationLogicActivity;
import com.ibm.homeScreen.R;
import com.ibm.news.NewsDesc;
import com.ibm.readRedbooks.RedbookDescriptivepage;
import com.ibm.socialMedia.LinksInWebView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The notifications MyService stored, one section per kind, newest first. A row opens what it
 * names; Clear all empties the inbox and the badge. Started alone in its own task (its taskAffinity,
 * so goToInbox's CLEAR_TASK keeps the app's task), so Back returns to the screen named by
 * from_activity, else starts the home screen (the notification). A publication row whose book the
 * stored catalogue does not hold yet runs the app's catalogue check first, and opens once it is updated.
 */
public class InboxActivity extends OnResumeUpdationLogicActivity {

	/**
	 * KINDS and SECTIONS are parallel: index i pairs a stored key with its section title, and the
	 * array order is the order of the sections on screen.
	 */
	static final String[] KINDS = {"publication", "announcements", "residencies", "workshops"};
	static final String[] SECTIONS = {"Publications", "Announcements", "Residencies", "Workshops"};

	MyDbActivities mydb = new MyDbActivities();
	// one entry per list row: {section title} or {kind, stored value}
	ArrayList<String[]> rows = new ArrayList<String[]>();
	InboxAdapter adapter;
	// the form number of a publication row waiting for the catalogue update
	String pendingKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inbox_pull_notifications);
		// already in the inbox: no inbox icon, no search
		findViewById(R.id.linImg).setVisibility(View.GONE);
		findViewById(R.id.Imgsearch).setVisibility(View.GONE);
		findViewById(R.id.linBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		ListView list = (ListView) findViewById(R.id.myInboxList);
		LayoutInflater inflater = LayoutInflater.from(this);
		// The header and footer take list positions but are not selectable.
		list.addHeaderView(inflater.inflate(R.layout.inbox_header, list, false), null, false);
		View footer = inflater.inflate(R.layout.inbox_footer, list, false);
		list.addFooterView(footer, null, false);
		footer.findViewById(R.id.btnClearAll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletes the stored notifications, clears the badge count, then rebuilds rows so
				// the list shows empty at once.
				mydb.deleteAllNotifications();
				mydb.resetGlobalCount(InboxActivity.this);
				loadRows();
			}
		});
		adapter = new InboxAdapter();
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With a header added, position counts the header, but id comes from
				// InboxAdapter.getItemId, the index in rows, so it needs no offset.
				openRow(rows.get((int) id));
			}
		});
		// Runs after setAdapter because loadRows calls adapter.notifyDataSetChanged, which would
		// fail on a null adapter.
		loadRows();
	}

	/**
	 * Reads the stored notifications (newest first) into one section per kind.
	 */
	void loadRows() {
		ArrayList<HashMap<String, String>> notifications = mydb.getNotifications();
		rows.clear();
		// Kinds form the outer loop so each kind's notifications stay together under one title, in
		// the stored order, and a kind with none gets no title. Example: stored {publication a},
		// {workshops b}, {publication c} gives Publications, a, c, Workshops, b.
		for (int i = 0; i < KINDS.length; i++) {
			boolean titled = false;
			for (HashMap<String, String> notification : notifications) {
				if (notification.containsKey(KINDS[i])) {
					if (!titled) {
						rows.add(new String[] {SECTIONS[i]});
						titled = true;
					}
					rows.add(new String[] {KINDS[i], notification.get(KINDS[i])});
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * publication "FormNumber===Title===date===DocType": the book's page; announcements: their list;
	 * residencies and workshops "Title===date===link": the link.
	 */
	void openRow(String[] row) {
		String[] parts = row[1].split("===");
		Intent intent;
		if (row[0].equals("publication")) {
			if (mydb.getBookDetails(parts[0]).isEmpty()) {
				// announced by the daily check, not stored yet: the catalogue check brings it in (even
				// if today's was done), then executeTheCompleteLogic opens it
				pendingKey = parts[0];
				mydb.resetOntimeCheckToDB();
				beginingoflogic();
				return;
			}
			intent = new Intent(this, RedbookDescriptivepage.class);
			intent.putExtra("key", parts[0]);
			intent.putExtra("mode", "online");
		} else if (row[0].equals("announcements")) {
			intent = new Intent(this, NewsDesc.class);
			intent.putExtra("key", "Announcements");
		} else {
			intent = new Intent(this, LinksInWebView.class);
			intent.putExtra("key", parts[2]);
		}
		startActivity(intent);
	}

	@Override
	public void executeTheCompleteLogic() {
		// Only a pending publication is opened, and pendingKey is cleared so a later completion of
		// the check opens nothing.
		if (pendingKey != null) {
			startActivity(new Intent(this, RedbookDescriptivepage.class).putExtra("key", pendingKey).putExtra("mode", "online"));
			pendingKey = null;
		}
	}

	@Override
	public void onBackPressed() {
		// from a screen: that screen waits below in the app's task, with its extras
		if (getIntent().getStringExtra("from_activity") == null) {
			// Without from_activity the home screen is started first; in both cases this screen
			// then finishes.
			startActivity(new Intent(this, HomeActivity.class));
		}
		finish();
	}

	/**
	 * Two view types, section and notification, so a recycled convertView always has the layout
	 * its row needs; section rows are also disabled so they take no taps.
	 */
	class InboxAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public Object getItem(int position) {
			return rows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return rows.get(position).length == 1 ? 0 : 1;
		}

		@Override
		public boolean isEnabled(int position) {
			return rows.get(position).length > 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			String[] row = rows.get(position);
			if (row.length == 1) {
				if (convertView == null) {
					convertView = LayoutInflater.from(InboxActivity.this).inflate(R.layout.row_inbox_section, parent, false);
				}
				((TextView) convertView.findViewById(R.id.tvSection)).setText(row[0]);
				return convertView;
			}
			if (convertView == null) {
				convertView = LayoutInflater.from(InboxActivity.this).inflate(R.layout.row_inbox_listview, parent, false);
			}
			// A publication shows its title, then doctype, form number and date:
			// BK-1===Cloud===D===Redbook gives Cloud and Redbook BK-1, D. Other kinds show the
			// title, then the date.
			String[] parts = row[1].split("===");
			boolean publication = row[0].equals("publication");
			((TextView) convertView.findViewById(R.id.tv_row)).setText(publication ? parts[1] : parts[0]);
			((TextView) convertView.findViewById(R.id.tv_desc)).setText(publication
					? parts[3] + " " + parts[0] + ", " + parts[2] : parts[1]);
			return convertView;
		}
	}
}
