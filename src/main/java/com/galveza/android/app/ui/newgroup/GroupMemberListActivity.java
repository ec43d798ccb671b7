/*
 * Lets the user pick a member of a group, either to make them a vice owner or to hand the group
 * over before quitting; the mode comes from the "to_member_list" extra. The member list comes from
 * the group in the intent, or from a server fetch if none was loaded, and is filtered by
 * removeViceMemberDTO for the mode. Typing in the search bar cancels the previous search task and
 * starts a server search, whose filtered results replace the search adapter's list. Picking a
 * member sends modifyGroupMember; on success onFinsh requests getGroupInfo and then returns the
 * refreshed group or opens MainActivity.
 */
package com.galveza.android.app.ui.newgroup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.welberen.m.welberen.R;
import com.pulltorefresh.lib.PullToRefreshListView;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.asynctaskimpl.GroupAsyncTask;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.app.ui.WelberenBaseActivity;
import com.galveza.android.app.ui.dialog.AlertButtonDialog;
import com.galveza.android.business.moudle.GroupDTO;
import com.galveza.android.business.moudle.GroupMemberDTO;
import com.galveza.android.business.moudle.GroupMembersDTO;
import com.galveza.android.business.moudle.MemberType;
import com.galveza.android.business.moudle.UserDTO;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.status.constant.Operation;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberListActivity extends WelberenBaseActivity implements View.OnClickListener, AsyncTaskListener, AdapterView.OnItemClickListener, TextWatcher {

	/**
	 * Values compared with the "to_member_list" extra: 1 selects the vice-owner mode, 2 the
	 * transfer-before-quit mode; any other value matches neither branch.
	 */
	private int fromSetViceGroupOwner = 1;
	private int fromQuitGroup = 2;
	private int from;
	private TextView titlebar_title;
	private TextView return_button;
	private TextView vice_group_num;
	private ImageView welberen_logo;
	private ViceGrouperAdapter adapter;
	private PullToRefreshListView mPullRefreshListView, searchColleaguelistview;
	private RelativeLayout tipsLay, search_result_tips_lay;
	/**
	 * The main list's data; onItemClick indexes it when no search is showing, while
	 * searchMemberDTOs serves the search list.
	 */
	private List<GroupMemberDTO> memberDTOs;
	private GroupDTO curGroupDTO;
	private UserDTO curUserDTO;
	private long groupId;
	private RelativeLayout search_bar;
	private EditText search_edit;
	private Button cancel_search_button;
	/**
	 * Set and cleared only by isShowSearchUI; it decides whether a getGroupMembers reply fills the
	 * search list or the main list, and which list onItemClick reads.
	 */
	private boolean isSearch = false;
	private List<GroupMemberDTO> searchMemberDTOs;
	/**
	 * The only search request kept, so cancelSearchNet can stop it before a newer query is sent.
	 */
	private GroupAsyncTask searchAsyncTask;
	private SearchColleagueAdapter searchColleagueAdapter;
	private TextView searchTextView;
	private String input_info;
	/**
	 * The last query actually sent; onTextChanged compares against it to skip repeated requests.
	 */
	private String save_input_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_member_list);
		
		from = getIntent().getIntExtra("to_member_list", 0);
		curUserDTO = UserPreferences.getUserDTO(
				UserPreferences.getEnterpriseId(),
				UserPreferences.getUserId());
		// Gives cancelSearchNet a non-null task before the first search is sent.
		searchAsyncTask = new GroupAsyncTask(this, Operation.getGroupMembers);
		// The order matters: getData needs `from` and setAdapter needs both the views from initUI
		// and memberDTOs from getData.
		initUI();
		getData();
		setAdapter();
		setSearchAdapter();
	}
	
	private void setSearchAdapter(){
		searchColleagueAdapter = new SearchColleagueAdapter(getBaseContext());
		searchColleaguelistview.getRefreshableView().setAdapter(searchColleagueAdapter);
		searchColleaguelistview.setVisibility(View.GONE);
		
	}

	
	private void getData(){
		if(from == fromSetViceGroupOwner){
			// Both modes read the group from the intent, only under different extra keys.
			curGroupDTO = (GroupDTO) getIntent().getSerializableExtra("load_to_member_list");
			memberDTOs = curGroupDTO.getMembers();
			memberDTOs = removeViceMemberDTO(memberDTOs);
		}else if(from == fromQuitGroup){
			curGroupDTO = (GroupDTO) getIntent().getSerializableExtra("from_quit_group");
			memberDTOs = curGroupDTO.getMembers();
			memberDTOs = removeViceMemberDTO(memberDTOs);
		}
	}
	
	/**
	 * Removes members from the list it is given and returns that same list. Entries whose icon is
	 * one of the two local add/reduce markers always go; vice-owner mode also drops owners and
	 * admins, quit mode drops only the owner. Example: owner, admin, normal, add-marker gives
	 * [normal] in mode 1 and [admin, normal] in mode 2.
	 */
	private List<GroupMemberDTO> removeViceMemberDTO(List<GroupMemberDTO> memberDTOs){
		List<GroupMemberDTO> memberList = memberDTOs;
		List<GroupMemberDTO> removeMemberList = new ArrayList<GroupMemberDTO>();
		for(int i = 0; i < memberList.size(); i++){
			GroupMemberDTO memberDTO = memberList.get(i);
			String icon = memberDTO.getIcon();
			if(icon != null){
				if(icon.equals("local_add_member_image")
						|| icon.equals("local_reduce_member_image")){
					removeMemberList.add(memberDTO);
				}
			}
			
			if(from == fromSetViceGroupOwner){
				if(memberDTO.getMemberType() != null){
					if(memberDTO.getMemberType().equals(MemberType.owner)
							|| memberDTO.getMemberType().equals(MemberType.admin)){
						removeMemberList.add(memberDTO);
					}
				}
			}
			//只移除群主
			if(from == fromQuitGroup){
				if(memberDTO.getMemberType() != null){
					if(memberDTO.getMemberType().equals(MemberType.owner)){
						removeMemberList.add(memberDTO);
					}
				}
			}
		}
		// Removal happens after the loop so the index-based loop never skips an element shifted by
		// an earlier removal.
		memberList.removeAll(removeMemberList);
		
		return memberList;
	}

	private void initUI() {
		titlebar_title = (TextView) findViewById(R.id.titleText);
		return_button = (TextView) findViewById(R.id.return_button);
		searchTextView = (TextView) findViewById(R.id.searchTextView);
		vice_group_num = (TextView) findViewById(R.id.vice_group_num);
		welberen_logo = (ImageView) findViewById(R.id.welberen_logo);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pulltorefreshlistview);
		searchColleaguelistview = (PullToRefreshListView) findViewById(R.id.searchColleaguelistview);
		search_result_tips_lay = (RelativeLayout) findViewById(R.id.search_result_tips_lay);
		mPullRefreshListView
				.getRefreshableView().setOnItemClickListener(this);
		searchColleaguelistview.getRefreshableView().setOnItemClickListener(this);
		mPullRefreshListView.getRefreshableView()
				.setSelector(R.color.blue_color);
		searchColleaguelistview.getRefreshableView().setSelector(R.color.blue_color);
		tipsLay = (RelativeLayout) findViewById(R.id.suggestionLay);
		
		search_bar = (RelativeLayout) findViewById(R.id.search_bar);
		search_edit = (EditText) findViewById(R.id.search_edit);
		cancel_search_button = (Button) findViewById(R.id.cancel_search_button);
		cancel_search_button.setOnClickListener(this);
		search_edit.addTextChangedListener(this);
		
		welberen_logo.setVisibility(View.GONE);
		return_button.setVisibility(View.VISIBLE);
		return_button.setTextSize(14);
		// 从组信息到调取成员权限列表
		if (from == fromSetViceGroupOwner) {
			return_button.setText(R.string.set_vice_group_owner);
			titlebar_title.setText(R.string.add_vice_group_owner);
			// The suggestion tips are hidden only in vice-owner mode.
			tipsLay.setVisibility(View.GONE);
		} else if (from == fromQuitGroup) {
			return_button.setText(R.string.quit_group_title);
			titlebar_title.setText(R.string.transfer_group);
		}
		return_button.setOnClickListener(this);
		searchTextView.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A list is fetched only when getData found none, which happens when `from` matched
		// neither mode.
		if(memberDTOs == null){
			getMemberList();
		}
	}

	private void getMemberList() {
		GroupAsyncTask groupAsyncTask = new GroupAsyncTask(this, Operation.getGroupMembers);
		groupAsyncTask.execute(ParamTool.getGroupMemberListParam(curGroupDTO.getGroupId(), null, 0, 0));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_button:
			finish();
			break;
		case R.id.cancel_search_button:
			isShowSearchUI(false);
			break;
		case R.id.searchTextView:
			isShowSearchUI(true);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Swaps the title bar for the search bar and back; the search list view is shown on top of the
	 * main list only while searching.
	 */
	private void isShowSearchUI(boolean isShow){
		if(isShow){
			isSearch = true;
			titlebar_title.setVisibility(View.GONE);
			search_bar.setVisibility(View.VISIBLE);
			return_button.setVisibility(View.GONE);
			search_edit.setHint(R.string.search_group_colleague);
			searchColleaguelistview.setVisibility(View.VISIBLE);
			search_edit.requestFocus();
			search_edit.requestFocusFromTouch();
			showSoftInput();
		}else{
			isSearch = false;
			titlebar_title.setVisibility(View.VISIBLE);
			search_bar.setVisibility(View.GONE);
			return_button.setVisibility(View.VISIBLE);
			searchColleaguelistview.setVisibility(View.GONE);
			search_result_tips_lay.setVisibility(View.GONE);
			// Clearing the text fires onTextChanged's empty branch, which cancels any pending
			// search and empties the search results.
			search_edit.setText("");
			hideSearchSoftInput(search_edit);
		}
	}
	
	private void showSoftInput(){
		InputMethodManager imm = (InputMethodManager) search_edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// Toggles the keyboard rather than forcing it open, so it shows when it was hidden.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		// Replies are handled only while isDisplay() returns true.
		if(isDisplay()){
			switch (operation) {
			case getGroupMembers:
				if (baseDTO != null) {
					if(isSearch){
						searchMemberDTOs = new ArrayList<GroupMemberDTO>();
						searchMemberDTOs.clear();
						searchMemberDTOs = ((GroupMembersDTO) baseDTO).getMembers();
						// A fresh adapter is set on each search reply, so no rows from an earlier
						// query remain.
						searchColleagueAdapter = new SearchColleagueAdapter(getBaseContext());
						searchColleaguelistview.getRefreshableView().setAdapter(searchColleagueAdapter);
						// Search results are filtered with the same per-mode rules as the main
						// list.
						searchMemberDTOs = removeViceMemberDTO(searchMemberDTOs);
						if(searchMemberDTOs.size() > 0){
							search_result_tips_lay.setVisibility(View.GONE);
							searchColleagueAdapter.setSearchMemberList(searchMemberDTOs);
							searchColleagueAdapter.notifyDataSetChanged();
						}else{
							search_result_tips_lay.setVisibility(View.VISIBLE);
						}
					}else{
						if (memberDTOs != null) {
							// The old list is emptied before the reply's list replaces it, and
							// setAdapter then builds a new adapter around it.
							memberDTOs.clear();
						}
						memberDTOs = ((GroupMembersDTO) baseDTO).getMembers();
						setAdapter();
					}
				}
				break;

			// A successful change is followed by a getGroupInfo request, so the next step sees the
			// group as the server now has it.
			case modifyGroupMember:
				if(baseDTO != null){
					curGroupDTO = (GroupDTO) baseDTO;
					if(curGroupDTO != null){
						groupId = curGroupDTO.getGroupId();
						GroupAsyncTask groupAsyncTask = new GroupAsyncTask(this, Operation.getGroupInfo);
						groupAsyncTask.execute(ParamTool.getGroupInfo(groupId));
					}
				}
				break;
			case getGroupInfo:
				if(baseDTO != null){
					curGroupDTO = (GroupDTO) baseDTO;
					// Vice-owner mode returns the refreshed group to the caller under
					// "from_group_object" and closes.
					if(from == fromSetViceGroupOwner){
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("from_group_object", curGroupDTO);
						intent.putExtras(bundle);
						this.setResult(RESULT_OK, intent);
						finish();
						hideLoadingDailog();
					}else if(from == fromQuitGroup){
						// Quit mode goes back to a cleared MainActivity with Menu_Action 5 instead
						// of returning a result.
						Intent it = new Intent(this, MainActivity.class);
						it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						it.putExtra("Menu_Action", 5);
						startActivity(it);
						hideLoadingDailog();
					}
				}
				break;
			default:
				break;
			}
		}
	}

	private void setAdapter() {
		adapter = new ViceGrouperAdapter(getBaseContext());
		// With a null list no adapter is attached and the main list stays as it was.
		if (memberDTOs != null) {
			adapter.setMemberList(memberDTOs);
			mPullRefreshListView.getRefreshableView().setAdapter(adapter);
		}
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		if(isDisplay()){
			switch (operation) {
			case getGroupMembers:
				// Every handled operation shows the toast mapped from the reply's status code.
				Tools.toast(getBaseContext(), ErrorCenter.WelberenError.getErrorToast(baseDTO.getStatusCode()));
				break;
			case modifyGroupMember:
				Tools.toast(getBaseContext(), ErrorCenter.WelberenError.getErrorToast(baseDTO.getStatusCode()));
				break;
			case getGroupInfo:
				Tools.toast(getBaseContext(), ErrorCenter.WelberenError.getErrorToast(baseDTO.getStatusCode()));
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String memberName = null;
		GroupMemberDTO memberDTO;
		// List positions are shifted by one against the data, so position 1 maps to index 0 of
		// whichever list is showing.
		if(isSearch){
			memberDTO = searchMemberDTOs.get(position-1);
		}else{
			memberDTO = memberDTOs.get(position-1);
		}
		// The dialog name falls back from nickname to real name to user name and stays null if all
		// three are null.
		if(memberDTO.getNickname() != null){
			memberName = memberDTO.getNickname();
		}else if(memberDTO.getRealName() != null){
			memberName = memberDTO.getRealName();
		}else if(memberDTO.getUserName() != null){
			memberName = memberDTO.getUserName();
		}
		if(from == fromSetViceGroupOwner){
			// Vice-owner mode applies the change at once with a blocking loading dialog.
			openLoadingDailog(R.string.seting, false);
			GroupAsyncTask groupAsyncTask = new GroupAsyncTask(this, Operation.modifyGroupMember);
			groupAsyncTask.execute(ParamTool.getViceMemberGroupParam(Long.valueOf(curGroupDTO.getGroupId()), memberDTO.getUserId()));
		}else if(from == fromQuitGroup){
			// Transfer asks for confirmation first; the request is sent only from the dialog's
			// confirm button.
			final AlertButtonDialog dialog = new AlertButtonDialog(this, getString(R.string.transfer_group),getString(R.string.transfer_group_content1)+memberName+getString(R.string.transfer_group_content2));
			final GroupMemberDTO dto = memberDTO;
			dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
				@Override
				public void onClick() {
					dialog.dismiss();
					openLoadingDailog(R.string.transfering_group, false);
					GroupAsyncTask groupAsyncTask = new GroupAsyncTask(GroupMemberListActivity.this, Operation.modifyGroupMember);
					// Sends the group, the chosen member as new owner and the current user.
					groupAsyncTask.execute(ParamTool.getTransferGroupParam(Long.valueOf(curGroupDTO.getGroupId()),dto.getUserId(), curUserDTO.getUserId()));
				}
			});
			dialog.show();

		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Non-empty text starts a search; empty text clears the results.
		if (search_edit.getText() != null && !(search_edit.getText().toString().equals(""))) {
			// 输入内容与上次相同时不重复发送请求
			input_info = search_edit.getText().toString();
			Log.d("onTextChanged", input_info);
			// The same text as the last sent query sends nothing, so repeated change events for
			// the same input cause no extra request.
			if (!input_info.equals(save_input_info)) {
				
				cancelSearchNet();
				
				save_input_info = input_info;
				searchMembers(input_info);

			}

		} else {//不输入内容时候，删除原有值
			cancelSearchNet();
			// After a search reply this list is the same object as searchMemberDTOs, so clearing
			// it also empties that field.
			searchColleagueAdapter.getSearchMemberList().clear();
			input_info = "";
			save_input_info = "";
			searchColleagueAdapter.notifyDataSetInvalidated();
			search_result_tips_lay.setVisibility(View.GONE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
	 //联系人搜索联想
		private void cancelSearchNet() {
			//中断线程
			if(searchAsyncTask != null && !searchAsyncTask.isCancelled()){
				// cancel(true) also interrupts the running task, so a slow reply for an old query
				// is not delivered to onFinsh.
				searchAsyncTask.cancel(true);
			}
			 
		}

		private void searchMembers(String input){
			// Without a group nothing is sent and searchAsyncTask keeps the previous task.
			if (curGroupDTO != null) {
				searchAsyncTask = (GroupAsyncTask) new GroupAsyncTask(this, Operation.getGroupMembers).execute(ParamTool.getGroupMemberListParam(curGroupDTO.getGroupId(), input, 0, 0));
			}
		}
	
	/**
	 * Keeps its own list for count and items while row drawing comes from ViceGrouperAdapter.
	 */
	public class SearchColleagueAdapter extends ViceGrouperAdapter{
			
			List<GroupMemberDTO> searchMemberList = new ArrayList<GroupMemberDTO>();
			
			public SearchColleagueAdapter(Context mContext) {
				super(mContext);
			}
			
			@Override
			public int getCount() {
				return searchMemberList.size();
			}

			@Override
			public Object getItem(int position) {
				return searchMemberList.get(position);
			}
			
			@Override
			public long getItemId(int position) {
				return position;
			}

			public void setSearchMemberList(List<GroupMemberDTO> memerList){
				// Stores the reference, not a copy, so later changes to the caller's list show in
				// this adapter.
				searchMemberList = memerList;
			}
			
			public List<GroupMemberDTO> getSearchMemberList(){
				return searchMemberList;
			}
	
	
	}
	
}
