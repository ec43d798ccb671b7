/*
 * Shows the user accounts returned by a background fetch, filters them as the user types in a
 * search box, and opens the edit screen for a tapped row. Each time the screen resumes it closes
 * search and starts a `getUsersList` `UserAsyncTask`. `onFinsh` fills the list at once when
 * `isDisplay()` is true; otherwise it parks the result in `baseDTO` for the next `onResume`.
 * `loadList` keeps the full list in `userDTOs` and hands it to the inner `Adapter`. Typing then
 * swaps the adapter's list for a filtered copy of that full list. `startLoading` and `stopLoading`
 * toggle between the loading view and the list.
 */
package com.galveza.android.app.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.welberen.m.welberen.R;
import com.galveza.android.app.BaseActivity;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.asynctask.UserAsyncTask;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.AsynImageLoader;
import com.galveza.android.business.moudle.UserDTO;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.DeptAndUserDTO;
import com.galveza.status.constant.Operation;

import java.util.ArrayList;
import java.util.List;

public class CreatedAccountByAdmin extends BaseActivity implements View.OnClickListener, AsyncTaskListener, TextWatcher {
	private ListView created_account_listview;
	private View back;
	private ImageView search_button, operating_button;
	private LayoutInflater inflater;
	private Adapter adapter;
	private EditText search_edit;
	private InputMethodManager inputManager;
	private Button cancel_search_button;
	/**
	 * Result that arrived while the screen was not displayed. The next `onResume` applies it once
	 * and then clears it.
	 */
	private BaseDTO baseDTO;
	private final AsynImageLoader loader = new AsynImageLoader();
	/**
	 * Full, unfiltered list from the last load. `search` always filters from this list, not from
	 * the adapter's current list, so deleting typed characters widens the results again.
	 */
	private List<UserDTO> userDTOs;
	private View loading_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before `super.onCreate` so the value is already in place while
		// `BaseActivity.onCreate` runs.
		setEnableGestureBack(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.created_account_by_admin);
		initUI();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		adapter = null;
		userDTOs = null;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Every resume, including the return from `ModifyAccountActivty`, closes search and
		// fetches a fresh user list.
		enabledSearch(false);
		new UserAsyncTask(this, Operation.getUsersList).execute();
		// A result held back while the screen was hidden is shown now and then cleared, so it is
		// not applied twice. The fetch started above may later replace it through `onFinsh`.
		if (baseDTO != null) {
			loadList(baseDTO);
			baseDTO = null;
		}
		super.onResume();
	}

	private void initUI() {
		findUI();
		back.setOnClickListener(this);
		search_button.setOnClickListener(this);
		cancel_search_button.setOnClickListener(this);
		// The adapter is created once but is not attached to the `ListView` until `loadList` runs.
		if (adapter == null) {
			adapter = new Adapter();
		}
		// The list stays hidden behind the loading view until the first result or error arrives.
		startLoading();
	}

	private void findUI() {
		created_account_listview = (ListView) findViewById(R.id.created_account_listview);
		back = findViewById(R.id.back);
		search_button = (ImageView) findViewById(R.id.search_button);
		cancel_search_button = (Button) findViewById(R.id.cancel_search_button);
		search_edit = (EditText) findViewById(R.id.search_edit);
		loading_view = findViewById(R.id.loading_view);
	}

	private void startLoading() {
		loading_view.setVisibility(View.VISIBLE);
		created_account_listview.setVisibility(View.GONE);
	}

	@Override
	public void onReceive(Intent intent) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.search_button:
			enabledSearch(true);
			break;
		case R.id.cancel_search_button:
			enabledSearch(false);
			break;
		default:
			break;
		}
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		// Only user-list results are handled here. Any other operation is ignored.
		if(Operation.getUsersList == operation){
			if (isDisplay()) {
				loadList(baseDTO);
			} else {
				this.baseDTO = baseDTO;
			}
		}
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		if(isDisplay()){
			Tools.toast(getBaseContext(), ErrorCenter.WelberenError.getErrorToast(baseDTO.getError()));
		}
		// The toast depends on `isDisplay()`, but the loading view is always dismissed, so the
		// screen does not stay on the spinner after a failure.
		stopLoading();
	}

	private void loadList(BaseDTO baseDTO) {
		// The cast assumes a `getUsersList` result is a `DeptAndUserDTO`.
		DeptAndUserDTO deptAndUserDTO = (DeptAndUserDTO) baseDTO;
		userDTOs = deptAndUserDTO.getUserList();
		adapter.userDTOs = userDTOs;
		// Setting the adapter again on each load makes the `ListView` redraw from the new list.
		created_account_listview.setAdapter(adapter);
		created_account_listview.setOnItemClickListener(adapter);
		stopLoading();
	}

	private void stopLoading() {
		loading_view.setVisibility(View.GONE);
		created_account_listview.setVisibility(View.VISIBLE);
	}

	private void enabledSearch(boolean isSerach) {
		
		// This is where `inputManager` is set. `showSearchSoftInput` and `hideSearchSoftInput`
		// read the field, so they depend on this call having run first.
		inputManager = (InputMethodManager) search_edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		
		if (isSerach) {
			search_edit.setVisibility(View.VISIBLE);
			cancel_search_button.setVisibility(View.VISIBLE);
			search_button.setVisibility(View.GONE);
			search_edit.setFocusable(true);
			search_edit.setFocusableInTouchMode(true);
			search_edit.requestFocus();
			//调用显示软键盘
			showSearchSoftInput();
			// Live filtering begins only once search is opened. The watcher is not removed on
			// cancel.
			search_edit.addTextChangedListener(this);
			back.setVisibility(View.GONE);
		} else {
			//调用隐藏软键盘
			hideSearchSoftInput();
			// Because the watcher stays registered, clearing the text here also passes through
			// `onTextChanged`.
			search_edit.setText("");
			search_edit.setVisibility(View.GONE);
			cancel_search_button.setVisibility(View.GONE);
			search_button.setVisibility(View.VISIBLE);
			back.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 隐藏搜索框中的软键盘
	 */
	protected void hideSearchSoftInput(){
		inputManager.hideSoftInputFromWindow(cancel_search_button.getWindowToken(), 0);
	}
	/**
	 * 显示搜索框中的软键盘
	 */
	protected void showSearchSoftInput() {
		inputManager.showSoftInput(search_edit, 0);

	}

	/**
	 * 实现text监听
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the whole field rather than the changed range, so each keystroke filters the full
		// list again.
		String input_info = search_edit.getText().toString();
		// A user is kept when `Tools.compare` matches the input against either the login name or
		// the real name. A user matching both is still added only once.
		adapter.userDTOs = search(userDTOs, input_info);
		// `notifyDataSetInvalidated` redraws the list from the adapter's new filtered list.
		adapter.notifyDataSetInvalidated();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * Returns an empty list for a null input list, so the adapter never receives null from here.
	 */
	private List<UserDTO> search(List<UserDTO> list, String input_info) {
		List<UserDTO> searchList = new ArrayList<UserDTO>();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (Tools.compare(input_info, list.get(i).getUserName()) || Tools.compare(input_info, list.get(i).getRealName())) {
					searchList.add(list.get(i));
				}
			}
		}
		return searchList;
	}

	private final class Adapter extends BaseAdapter implements AdapterView.OnItemClickListener {
		private List<UserDTO> userDTOs;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			inflater = LayoutInflater.from(getBaseContext());
			ViewHolder mViewHolder;
			// Rows use the view-holder pattern: a recycled row reuses the child views stored in
			// its tag instead of looking them up again.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.created_account_item, null);
				mViewHolder = new ViewHolder();
				mViewHolder.head_image = (ImageView) convertView.findViewById(R.id.head_image);
				mViewHolder.accout_name = (TextView) convertView.findViewById(R.id.accout_name);
				mViewHolder.item_username = (TextView) convertView.findViewById(R.id.item_username);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			UserDTO userDTO = (UserDTO) getItem(position);
			mViewHolder.head_image.setTag(userDTO.getUserId());
			// Gender "f" gets the woman placeholder avatar. Any other value, including null, gets
			// the male one.
			loader.asynShowImage(mViewHolder.head_image, userDTO.getIcon(), "f".equals(userDTO.getGender()) ? R.drawable.woman_avatar : R.drawable.male_avatar);
			// Example: real name "Li Ming" with login "liming" shows "Li Ming" and "[liming]". An
			// empty real name shows just the login name. The second line is always set, even to
			// "", because recycled rows keep the previous row's text.
			if (userDTO.getRealName() != null && !"".equals(userDTO.getRealName())) {
				mViewHolder.accout_name.setText(userDTO.getRealName());
				if (userDTO.getUserName() != null && !userDTO.getUserName().equals(userDTO.getRealName())) {
					mViewHolder.item_username.setText("[" + userDTO.getUserName() + "]");
				} else {
					mViewHolder.item_username.setText("");
				}
			} else {
				mViewHolder.accout_name.setText(userDTO.getUserName());
				mViewHolder.item_username.setText("");
			}
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			// Reads the adapter's own list, so positions refer to the filtered rows currently
			// shown.
			return userDTOs.get(position);
		}

		@Override
		public int getCount() {
			return userDTOs.size();
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The tapped user travels to the edit screen as a serializable extra under
			// `USER_INFO_DTO`.
			UserDTO userInfoDTO = (UserDTO) getItem(position);
			Bundle bundle = new Bundle();
			Intent intent = new Intent();
			intent.setClass(CreatedAccountByAdmin.this, ModifyAccountActivty.class);
			bundle.putSerializable(ModifyAccountActivty.USER_INFO_DTO, userInfoDTO);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	private class ViewHolder {// view复用相关类
		private ImageView head_image;
		private TextView accout_name, item_username;
	}
}
