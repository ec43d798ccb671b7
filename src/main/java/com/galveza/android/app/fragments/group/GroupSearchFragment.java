/*
 * Shows a searchable list of groups, and re-runs the search on every text change. When the
 * fragment has been told it is disconnected, the search runs synchronously against the local
 * GroupProvider; otherwise it runs as a GroupAsyncTask whose result comes back through onFinsh or
 * onError. Both paths store the result in the shared groups field, hide the loading view and call
 * showGroups, which hands the list to the adapter and shows or hides an empty placeholder.
 * onActivityCreated must build the provider, views and adapter before initEvents wires them and
 * addCreateEvents runs the first search. Tapping a row closes the fragment and opens the group
 * chat for that group.
 */
package com.galveza.android.app.fragments.group;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.welberen.m.welberen.R;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.asynctaskimpl.GroupAsyncTask;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.fragments.disc.ClearEditText;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.ui.group.GroupChatActivity;
import com.galveza.android.business.moudle.GroupDTO;
import com.galveza.android.business.provider.GroupProvider;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.GroupsDTO;
import com.galveza.status.constant.Operation;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class GroupSearchFragment extends BaseFragment implements
		View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener, 
		AsyncTaskListener {

	protected ClearEditText searchView;
	private Button cancelSearchBTN;
	private ListView resultList;
	protected GroupSearchAdapter adapter;
	
	private ViewGroup loadView;
	
	private LayoutInflater mInflater;
	private View emptyView;
	
	protected GroupProvider groupProvider;

	/**
	 * Starts false and is flipped by onDisconnected and onConnected. searchGroup reads it to
	 * choose the local query over the server task.
	 */
	private boolean isLocalSearch;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.mInflater=inflater;
		// Inflated with a null root, which is why the class suppresses the InflateParams lint
		// warning.
		return inflater.inflate(R.layout.group_search, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The provider must exist before addCreateEvents, because the first search may read it.
		groupProvider=new GroupProvider(getContext());
		initUI();
		// The adapter is created before initEvents, so setAdapter never receives null. Subclasses
		// may override initAdapter to supply their own adapter.
		initAdapter();
		initEvents();
		addCreateEvents();
	}
	
	private void initUI(){
		cancelSearchBTN=(Button)findViewById(R.id.cancel_search_button);
		searchView=(ClearEditText)findViewById(R.id.search_edit);
		resultList=(ListView)findViewById(R.id.result_list);
		loadView=(ViewGroup)findViewById(R.id.loadview);
		
		initEmptyView();
	}

	protected void initAdapter() {
		adapter=new GroupSearchAdapter(getContext());
	}
	
	private void initEmptyView(){
		// Inflated once and kept. showEmptyView attaches and detaches this same instance on every
		// search.
		emptyView= mInflater.inflate(R.layout.empty_view, null);
		ImageView emptyImage=(ImageView)emptyView.findViewById(R.id.empty_image);
		TextView emptyTitle=(TextView)emptyView.findViewById(R.id.empty_title);
		emptyImage.setImageResource(R.drawable.empty_workgroup);
		emptyTitle.setText(R.string.no_search_group);
	}
	
	protected void initEvents(){
		searchView.setHint(R.string.search_local_group);
		cancelSearchBTN.setOnClickListener(this);
		searchView.addTextChangedListener(this);
		
		resultList.setAdapter(adapter);
		resultList.setOnItemClickListener(this);
		
	}

	protected void addCreateEvents() {
		// An empty key runs a first search, so the list has content before the user types.
		searchGroup("");
	}

	protected void searchGroup(String key) {
		loadingGroupList(true);
		if (isLocalSearch) {
			// The local query returns on this thread, so loading is switched off at once. The
			// remote branch leaves the loading view up until onFinsh or onError.
			groups=groupProvider.queryGroupsByNameKey(UserPreferences.getEnterpriseId(),UserPreferences.getUserId(), key);
			loadingGroupList(false);
			showGroups();
		}else{
			pushAsyncTask(new GroupAsyncTask(this, Operation.getSearchGroupList).setReqParam(ParamTool.getUserJoinGroupList(key)));
		}
	}
	
	protected List<GroupDTO> groups;
	
	protected void showGroups() {
		// A null result, such as a reply without groups, becomes an empty list so the adapter and
		// the isEmpty check never see null.
		if (groups == null) {
			groups = new ArrayList<GroupDTO>();
		}
		adapter.setGroups(groups);
		adapter.notifyDataSetChanged();
		
		showEmptyView();
	}
	
	protected void showEmptyView(){
		((ViewGroup) resultList.getParent()).removeView(emptyView);
		// The view is detached first on every call, so repeated searches do not add it to the
		// parent twice.
		resultList.setEmptyView(null);
		if (groups.isEmpty()) {
			((ViewGroup) resultList.getParent()).addView(emptyView);
			// ListView shows this view in place of the rows while the adapter is empty.
			resultList.setEmptyView(emptyView);
		}
	}
	
	protected void loadingGroupList(boolean status){
		// true shows the loading container and hides the list; false does the reverse.
		if (status) {
			loadView.setVisibility(View.VISIBLE);
			resultList.setVisibility(View.GONE);
		}else{
			loadView.setVisibility(View.GONE);
			resultList.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_search_button:{
			backFragment();
			break;}
		default:
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs on every edit, so in the server mode each keystroke starts its own task.
		searchGroup(s.toString()==null?"":s.toString());
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Closes the search screen, then opens the chat for the group at the tapped position.
		backFragment();
		GroupDTO group=adapter.getItem(position);
		loadGroupChatActivity(group);
	}
	
	private void loadGroupChatActivity(GroupDTO dto){
		Intent it =new Intent(getActivity(),GroupChatActivity.class);
		// The whole group is passed as an extra under the key GroupChatActivity defines.
		it.putExtra(GroupChatActivity.GroupInfo, dto);
		startActivity(it);
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		switch (operation) {
		case getSearchGroupList:
			// The cast relies on the getSearchGroupList task replying with a GroupsDTO.
			groups=((GroupsDTO) baseDTO).getGroups();
			loadingGroupList(false);
			showGroups();
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		switch (operation) {
		case getSearchGroupList:
			// On failure, the previous groups stay in the adapter; only a toast for the status
			// code is shown and loading ends.
			Tools.toast(getContext(), ErrorCenter.WelberenError.getErrorToast(baseDTO.getStatusCode()));
			loadingGroupList(false);
			break;
		default:
			break;
		}
	}

	@Override
	public void onConnected() {
		
		// Later searches go back to the server task.
		isLocalSearch = false;
	}

	@Override
	public void onDisconnected() {
		
		isLocalSearch = true;
		Tools.toast(getContext(), "~~~~");
	}
}
