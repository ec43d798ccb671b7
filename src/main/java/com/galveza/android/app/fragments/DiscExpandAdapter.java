package com.galveza.android.app.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable list of disc entries: each group is one entry of groupList and has exactly one child,
 * the row of actions for that entry (built by the subclass's getChildView). childList holds the
 * children's data where a subclass keeps any.
 */
public abstract class DiscExpandAdapter<Group, Child> extends BaseExpandableListAdapter
		implements
			AdapterView.OnItemClickListener {
	public List<Group> groupList = new ArrayList<Group>();
	public List<Child> childList = new ArrayList<Child>();

	@Override
	public int getGroupCount() {
		return groupList != null ? groupList.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childList != null && groupPosition < childList.size()
				? childList.get(groupPosition)
				: null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

}
