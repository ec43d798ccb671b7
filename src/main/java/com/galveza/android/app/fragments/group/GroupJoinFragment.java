/*
 * Search screen for groups the user has not joined: a search sends an async request, and the
 * results fill the adapter. Tapping join stores the group locally as pending before the apply
 * request is sent. On success, pending marks are reloaded from storage; on failure, the stored
 * record is removed using the id carried in the error data.
 */
package com.galveza.android.app.fragments.group;

import android.view.View;
import android.widget.AdapterView;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.welberen.m.welberen.R;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.asynctaskimpl.GroupAsyncTask;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.business.moudle.GroupDTO;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.GroupsDTO;
import com.galveza.status.constant.Operation;

import java.util.ArrayList;
import java.util.List;

public class GroupJoinFragment extends GroupSearchFragment {

	@Override
	protected void initEvents() {
		super.initEvents();
		searchView.setHint(R.string.search_group);
	}

	@Override
	protected void initAdapter() {
		// Makes this fragment the join-label click listener, so taps arrive in onClick below.
		adapter = new GroupJoinAapter(getContext());
		((GroupJoinAapter) adapter).setOnGroupSelectedListener(this);
	}

	/**
	 * Row taps do nothing; joining goes only through the join label.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	protected void searchGroup(String groupName) {
		// Loading state is turned off in both onFinsh and onError for this operation.
		loadingGroupList(true);
		pushAsyncTask(new GroupAsyncTask(this, Operation.getSearchGroupList).setReqParam(ParamTool.getUserUnJoinGroupList(groupName)));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 加入新组
		case R.id.joinGrouptextView:
			// The adapter sets this tag only on groups that are not already pending.
			GroupDTO group = (GroupDTO) v.getTag();
			// Saved before the request goes out; onError deletes it again if the request fails.
			saveApplyGroup(group);
			applyJoinGroup(group.getGroupId());
			break;
		}
	}
	
	private void saveApplyGroup(GroupDTO groupDTO){
		groupProvider.insertOrUpdateJoiningGroup(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), groupDTO);
	}
	
	private void deleteApplyGroup(long gid){
		groupProvider.deleteJoiningGroup(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), gid);
	}

	/**
	 * 申请加入群组
	 * @param gid
	 */
	private void applyJoinGroup(long gid) {
		pushAsyncTask(new GroupAsyncTask(this, Operation.applyForJoinGroup).setReqParam(ParamTool.getMemberApplyParam(gid, "")));
	}
	
	/**
	 * 更新申请中的组
	 */
	private void refreshApplyGroup(){
		// Reads pending groups for the current enterprise and user from storage.
		List<GroupDTO> applyGroups = groupProvider.queryUserAllJoiningGroup(UserPreferences.getEnterpriseId(), UserPreferences.getUserId());
		((GroupJoinAapter)adapter).setApplyGroups(applyGroups);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void showGroups() {
		// A null search result becomes an empty list, so the adapter and the empty view always get
		// a list.
		if(groups == null){
			groups = new ArrayList<GroupDTO>();
		}
		adapter.setGroups(groups);
		// Reloaded on each display, so groups already applied to show as pending.
		refreshApplyGroup();
		showEmptyView();
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		switch (operation) {
		case getSearchGroupList:
			groups = ((GroupsDTO)baseDTO).getGroups();
			loadingGroupList(false);
			showGroups();
			break;
		case applyForJoinGroup:
			Tools.toast(getContext(), R.string.apply_join_group);
			// Re-reads storage so the group just applied to now shows as pending.
			refreshApplyGroup();
			break;
		}
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		switch (operation) {
		case getSearchGroupList:
			Tools.toast(getContext(), ErrorCenter.WelberenError.getErrorToast(baseDTO.getStatusCode()));
			loadingGroupList(false);
			break;
		case applyForJoinGroup:
			// The error data is cast to the group id, and the pending record saved before the
			// request is removed.
			deleteApplyGroup((Long)baseDTO.getData());
			Tools.toast(getContext(), ErrorCenter.WelberenError.getErrorToast(baseDTO.getStatusCode()));
			break;
		}
	}
}
