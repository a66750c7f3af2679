/*
 * Serves a list of group names and a map from each name to its child strings to an
 * ExpandableListView. Every child lookup goes through groups.get(position) and then
 * children.get(name). So each group name needs an entry in the map before the list asks for its
 * children. Row views are inflated only when the list has none to recycle.
 */
package com.ibm.homeScreen;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Rows of the offering screen: one group_item row a group name, one child_item row a child String
 * of that group.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {
	private Activity context;
	private List<String> groups;
	/**
	 * Both collections are held as given, not copied.
	 */
	private Map<String, List<String>> children;

	public ExpandableListAdapter(Activity context, List<String> groups, Map<String, List<String>> children) {
		this.context = context;
		this.groups = groups;
		this.children = children;
	}

	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groups.get(groupPosition)).get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, unique only within one group.
		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, but its text is set on every call, so it never shows
		// stale text.
		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(R.layout.child_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.laptop1)).setText((String) getChild(groupPosition, childPosition));
		return convertView;
	}

	public int getChildrenCount(int groupPosition) {
		return children.get(groups.get(groupPosition)).size();
	}

	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public int getGroupCount() {
		return groups.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(R.layout.group_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.laptop)).setText((String) getGroup(groupPosition));
		return convertView;
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child row reports itself selectable, so child clicks reach the list's listeners.
		return true;
	}
}
