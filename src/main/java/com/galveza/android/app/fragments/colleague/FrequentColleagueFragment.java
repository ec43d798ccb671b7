/*
 * Shows the user's frequent contacts in a pull-to-refresh list, where tapping a row opens a chat
 * with that contact. Loads start from onActivityCreated, a pull, a visibility change or a removed
 * contact, and each runs ColleagueAsyncTask with getUsualContactList, which answers through
 * onFinsh or onError. If the answer arrives while the fragment is not resumed, it is parked in
 * baseDTO or listErrorPending and applied by onResume. The adapter and the click handler both read
 * usualContactUserDTOs directly. Of the toolbar callbacks, only change does anything; it resets
 * the title bar.
 */
package com.galveza.android.app.fragments.colleague;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.welberen.m.welberen.R;
import com.pulltorefresh.lib.PullToRefreshBase;
import com.pulltorefresh.lib.PullToRefreshListView;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.asynctask.ColleagueAsyncTask;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.fragments.FileListToolsBar;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.listener.UserInfoItemClick;
import com.galveza.android.app.listener.UsualContactListener;
import com.galveza.android.app.tool.AsynImageLoader;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.ui.colleague.ChatActivity;
import com.galveza.android.business.moudle.ContactDTO;
import com.galveza.android.business.moudle.ContactGroupAndUserDTO;
import com.galveza.android.business.moudle.UserDTO;
import com.galveza.android.business.provider.DepartmentProvider;
import com.galveza.android.business.provider.UserProvider;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.android.widget.MenuBar;
import com.galveza.business.moudle.DepartmentDTO;
import com.galveza.business.util.UserStatusSort;
import com.galveza.status.constant.Operation;

import java.util.ArrayList;
import java.util.List;

public class FrequentColleagueFragment extends BaseFragment implements AsyncTaskListener, UsualContactListener,
		PullToRefreshBase.OnRefreshListener, AdapterView.OnItemClickListener, FileListToolsBar.Operationlistener {

	/**
	 * Loads avatar images for the adapter's rows.
	 */
	protected final AsynImageLoader loader = new AsynImageLoader();

	private FileListToolsBar toolsbar;

	/**
	 * Holds a contact-list result that arrived while the fragment was not resumed; null means
	 * nothing is waiting.
	 */
	private BaseDTO baseDTO;

	private TextView Title_text, cancel_text_button;

	private ToggleButton text_button;

	protected LayoutInflater inflater;

	private PullToRefreshListView mPullRefreshListView;

	private View empty_view;

	private TextView empty_title;

	private TextView empty_content;

	private ImageView empty_image;

	/**
	 * Sorted contact list shared with the adapter; it stays null until the first load, and
	 * getCount reports 0 until then.
	 */
	private List<ContactDTO> usualContactUserDTOs;

	private ContactsAdpter adpter;

	private UserInfoItemClick userItemClick;

	private DepartmentProvider departmentProvider;

	private View loading_view;

	/**
	 * Set when a list error arrives while not resumed, so onResume can restore the list without a
	 * toast.
	 */
	private boolean listErrorPending;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		departmentProvider = new DepartmentProvider(getContext());
		this.inflater = inflater;
		// The adapter survives until onDestroyView nulls it, so a recreated view gets a fresh
		// adapter.
		if (adpter == null) {
			adpter = new ContactsAdpter();
		}
		return inflater.inflate(R.layout.frequentcolleages, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loading_view = findViewById(R.id.loading_view);

		Title_text = (TextView) getActivity().findViewById(R.id.titleText);
		cancel_text_button = (TextView) getActivity().findViewById(R.id.cancel_selected_button);
		text_button = (ToggleButton) getActivity().findViewById(R.id.all_selected_button);
		toolsbar = new FileListToolsBar(getActivity(), (MenuBar) getActivity().findViewById(R.id.bottom_toolsBar), this);

		setEmptyView();
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
		// Shows the empty footer before any data arrives; setNoContact removes it once contacts
		// exist.
		mPullRefreshListView.getRefreshableView().addFooterView(empty_view, null, false);
		// The list stays hidden until loadList, onError or onResume calls stopLoading.
		startLoading();
		new ColleagueAsyncTask(this, Operation.getUsualContactList).execute(new BaseParam[] {});
		// Rows attach this listener to their avatar and remove button.
		userItemClick = new UserInfoItemClick(getActivity(), this);
	}

	@Override
	public void onResume() {
		// Applies an error parked by onError, then a result parked by onFinsh, and clears each so
		// it is shown only once.
		if (listErrorPending) {
			listErrorPending = false;
			stopLoading();
			setAdapter();
			mPullRefreshListView.onRefreshComplete();
		}
		if (baseDTO != null) {
			loadList(baseDTO);
			baseDTO = null;
		}
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		adpter = null;
		super.onDestroyView();
	}

	/**
	 * A null result becomes an empty list, so the adapter shows no rows and setNoContact keeps the
	 * empty footer.
	 */
	private void loadList(BaseDTO baseDTO) {
		ContactGroupAndUserDTO contactGroupAndUserDTO = (ContactGroupAndUserDTO) baseDTO;
		if (contactGroupAndUserDTO != null) {
			usualContactUserDTOs = new UserStatusSort().sortContacts(contactGroupAndUserDTO.getContactList());
		} else {
			usualContactUserDTOs = new ArrayList<ContactDTO>();
		}
		setAdapter();
		stopLoading();
		// Runs after setAdapter because adpter.isEmpty reads the newly assigned list through
		// getCount.
		setNoContact();
		mPullRefreshListView.onRefreshComplete();
	}

	/**
	 * The footer count guard stops the empty view being added twice, and any footer present is
	 * treated as the empty view.
	 */
	private void setNoContact() {
		if (adpter.isEmpty()) {
			if (mPullRefreshListView.getRefreshableView().getFooterViewsCount() == 0) {
				mPullRefreshListView.getRefreshableView().addFooterView(empty_view, null, false);
			}
		} else {
			if (mPullRefreshListView.getRefreshableView().getFooterViewsCount() > 0) {
				mPullRefreshListView.getRefreshableView().removeFooterView(empty_view);
			}
		}
	}

	private void setAdapter() {
		// Rebinding the adapter makes the list rebuild its rows from the current
		// usualContactUserDTOs.
		mPullRefreshListView.setOnRefreshListener(this);
		mPullRefreshListView.getRefreshableView().setAdapter(adpter);
		mPullRefreshListView.getRefreshableView().setDivider(getResources().getDrawable(R.color.file_divider));
		mPullRefreshListView.getRefreshableView().setOnItemClickListener(this);
	}

	private void setEmptyView() {
		empty_view = inflater.inflate(R.layout.empty_view, null);
		empty_image = (ImageView) empty_view.findViewById(R.id.empty_image);
		empty_title = (TextView) empty_view.findViewById(R.id.empty_title);
		empty_content = (TextView) empty_view.findViewById(R.id.empty_content);

		empty_image.setImageResource(R.drawable.empty_frequent_contacts);
		empty_title.setText(R.string.no_frequent_contacts);
		empty_content.setText(R.string.frequent_contacts_show_here);
	}

	private void startLoading() {
		loading_view.setVisibility(View.VISIBLE);
		mPullRefreshListView.setVisibility(View.GONE);
	}

	private void stopLoading() {
		loading_view.setVisibility(View.GONE);
		mPullRefreshListView.setVisibility(View.VISIBLE);
	}

	@Override
	protected boolean onBackPressed() {
		return super.onBackPressed();
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		// Only contact-list results matter here; other operations are ignored.
		if (Operation.getUsualContactList == operation) {
			if (isResumed()) {
				loadList(baseDTO);
			} else {
				// A later parked result replaces an earlier one, so onResume applies only the
				// newest.
				this.baseDTO = baseDTO;
			}
		}
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		// Errors that arrive while not resumed are parked and applied by onResume without a toast.
		if (isResumed()) {
			if (Operation.getUsualContactList == operation) {
				Tools.toast(getContext(), ErrorCenter.WelberenError.getErrorToast(baseDTO.getError()));
				stopLoading();
				setAdapter();
				mPullRefreshListView.setVisibility(View.VISIBLE);
				mPullRefreshListView.onRefreshComplete();
			}
		} else if (Operation.getUsualContactList == operation) {
			listErrorPending = true;
		}
	}

	@Override
	public void onUsualContactFinsh(BaseDTO baseDTO, long userId, Operation operation) {
		// Marks the user as no longer a frequent contact in the local store before reloading, so
		// the list and stored data agree; if not resumed, no reload starts here.
		if (Operation.delUsualContact.equals(operation)) {
			new UserProvider(getContext()).setUserIsusualContact(UserPreferences.getEnterpriseId(), userId, false);
			Tools.toast(getContext(), R.string.del_usual_contact_suc);
			if (isResumed()) {
				new ColleagueAsyncTask(this, Operation.getUsualContactList).execute(new BaseParam[] {});
			}
		}
	}

	@Override
	public void onUsualContactError(BaseDTO baseDTO, Operation operation) {
		// Only failed removals are reported, and only while resumed.
		if (Operation.delUsualContact.equals(operation)) {
			if (isResumed()) {
				Tools.toast(getContext(), ErrorCenter.WelberenError.getErrorToast(baseDTO.getError()));
			}
		}
	}

	@Override
	public void onRefresh() {
		new ColleagueAsyncTask(this, Operation.getUsualContactList).execute(new BaseParam[] {});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Guards against taps when there are no contacts, such as on the empty footer state.
		if (!usualContactUserDTOs.isEmpty()) {
			// The subtraction assumes one leading row before the contacts: tapping position 1
			// reads index 0, and getItemId returns that contact's user id.
			long sender = adpter.getItemId(position - 1);
			gotoChatFragment(sender);
		}
	}

	private void gotoChatFragment(long sender) {
		Intent it = new Intent(getActivity(), ChatActivity.class);
		// The chat screen receives the contact's user id under this key.
		it.putExtra("key_receiver", sender);
		startActivity(it);
	}

	@Override
	public void change(int index) {
		Title_text.setText(R.string.usualcontact);
		cancel_text_button.setVisibility(View.GONE);
		text_button.setVisibility(View.GONE);
		toolsbar.enabledToolsBar(false);
		getActivity().findViewById(R.id.return_button).setVisibility(View.GONE);
		getActivity().findViewById(R.id.welberen_logo).setVisibility(View.VISIBLE);
	}

	/**
	 * The file-toolbar operations have no effect on this screen.
	 */
	@Override
	public void onDeleteFiles() {
	}

	@Override
	public void onRenameFiles() {
	}

	@Override
	public void onMore() {
	}

	@Override
	public void onShareFiles() {
	}

	@Override
	public void onDownloadFiles() {
	}

	@Override
	public void onRemindFiles() {
	}

	@Override
	public void onSeleteAllFiles(boolean isSelete) {
	}

	@Override
	public void onRestorationFiles() {
	}

	@Override
	public void onCompletelyRemoveFiles() {
	}

	@Override
	public void onMoveFile() {
	}

	@Override
	public void onCopy2OTHER() {
	}

	@Override
	public void onDeleteLabels() {
	}

	@Override
	public void onDelete() {
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Starts a reload on every call, whether the fragment becomes visible or hidden.
		super.setUserVisibleHint(isVisibleToUser);
		new ColleagueAsyncTask(this, Operation.getUsualContactList).execute(new BaseParam[] {});
	}

	@Override
	public void onOffileFiles() {
	}

	@Override
	public void onSharePer() {
	}

	/**
	 * Binds rows straight from the fragment's list without copying, so replacing
	 * usualContactUserDTOs and rebinding is how the rows are updated.
	 */
	private class ContactsAdpter extends BaseAdapter {

		private LayoutInflater inflater;

		public ContactsAdpter() {
			inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// Only getCount checks for null; getItem and getItemId need the list to be loaded.
			return usualContactUserDTOs != null ? usualContactUserDTOs.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return usualContactUserDTOs.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Returns the contact's user id rather than the row position, which onItemClick passes
			// to the chat screen.
			return usualContactUserDTOs.get(position).getUserDTO().getUserId();
		}

		@Override
		public View getView(int position, View contactItem, ViewGroup parent) {
			ContactsViewHolder holder;
			// A new row is inflated and its views cached in a holder; a recycled row reuses the
			// holder from its tag.
			if (contactItem == null) {
				contactItem = inflater.inflate(R.layout.user_item, null);
				holder = new ContactsViewHolder();
				holder.item_name = (TextView) contactItem.findViewById(R.id.item_name);
				holder.item_username = (TextView) contactItem.findViewById(R.id.item_username);
				holder.item_department = (TextView) contactItem.findViewById(R.id.item_department);
				holder.item_detail = (TextView) contactItem.findViewById(R.id.item_detail);
				holder.state = (ImageView) contactItem.findViewById(R.id.status);
				holder.head = (ImageView) contactItem.findViewById(R.id.img_head);
				holder.add_contacts_btn = (ImageView) contactItem.findViewById(R.id.add_contacts_btn);
				contactItem.setTag(holder);
			} else {
				holder = (ContactsViewHolder) contactItem.getTag();
			}
			ContactDTO contactDTO = (ContactDTO) getItem(position);
			UserDTO userDTO = contactDTO.getUserDTO();
			// The row's fields are set only when the contact has a user record.
			if (userDTO != null) {
				// A non-empty real name is shown first; otherwise the user name is shown, and the
				// second name field is always cleared.
				if (userDTO.getRealName() != null && !"".equals(userDTO.getRealName())) {
					holder.item_name.setText(userDTO.getRealName());
					holder.item_username.setText("");
				} else {
					holder.item_name.setText(userDTO.getUserName());
					holder.item_username.setText("");
				}
				// Falls back to the ungrouped label when the department id is null or -1, or when
				// the lookup for the current enterprise finds nothing; a department named Sales
				// would show as "[Sales]".
				String deptStr = getContext().getResources().getString(R.string.ungrouped);
				Long deptId = userDTO.getDeptId();
				if (deptId != null && deptId != -1) {
					DepartmentDTO departmentDTO = departmentProvider.queryDepartmentByDeptId(
							UserPreferences.getEnterpriseId(), userDTO.getDeptId());
					if (departmentDTO != null) {
						deptStr = departmentDTO.getName();
					}
				}
				holder.item_department.setText("[" + deptStr + "]");
				if (userDTO.getMobile() != null) {
					holder.item_detail.setText(userDTO.getMobile());
				} else {
					holder.item_detail.setText("");
				}
				// The online status picks both the status icon and the avatar's alpha.
				String stateStr = userDTO.getOnlineStatus();
				holder.state.setImageDrawable(WelberenTools.getUserState(getContext(), stateStr));
				// "f" selects the woman placeholder and any other gender value selects the male
				// one while the icon loads.
				loader.asynShowImage(holder.head, userDTO.getIcon(), "f".equals(userDTO.getGender()) ? R.drawable.woman_avatar
						: R.drawable.male_avatar, WelberenTools.getUserHeadAlpha(stateStr));
				// userItemClick reads these tags: the avatar carries the user id and the remove
				// button carries the whole UserDTO.
				holder.head.setTag(userDTO.getUserId());
				holder.head.setOnClickListener(userItemClick);
				holder.add_contacts_btn.setTag(userDTO);
				holder.add_contacts_btn.setOnClickListener(userItemClick);
				holder.add_contacts_btn.setImageResource(R.drawable.cancel_favorite_contacts);
			}
			return contactItem;
		}
	}

	/**
	 * Caches a row's views so getView avoids repeated findViewById calls on recycled rows.
	 */
	private class ContactsViewHolder {

		private TextView item_name, item_detail, item_username, item_department;
		private ImageView state, head, add_contacts_btn;
	}

}
