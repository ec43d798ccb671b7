/*
 * Shows a group's detail screen (name, notice, the user's own display name in the group, and a
 * member grid) and lets the user edit the name and notice, add or remove members, open reminders
 * and chat history, or quit or disband the group. Data first comes from the launching intent. It
 * is then refreshed by GroupAsyncTask requests, whose results arrive in onFinsh and onError and
 * replace the shared groupDTO and memberDTOs fields. setUI recomputes the current user's role from
 * memberDTOs and turns the editing controls on or off, so it must run again whenever the member
 * list changes.
 */
package com.galveza.android.app.ui.newgroup;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.welberen.m.welberen.R;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.asynctaskimpl.GroupAsyncTask;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.tool.TagsGridView;
import com.galveza.android.app.ui.MessagRemindActivity;
import com.galveza.android.app.ui.WelberenBaseActivity;
import com.galveza.android.app.ui.colleague.ColleagueInfoActivity;
import com.galveza.android.app.ui.dialog.AlertButtonDialog;
import com.galveza.android.app.ui.dialog.SystemMenuDialog;
import com.galveza.android.app.ui.group.GroupChatActivity;
import com.galveza.android.app.ui.group.GroupChatHistoryActivity;
import com.galveza.android.business.moudle.GroupDTO;
import com.galveza.android.business.moudle.GroupMemberDTO;
import com.galveza.android.business.moudle.MemberType;
import com.galveza.android.business.moudle.UserDTO;
import com.galveza.android.business.provider.ChatProvider;
import com.galveza.android.business.provider.UserProvider;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.status.constant.Operation;

import java.io.Serializable;
import java.util.List;

public class GroupInfoActivity extends WelberenBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AsyncTaskListener, TagsGridView.OnTouchInvalidPositionListener,
		SystemMenuDialog.OnQuitClickListener {

	/**
	 * Result extra key that tells the chat screen whether members were added while this screen was
	 * open; paired with isModifyGroupMember in backToGroupChat.
	 */
	public static final String MODIFYMEMBER = "modifyMember";
	/**
	 * Extra key used for several payloads: the group passed to and from other screens, and a
	 * UserDTO when opening a colleague profile.
	 */
	public static final String FROM_GROUP_OBJECT = "from_group_object";
	public static final String IS_FROM_GROUP_INFO = "is_from_group_info";
	/** 添加成员 **/
	public static final int ADD_GROUP_MEMBER = 100;
	/** 管理群 **/
	public static final int LOAD_FROM_MANAGE = 101;
	/** 加载到群聊 **/
	public static final int LOAD_TO_GROUP_CHAT = 102;
	/** 退出群 **/
	public static final int LOAD_TO_QUIT_GROUP = 103;
	/** 管理员或者群主 权限 **/
	private boolean isGroupOwnerAdmin = false;
	/** 管理员 **/
	private boolean isGroupAdmin = false;
	/**
	 * Holds the last result of isCurUserGroupOwner, which rescans memberDTOs before returning it.
	 */
	private boolean isGroupOwner = false;
	/**
	 * Last results of the delete-target checks; a null argument leaves the previous value in
	 * place.
	 */
	private boolean isDeleteGroupOwnerorAdmin = false;
	private boolean isDeleteGroupOwner = false;
	/**
	 * True from initUI until the first onPause, so only the first onResume may skip the server
	 * fetch.
	 */
	private boolean isFirstTimeIn = false;
	/**
	 * Member list behind the grid and every role check; replaced by intent data, by each
	 * getGroupInfo result and by the adapter's list on every item click.
	 */
	private List<GroupMemberDTO> memberDTOs;
	private TagsGridView memberListGridView;
	/** 标题 **/
	private TextView titlebar_title;
	/** 群成员GridView Adapter **/
	private GroupMemberGridAdapter groupMemberGridAdapter;
	/**
	 * Placeholder entries whose icon strings mark the grid's add and remove buttons; built in
	 * createLastMemberDTO after getData has already run.
	 */
	private GroupMemberDTO addMemberDTO;
	private GroupMemberDTO reduceMemberDTO;
	private GroupDTO groupDTO;
	/**
	 * Written by getMemberData just before each group info request.
	 */
	private long groupId;
	private UserProvider userProvider;
	/** 返回**/
	private TextView return_button;
	private ImageView welberen_logo;
	/** 退出群 **/
	private Button quit_group;
	private TextView groupName;
	private TextView groupNotice;
	private TextView groupNickName;
	private SystemMenuDialog menuDialog;
	/** 右边展开图上 **/
	private ImageView right_expand_img;
	/** 群简介 展开图标 **/
	private ImageView group_introduce_image;
	private RelativeLayout groupName_lay;
	/** 群简介 **/
	private RelativeLayout group_introduce;
	/** 群记录 **/
	private RelativeLayout group_record_lay;
	/** 消息提醒 **/
	private RelativeLayout messeage_mind;
	/** 查询聊天记录 **/
	private RelativeLayout chat_record_lay;
	/** 管理群 **/
	private RelativeLayout group_manage_lay;
	/**
	 * Set only when AddMemberWayActivity returns RESULT_OK, and never reset on this instance;
	 * reported to the chat screen under MODIFYMEMBER.
	 */
	private boolean isModifyGroupMember;
	/**
	 * Logged-in user; every role check and showGroupRecord compare its userId against members, so
	 * getData loads it before calling setUI.
	 */
	private UserDTO curUserDTO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_detail);
		// initUI must run before getData, because getData writes into the views it looks up.
		initUI();
		userProvider = new UserProvider(GroupInfoActivity.this);
		getData();
		createLastMemberDTO();
	}

	/**
	 * 获取到数据
	 */
	private void getData() {
		curUserDTO = UserPreferences.getUserDTO(UserPreferences.getEnterpriseId(), UserPreferences.getUserId());
		groupDTO = (GroupDTO) this.getIntent().getSerializableExtra("group_object");
		// Unchecked cast from an optional extra; when the extra is absent memberDTOs stays null
		// and the first onResume fetches the list from the server.
		memberDTOs = (List<GroupMemberDTO>) this.getIntent().getSerializableExtra("member_list_object");
		setUI();
		showMemberList();
	}

	/** 设置UI **/
	private void setUI() {
		if (groupDTO != null) {
			groupName.setText(groupDTO.getGroupName());
			// A notice that is empty or only spaces shows the placeholder string. For example, the
			// single space that modifyGroupNotice sends for a blank entry trims to "" and lands
			// here.
			if (groupDTO.getNotice() != null && !groupDTO.getNotice().trim().equals("")) {
				groupNotice.setText(groupDTO.getNotice());
			} else {
				groupNotice.setText(R.string.show_or_fixed);
			}
		}
		// Both calls read memberDTOs, so the caller must set the list before setUI runs.
		showGroupRecord();
		enableAdminUI();
	}

	private void showMemberList() {
		if (memberDTOs != null) {
			showMemberList(memberDTOs);
		}
	}

	/** 设置进入页面时的权限 **/
	private void enableAdminUI() {
		// Owners and admins get tappable name and notice rows, visible expand icons and the
		// disband label; other users get none of these and the exit label. The manage row is
		// hidden in both branches, while its click listener follows the role.
		if (isGroupOwnerorAdmin()) {
			groupName_lay.setOnClickListener(this);
			group_introduce.setOnClickListener(this);
			group_manage_lay.setVisibility(View.GONE);
			group_manage_lay.setOnClickListener(this);
			right_expand_img.setVisibility(View.VISIBLE);
			group_introduce_image.setVisibility(View.VISIBLE);
			quit_group.setText(R.string.disband_group);
		} else {
			groupName_lay.setOnClickListener(null);
			group_introduce.setOnClickListener(null);
			group_manage_lay.setVisibility(View.GONE);
			group_manage_lay.setOnClickListener(null);
			right_expand_img.setVisibility(View.INVISIBLE);
			group_introduce_image.setVisibility(View.INVISIBLE);
			quit_group.setText(R.string.exit_group);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Trace: opened with a member list, so the first resume skips the fetch; opened without
		// one, it shows the loading dialog and fetches. After any onPause the flag is false, so
		// every later resume refetches.
		if (isFirstTimeIn) {
			if (memberDTOs == null) {
				openLoadingDailog(R.string.loading_group_info, false);
				getMemberData();
			}
		} else {
			getMemberData();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing the flag here makes returning from another screen always refresh the group.
		isFirstTimeIn = false;
	}

	/** 初始化界面 **/
	private void initUI() {
		titlebar_title = (TextView) findViewById(R.id.titleText);
		return_button = (TextView) findViewById(R.id.return_button);
		groupName = (TextView) findViewById(R.id.group_name_tv);
		groupNotice = (TextView) findViewById(R.id.group_introduce_tv);
		groupNickName = (TextView) findViewById(R.id.group_record_tv);
		memberListGridView = (TagsGridView) findViewById(R.id.member_list_GridView);
		// A transparent selector removes the pressed highlight from grid items.
		memberListGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		quit_group = (Button) findViewById(R.id.quit_group);
		welberen_logo = (ImageView) findViewById(R.id.welberen_logo);
		right_expand_img = (ImageView) findViewById(R.id.right_expand_img);
		group_introduce_image = (ImageView) findViewById(R.id.group_introduce_image);
		groupName_lay = (RelativeLayout) findViewById(R.id.groupName_lay);
		group_introduce = (RelativeLayout) findViewById(R.id.group_introduce);
		group_record_lay = (RelativeLayout) findViewById(R.id.group_record_lay);
		group_manage_lay = (RelativeLayout) findViewById(R.id.group_manage_lay);
		messeage_mind = (RelativeLayout) findViewById(R.id.messeage_mind);
		chat_record_lay = (RelativeLayout) findViewById(R.id.chat_record_lay);
		titlebar_title.setText(R.string.group_detail);
		welberen_logo.setVisibility(View.GONE);
		return_button.setVisibility(View.VISIBLE);
		return_button.setOnClickListener(this);
		group_record_lay.setOnClickListener(this);
		messeage_mind.setOnClickListener(this);
		chat_record_lay.setOnClickListener(this);
		quit_group.setOnClickListener(this);
		memberListGridView.setOnTouchInvalidPositionListener(this);
		isFirstTimeIn = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_button:
			// setResult inside backToGroupChat must come before finish so the caller receives the
			// group and the modify flag.
			backToGroupChat();
			finish();
			break;
		case R.id.groupName_lay:
			modifyGroupName();
			break;
		case R.id.group_introduce:
			modifyGroupNotice();
			break;
		case R.id.group_manage_lay:
			loadToManageGroup();
			break;
		case R.id.messeage_mind:
			Intent it1 = new Intent(GroupInfoActivity.this, MessagRemindActivity.class);
			// Only the group id is passed, under the key notify_white_list.
			it1.putExtra("notify_white_list", groupDTO.getGroupId());
			startActivity(it1);
			break;
		case R.id.chat_record_lay:
			Intent it = new Intent(this, GroupChatHistoryActivity.class);
			it.putExtra(GroupChatActivity.GroupInfo, groupDTO);
			startActivity(it);
			break;
		case R.id.quit_group:
			quitGroup();
			break;
		default:
			break;
		}
	}

	/** 退出群 **/
	private void quitGroup() {
		String logOutStr = getResources().getString(R.string.login_out);
		// Builds a new menu dialog on each tap; the choice comes back through OnQuitClick.
		menuDialog = new SystemMenuDialog(this);
		menuDialog.setOnQuitClickListener(this);
		menuDialog.setCanceledOnTouchOutside(true);
		menuDialog.show(logOutStr);
	}

	/**
	 * Only stores the result and does not close the screen. The return button and the back key
	 * both call it, so both report the same group and member-change flag.
	 */
	private void backToGroupChat() {
		Intent it = new Intent();
		it.setClass(getBaseContext(), GroupChatActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(FROM_GROUP_OBJECT, groupDTO);
		bundle.putBoolean(MODIFYMEMBER, isModifyGroupMember);
		it.putExtras(bundle);
		setResult(RESULT_OK, it);
	}

	@Override
	public void onBackPressed() {
		// Must run before super.onBackPressed, which finishes the activity.
		backToGroupChat();
		super.onBackPressed();
	}

	/** 群管理 **/
	private void loadToManageGroup() {
		Intent it = new Intent();
		it.setClass(getBaseContext(), ManageGroupActivity.class);
		// Without a group, nothing is started.
		if (groupDTO != null) {
			it.putExtra(FROM_GROUP_OBJECT, groupDTO);
			startActivityForResult(it, LOAD_FROM_MANAGE);
		}
	}

	/** 移除增加和减少的图标 **/
	private void deleteLastMemberDTO() {
		// Removes the two placeholders by equality; remove drops only the first match, and a null
		// list is left alone.
		if (memberDTOs != null) {
			if (memberDTOs.contains(addMemberDTO)) {
				memberDTOs.remove(addMemberDTO);
			}
			if (memberDTOs.contains(reduceMemberDTO)) {
				memberDTOs.remove(reduceMemberDTO);
			}
		}
	}

	/** 创建BtnAdd、BtnReduce DTO **/
	private void createLastMemberDTO() {
		// Both placeholders use the plain member type, so the role checks never count them as
		// owner or admin.
		addMemberDTO = new GroupMemberDTO();
		addMemberDTO.setIcon("local_add_member_image");
		addMemberDTO.setMemberType(MemberType.member);

		reduceMemberDTO = new GroupMemberDTO();
		reduceMemberDTO.setIcon("local_reduce_member_image");
		reduceMemberDTO.setMemberType(MemberType.member);
	}

	/** 更改群名字 **/
	private void modifyGroupName() {
		try {
			final AlertButtonDialog dialog = new AlertButtonDialog(this, getResources().getString(
					R.string.group_name), true);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			final EditText editText = (EditText) dialog.findViewById(R.id.dialog_edit);
			WelberenTools.checkEditLength(editText, 20);
			editText.setHint(R.string.input_join_group_name);
			if (groupDTO != null) {
				if (groupDTO.getGroupName() != null && !groupDTO.getGroupName().equals("")) {
					editText.setText(groupDTO.getGroupName());
				} else {
					editText.setHint(R.string.input_join_group_name);
				}
			}

			// Moves the cursor to the end of any prefilled name.
			final CharSequence text = editText.getText();
			if (text instanceof Spannable) {
				Spannable spanText = (Spannable) text;
				Selection.setSelection(spanText, text.length());
			}
			dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
				@Override
				public void onClick() {
					String newName = editText.getText().toString();
					// Blank input such as "   " trims to empty, so checkForm shows a toast and no
					// request is sent. The dialog closes either way.
					if (checkForm("", newName)) {
						// Only the name argument is set; the notice and last parameter are null.
						new GroupAsyncTask(GroupInfoActivity.this, Operation.updateGroupInfo).execute(ParamTool
								.getGroupParam(groupDTO.getGroupId(), newName, null, null));
					}
					hideSearchSoftInput(editText);
					dialog.cancel();
				}
			});
			dialog.setCancelClickListener(new AlertButtonDialog.OnCancelClickListener() {
				@Override
				public void onClick() {
					hideSearchSoftInput(editText);
					dialog.cancel();
				}
			});
		} catch (Exception e) {
			// Any exception while building the dialog is only printed, and the screen stays as it
			// was.
			e.printStackTrace();
		}
	}

	/** 修改群简介 **/
	private void modifyGroupNotice() {
		final AlertButtonDialog dialog = new AlertButtonDialog(this, getResources().getString(R.string.group_notice),
				true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		final EditText editText = (EditText) dialog.findViewById(R.id.dialog_edit);
		WelberenTools.checkEditLength(editText, 60);
		editText.setHint(R.string.input_group_notice);
		if (groupDTO != null) {
			if (groupDTO.getNotice() != null && !groupDTO.getNotice().trim().equals("")) {
				editText.setText(groupDTO.getNotice());
			} else {
				editText.setHint(R.string.input_group_notice);
			}
		}
		final CharSequence text = editText.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
		dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
			@Override
			public void onClick() {
				String notice = editText.getText().toString();
				// A blank notice is sent as one space rather than as an empty string.
				if (notice.trim().equals("")) {
					notice = " ";
				}
				// Only the notice argument is set; the name argument is null.
				new GroupAsyncTask(GroupInfoActivity.this, Operation.updateGroupInfo).execute(ParamTool.getGroupParam(
						groupDTO.getGroupId(), null, notice, null));
				hideSearchSoftInput(editText);
				dialog.cancel();
			}
		});
		dialog.setCancelClickListener(new AlertButtonDialog.OnCancelClickListener() {
			@Override
			public void onClick() {
				hideSearchSoftInput(editText);
				dialog.cancel();
			}
		});
	}

	/**
	 * Each call creates a fresh adapter, so any delete mode on the old one is dropped.
	 */
	private void showMemberList(List<GroupMemberDTO> memberList) {
		groupMemberGridAdapter = new GroupMemberGridAdapter(getBaseContext());
		groupMemberGridAdapter.setCurUserDTO(curUserDTO);
		groupMemberGridAdapter.setList(memberList);
		memberListGridView.setAdapter(groupMemberGridAdapter);
		memberListGridView.setOnItemClickListener(this);
	}

	/** 获取群资料 **/
	private void getMemberData() {
		if (groupDTO != null) {
			groupId = groupDTO.getGroupId();
			new GroupAsyncTask(this, Operation.getGroupInfo).execute(ParamTool.getGroupInfo(groupId));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads the adapter's current list so that position indexes the same list the grid shows.
		memberDTOs = groupMemberGridAdapter.getList();
		if (memberDTOs != null) {
			// In delete mode a tap targets the member for removal: the user cannot remove
			// themselves, the owner can remove anyone else, an admin can remove only plain
			// members, and a plain member's tap does nothing.
			if (groupMemberGridAdapter.getIsShowDeleteImage()) {
				GroupMemberDTO groupMemberDTO = memberDTOs.get(position);
				if (isCurMemberLoginUser(groupMemberDTO)) {
					Tools.toast(getBaseContext(), R.string.cannot_delete_myselef);
				} else {
					if (isCurUserGroupOwner()) {
						openLoadingDailog(R.string.deleting_group_member, false);
						new GroupAsyncTask(this, Operation.modifyGroupMember).execute(ParamTool
								.getDeleteMemberGroupParam(groupDTO.getGroupId(), groupMemberDTO.getUserId()));
					} else {
						if (isCurUserGroupAdmin()) {
							if (isDeleteGroupOwnerorAdmin(groupMemberDTO)) {
								Tools.toast(getBaseContext(), R.string.cannot_delete_owner);
							} else {
								openLoadingDailog(R.string.deleting_group_member, false);
								new GroupAsyncTask(this, Operation.modifyGroupMember).execute(ParamTool
										.getDeleteMemberGroupParam(groupDTO.getGroupId(), groupMemberDTO.getUserId()));
							}
						}
					}
				}
			} else {
				GroupMemberDTO groupMemberDTO = memberDTOs.get(position);
				String curMemberIcon = groupMemberDTO.getIcon();
				// 添加成员
				if (curMemberIcon != null && !curMemberIcon.equals("")
						&& groupMemberDTO.getIcon().equals("local_add_member_image")) {
					Intent it = new Intent();
					it.putExtra(FROM_GROUP_OBJECT, groupDTO);
					// The cast makes the list storable as an extra; the runtime list must actually
					// be serializable.
					it.putExtra("member_list_object", (Serializable) memberDTOs);
					it.setClass(getBaseContext(), AddMemberWayActivity.class);
					startActivityForResult(it, ADD_GROUP_MEMBER);
				} else if (curMemberIcon != null && !curMemberIcon.equals("")
						&& curMemberIcon.equals("local_reduce_member_image")) {
					showDeleteMember();
				} else {
					// 查看成员资料
					long userId = groupMemberDTO.getUserId();
					// Profile data comes from the local user store, looked up by enterprise and
					// user id, not from the group member entry.
					UserDTO userNewDTO = userProvider.queryUserByUserId(UserPreferences.getEnterpriseId(), userId);
					Intent intent = new Intent();
					intent.setClass(getBaseContext(), ColleagueInfoActivity.class);
					intent.putExtra("key_form", (short) 2);
					intent.putExtra(FROM_GROUP_OBJECT, userNewDTO);
					startActivity(intent);
				}
			}
		}
	}

	private void showDeleteMember() {
		if (groupMemberGridAdapter != null) {
			// Invalidating redraws every cell so the delete badges appear.
			groupMemberGridAdapter.setIsShowDeleteImage(true);
			groupMemberGridAdapter.notifyDataSetInvalidated();
		}
	}

	/** 刷新群资料 **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored; for RESULT_OK the code expects data with extras to be
		// present.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ADD_GROUP_MEMBER:
				groupDTO = (GroupDTO) data.getExtras().getSerializable(FROM_GROUP_OBJECT);
				getMemberData();
				// Marks that members changed, so backToGroupChat reports it.
				isModifyGroupMember = true;
				break;
			case LOAD_FROM_MANAGE:
				// The manage screen returns the group under its own key, not FROM_GROUP_OBJECT.
				groupDTO = (GroupDTO) data.getExtras().getSerializable("from_manage_group_obj");
				getMemberData();
				break;
			case LOAD_TO_QUIT_GROUP:
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		// Results are handled only while isDisplay() is true.
		if (isDisplay()) {
			switch (operation) {
			case getGroupInfo:
				if (baseDTO != null) {
					groupDTO = (GroupDTO) baseDTO;
					memberDTOs = groupDTO.getMembers();
					if (groupDTO != null) {
						if (groupMemberGridAdapter != null) {
							// While delete mode is showing, the list is updated in place to keep
							// the badges. Otherwise a new adapter is built and setUI reruns,
							// because roles may have changed.
							if (groupMemberGridAdapter.getIsShowDeleteImage()) {
								groupMemberGridAdapter.setList(memberDTOs);
								groupMemberGridAdapter.notifyDataSetChanged();
							} else {
								showMemberList(memberDTOs);
								setUI();
							}
						} else {
							showMemberList(memberDTOs);
							setUI();
						}
					}
				}
				break;
			case updateGroupInfo:
				if (baseDTO != null) {
					groupDTO = (GroupDTO) baseDTO;
					if (groupDTO != null) {
						// Refreshes the name and notice at once, then refetches so the member list
						// matches the server.
						setUI();
						getMemberData();
					}
					Tools.toast(getBaseContext(), R.string.edit_group_success);
				}
				break;
			case modifyGroupMember:
				if (baseDTO != null) {
					// A removal returns the group; refetching rebuilds the list without the
					// removed member.
					groupDTO = (GroupDTO) baseDTO;
					if (groupDTO != null) {
						getMemberData();
					}
				}
				break;
			case quitGroup:
				Tools.toast(getBaseContext(), R.string.quiting_success);
				hideLoadingDailog();
				// Local chat history for the group is cleared before the screen leaves.
				cleanGroupMsg(groupDTO);
				exitActivity();
				break;
			case deleteGroup:
				Tools.toast(getBaseContext(), R.string.disband_group_success);
				cleanGroupMsg(groupDTO);
				// Falls through into default, which only breaks.
				exitActivity();
			default:
				break;
			}
			// Reached for every operation, so the loading dialog never stays open after a result.
			hideLoadingDailog();
		}
	}

	/** 退出或解散群后返回群聊界面 **/
	private void exitActivity() {
		// Opens the chat screen with exist set to true and finishes this one.
		Intent intent = new Intent(this, GroupChatActivity.class);
		intent.putExtra("exist", true);
		startActivity(intent);
		GroupInfoActivity.this.finish();
	}

	private void cleanGroupMsg(GroupDTO groupDTO) {
		new ChatProvider(this).clearGroupChatHistroy(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(),
				groupDTO.getGroupId());
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		if (isDisplay()) {
			switch (operation) {
			case getGroupInfo:
				if (baseDTO != null) {
					// The toast text is chosen by the status code of the returned DTO.
					Tools.toast(this, ErrorCenter.WelberenError.getErrorToast(baseDTO.getStatusCode()));
				}
				break;
			case updateGroupInfo:
				if (baseDTO != null) {
					Tools.toast(this, R.string.edit_group_fail);
				}
				break;
			case modifyGroupMember:
				if (baseDTO != null) {
					Tools.toast(this, R.string.delete_group_member_fail);
					// On a failed removal, delete mode is turned off and the grid is redrawn with
					// the current list.
					if (isGridAdapterNotEmpty()) {
						groupMemberGridAdapter.setIsShowDeleteImage(false);
						groupMemberGridAdapter.setList(memberDTOs);
						groupMemberGridAdapter.notifyDataSetInvalidated();
					}
				}
				break;
			case quitGroup:
				Tools.toast(this, R.string.quiting_fail);
				hideLoadingDailog();
				break;
			case deleteGroup:
				Tools.toast(getBaseContext(), R.string.disband_group_fail);
				hideLoadingDailog();
			default:
				break;
			}
			hideLoadingDailog();
		}
	}

	private boolean isGridAdapterNotEmpty() {
		// True whenever the adapter exists, whatever its contents.
		return groupMemberGridAdapter == null ? false : true;
	}

	/** 判断登录的用户是管理员 或者是群主 **/
	private boolean isGroupOwnerorAdmin() {
		// The last matching entry decides the result. If the user is not in the list, the value
		// from the previous call is returned (initially false).
		if (memberDTOs != null) {
			for (GroupMemberDTO groupMemberDTO : memberDTOs) {
				if (groupMemberDTO.getUserId() == curUserDTO.getUserId()) {
					if (groupMemberDTO.getMemberType().equals(MemberType.owner)
							|| groupMemberDTO.getMemberType().equals(MemberType.admin)) {
						isGroupOwnerAdmin = true;
					} else {
						isGroupOwnerAdmin = false;
					}
				}
			}
		}
		return isGroupOwnerAdmin;
	}

	/** 判断当前的用户是否为管理员 **/
	private boolean isCurUserGroupAdmin() {
		// Same scan as isGroupOwnerorAdmin, but true only for the admin type; with no match it
		// returns the previous value.
		if (memberDTOs != null) {
			for (GroupMemberDTO groupMemberDTO : memberDTOs) {
				if (groupMemberDTO.getUserId() == curUserDTO.getUserId()) {
					if (groupMemberDTO.getMemberType().equals(MemberType.admin)) {
						isGroupAdmin = true;
					} else {
						isGroupAdmin = false;
					}
				}
			}
		}
		return isGroupAdmin;
	}

	/** 判断当前的用户是否为群主 **/
	private boolean isCurUserGroupOwner() {
		// True only when the user's own entry has the owner type; with no match it returns the
		// previous value.
		if (memberDTOs != null) {
			for (GroupMemberDTO groupMemberDTO : memberDTOs) {
				if (groupMemberDTO.getUserId() == curUserDTO.getUserId()) {
					if (groupMemberDTO.getMemberType().equals(MemberType.owner)) {
						isGroupOwner = true;
					} else {
						isGroupOwner = false;
					}
				}
			}
		}
		return isGroupOwner;
	}

	/** 判断删除的成员是否是当前登录的用户 **/
	private boolean isCurMemberLoginUser(GroupMemberDTO groupMemberDTO) {
		// Compares user ids only; placeholder entries are compared against whatever id a new
		// GroupMemberDTO carries.
		if (groupMemberDTO.getUserId() == curUserDTO.getUserId()) {
			return true;
		} else {
			return false;
		}
	}

	/** 删除的成员是否是管理员或者是群主 **/
	private boolean isDeleteGroupOwnerorAdmin(GroupMemberDTO groupMemberDTO) {
		// True for an owner or admin target; a null argument returns the previous result.
		if (groupMemberDTO != null) {
			if (groupMemberDTO.getMemberType().equals(MemberType.owner)
					|| groupMemberDTO.getMemberType().equals(MemberType.admin)) {
				isDeleteGroupOwnerorAdmin = true;
			} else {
				isDeleteGroupOwnerorAdmin = false;
			}
		}
		return isDeleteGroupOwnerorAdmin;
	}

	/** 删除的成员是否是群主 **/
	private boolean isDeleteGroupOwner(GroupMemberDTO groupMemberDTO) {
		// Applies the same owner-or-admin test as isDeleteGroupOwnerorAdmin.
		if (groupMemberDTO != null) {
			if (groupMemberDTO.getMemberType().equals(MemberType.owner)
					|| groupMemberDTO.getMemberType().equals(MemberType.admin)) {
				isDeleteGroupOwner = true;
			} else {
				isDeleteGroupOwner = false;
			}
		}
		return isDeleteGroupOwner;
	}

	/** 显示当前用户在群中的名称 **/
	private void showGroupRecord() {
		// Shows the user's nickname, falling back to real name and then user name. If all three
		// are null the label keeps its previous text.
		if (memberDTOs != null) {
			for (GroupMemberDTO groupMemberDTO : memberDTOs) {
				if (groupMemberDTO.getUserId() == curUserDTO.getUserId()) {
					if (groupMemberDTO.getNickname() != null) {
						groupNickName.setText(groupMemberDTO.getNickname());
					} else if (groupMemberDTO.getRealName() != null) {
						groupNickName.setText(groupMemberDTO.getRealName());
					} else if (groupMemberDTO.getUserName() != null) {
						groupNickName.setText(groupMemberDTO.getUserName());
					}
				}
			}
		}
	}

	/**
	 * Only the second argument is checked: null, empty or whitespace-only fails with a toast.
	 */
	private boolean checkForm(String originalName, String fileName) {
		boolean isOK = true;
		if (fileName == null || fileName.trim().equals("")) {
			Tools.toast(this, R.string.name_not_null);
			isOK = false;
		}
		return isOK;
	}

	@Override
	public void OnQuitClick() {
		// An owner disbands at once, without the confirmation dialog shown to other members.
		if (isCurUserGroupOwner()) {
			disbandGroup();
		} else {
			final AlertButtonDialog dialog = new AlertButtonDialog(this, getString(R.string.quit_group_title),
					getString(R.string.quit_group_content_1) + " " + groupDTO.getGroupName()
							+ getString(R.string.quit_group_content_2));
			dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
				@Override
				public void onClick() {
					dialog.dismiss();
					// The loading dialog stays until onFinsh or onError hides it.
					openLoadingDailog(R.string.quiting_group, false);
					new GroupAsyncTask(GroupInfoActivity.this, Operation.quitGroup).execute(ParamTool
							.getQuitGroupParam(groupDTO.getGroupId(), curUserDTO.getUserId()));
				}
			});
			dialog.show();
		}
	}

	/**
	 * Opens QuitGroupActivity under LOAD_TO_QUIT_GROUP; onActivityResult takes no action for that
	 * code.
	 */
	private void loadToQuiGroup() {
		Intent it = new Intent();
		it.setClass(getBaseContext(), QuitGroupActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(FROM_GROUP_OBJECT, groupDTO);
		it.putExtras(bundle);
		startActivityForResult(it, LOAD_TO_QUIT_GROUP);
	}

	/** 解散 **/
	private void disbandGroup() {
		// Sends the disband request; success clears local history and leaves through exitActivity.
		openLoadingDailog(R.string.disbanding_group, false);
		new GroupAsyncTask(this, Operation.deleteGroup).execute(ParamTool.getDisbandGroupParam(groupDTO.getGroupId()));
	}

	@Override
	public boolean onTouchInvalidPosition(int motionEvent) {
		// A touch on an empty part of the grid leaves delete mode. Returning false leaves the
		// touch to the grid's own handling.
		if (groupMemberGridAdapter != null) {
			if (groupMemberGridAdapter.getIsShowDeleteImage()) {
				groupMemberGridAdapter.setIsShowDeleteImage(false);
				groupMemberGridAdapter.notifyDataSetChanged();
			}
		}
		return false;
	}
}
