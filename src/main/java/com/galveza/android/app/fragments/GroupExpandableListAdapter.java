/*
 * Keeps two parallel lists, one header string per group and one list of GroupDTO children per
 * group, and answers the expandable list's count, item and id queries from them by position.
 * Subclasses still supply the group and child views.
 */
package com.galveza.android.app.fragments;

import android.widget.BaseExpandableListAdapter;

import com.galveza.android.business.moudle.GroupDTO;

import java.util.ArrayList;
import java.util.List;

public abstract class GroupExpandableListAdapter extends
		BaseExpandableListAdapter {
	/**
	 * Index i here must line up with index i in groupList, so addGroupType and addGroup go in
	 * pairs.
	 */
	private ArrayList<String> groupTypeList;
	private ArrayList<List<GroupDTO>> groupList;

	public GroupExpandableListAdapter() {
		groupTypeList = new ArrayList<String>();
		groupList = new ArrayList<List<GroupDTO>>();
	}

	public void addGroupType(String type) {
		groupTypeList.add(type);
	}

	public List<String> getGroupTypes() {
		return groupTypeList;
	}

	public void addGroup(List<GroupDTO> list) {
		groupList.add(list);
	}

	public List<List<GroupDTO>> getGroups() {
		return groupList;
	}

	/**
	 * Clears only the headers; call cleanGroup as well to keep both lists aligned.
	 */
	public void cleanGroupType(){
		groupTypeList.clear();
	}
	
	public void cleanGroup(){
		groupList.clear();
	}

	@Override
	public String getGroup(int groupPosition) {
		return groupTypeList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupTypeList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public GroupDTO getChild(int groupPosition, int childPosition) {
		// Indexes groupList by the header position, so each header needs a child list at the same
		// index.
		return groupList.get(groupPosition).get(childPosition);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groupList.get(groupPosition).size();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
