/*
 * Abstract list adapter holding one group list; subclasses build item views, while count, item
 * lookup and row ids come straight from that list, each row id being its position.
 */
package com.galveza.android.app.fragments.group;

import android.widget.BaseAdapter;

import com.galveza.android.business.moudle.GroupDTO;
import com.galveza.business.moudle.GroupsDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组列表适配器基类
 * 
 */
public abstract class BaseGroupAdapter extends BaseAdapter {

	// 全局的群组数据
	private List<GroupDTO> groupList = new ArrayList<GroupDTO>();

	/**
	 * 设置群组数据
	 * @param groupList
	 */
	public void setGroupList(List<GroupDTO> groupList) {
		// Keeps the caller's list itself, not a copy, so later changes to that list show in the
		// adapter.
		this.groupList = groupList;
	}
	
	public void setGroupList(GroupsDTO groupsDTO){
		// A null or empty result leaves the current list in place instead of clearing it.
		if(groupsDTO != null && groupsDTO.getGroups().size() > 0){
			groupList = groupsDTO.getGroups();
		}
	}
	
	/**
	 * 获取全局的群组数据
	 * @return
	 */
	public List<GroupDTO> getGroupList() {
		return this.groupList != null ? this.groupList : null;
	}
	
	public void cleanGroupList(){
		if(groupList != null){
			// Empties the list in place, so a list handed to setGroupList is emptied for its owner
			// too.
			groupList.clear();
		}
	}
	
	@Override
	public int getCount() {
		return groupList.size();
	}

	@Override
	public GroupDTO getItem(int position) {
		return groupList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
