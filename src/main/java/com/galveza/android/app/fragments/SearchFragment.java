/*
 * Searches the user's files either by typed text or by a tapped label, and lists the results in a
 * pull-to-refresh list. Typing goes through onTextChanged to searchFiles, which cancels any
 * pending task and starts a new EntDiskAsyncTask. Every reply arrives in onFinsh or onError and is
 * dropped unless the fragment is resumed. The "key_form" argument, held in from, picks "sharedisk"
 * when it is 1 and "onlinedisk" otherwise; only the first case fetches labels and builds label
 * chips. Tapping a folder result leads, through onFinsh, to openFolder, which saves a route in
 * SaveRouteData and starts MainActivity.
 */
package com.galveza.android.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welberen.m.welberen.R;
import com.pulltorefresh.lib.PullToRefreshBase;
import com.pulltorefresh.lib.PullToRefreshListView;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.SaveRouteData;
import com.galveza.android.app.asynctask.EntDiskAsyncTask;
import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.FileDTOPermissionCenter;
import com.galveza.android.app.tool.FileTools;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.app.ui.dialog.LoadingDialog;
import com.galveza.android.support.FileSupport;
import com.galveza.android.tools.NameAlias;
import com.galveza.android.tools.Tools;
import com.galveza.android.widget.FlowLayout;
import com.galveza.android.widget.RouteBar;
import com.galveza.android.widget.RouteEntity;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.business.moudle.FilesDTO;
import com.galveza.business.moudle.LabelDTO;
import com.galveza.business.moudle.LabelsDTO;
import com.galveza.business.server.ResourceServer;
import com.galveza.status.constant.Operation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @ClassName: SearchFragment
 * @Description: 搜索Fragment
 */
public class SearchFragment extends BaseFragment implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener, AsyncTaskListener, TextWatcher, LoadingDialog.DialogBack {

	private static final String TAG = "SearchFragment";
	private Button cancel_search_button;
	private EditText search_edit;
	private RouteBar routeBar;
	/**
	 * Current non-empty text of the search field; it is reset to "" when the field is cleared.
	 */
	private String input_info;
	/**
	 * Last text actually sent as a search, so repeated change events with the same text do not
	 * start a second request.
	 */
	private String save_input_info;
	private View search_main;
	private PullToRefreshListView pulltorefreshlistview;
	private InputMethodManager inputManager;
	/**
	 * Most recent search task, kept only so cancelSearchNet can cancel it before a new one starts.
	 */
	private EntDiskAsyncTask entDiskAsyncTask;
	private SearchAdapter searchAdapter;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	private FlowLayout flowLabelLay;
	private RelativeLayout labelLay;
	private TextView tv;
	private TextView labelTips;
	private Button back;
	private TextView labelName;
	/**
	 * Read from the "key_form" argument; 1 selects the share disk for searches and routes, and
	 * getRootNameAlias treats 2 as the personal disk.
	 */
	private short from;
	/**
	 * Created lazily and set back to null on hide, so the next openLoadingDailog builds a fresh
	 * dialog with its new message id.
	 */
	private LoadingDialog dialog;
	private LabelsDTO curLabelsDTO = null;
	private List<LabelDTO> labelList = null;
	private LabelDTO curLabelDTO;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept for SearchAdapter.getView, which inflates result rows with it.
		this.inflater = inflater;
		return inflater.inflate(R.layout.search, container, false);
	}

	private void getLabelData() {
		FileTools.getLabelList(this);

	}

	@Override
	public void onDestroyView() {
		// Stops pending thumbnail loads and frees cached bitmaps, and turns the activity menu back
		// on after onResume turned it off.
		imageLoader.stop();
		imageLoader.clearMemoryCache();
		enableActivityMenu(true);
		super.onDestroyView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// initUI must run first because every later step uses the views it looks up.
		initUI();
		isShowFileResultbyLabelUI(false);
		setAdapter();
		// input_info and searchAdapter are fields, so when the view is rebuilt for the same
		// fragment instance they still hold the earlier query and results; the route bar then
		// shows their count, and the list is shown only if it has rows.
		if (input_info != null && !input_info.equals("")) {
			routeBar.setText(String.format(getString(R.string.search_result),
					searchAdapter.files.size()));
			if (searchAdapter.files.size() > 0) {
				labelLay.setVisibility(View.GONE);
				pulltorefreshlistview.setVisibility(View.VISIBLE);
			}
		} else {
			routeBar.setText(R.string.search_file_hint);
		}
		// Thumbnail options used by getView; one placeholder icon covers the loading, empty-URI
		// and failure cases, and images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.jpg_icon48)
				.showImageForEmptyUri(R.drawable.jpg_icon48)
				.showImageOnFail(R.drawable.jpg_icon48).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Builds one clickable chip per label from the last label list received; the hint text appears
	 * only when at least one label exists.
	 */
	private void createLabelUI() {
		if (curLabelsDTO != null) {
			labelList = curLabelsDTO.getLabels();
			if (labelList.size() > 0) {
				for (LabelDTO label : labelList) {
					tv = new TextView(getActivity());
					ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					// Margins and padding are raw pixel values, while setTextSize(13) is in scaled
					// pixels.
					marginLayoutParams.leftMargin = 20;
					marginLayoutParams.topMargin = 20;
					tv.setLayoutParams(marginLayoutParams);
					tv.setTextColor(getResources().getColor(
							R.color.welberen_label_text));
					tv.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.blue_darkerblue));
					tv.setTextSize(13);
					tv.setPadding(15, 3, 15, 3);
					tv.setText(label.getLabelName());
					// The LabelDTO rides in the view's tag, so the click handler below reads the
					// label from the tapped view itself.
					tv.setTag(label);
					tv.setFocusable(true);
					tv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							LabelDTO lDto = (LabelDTO) v.getTag();
							labelName.setText(lDto.getLabelName());
							long labelId = lDto.getLabelId();
							// The cancelable loading dialog stays up until onFinsh or onError
							// handles searchFileByLabel, and both of those hide it.
							openLoadingDailog(R.string.searching_file, true);
							if (from == 1) {
								FileTools.searchFileByLable(labelId,
										"sharedisk", SearchFragment.this);
							} else {
								FileTools.searchFileByLable(labelId,
										"onlinedisk", SearchFragment.this);
							}
						}
					});
					flowLabelLay.addView(tv);
				}
				labelTips.setVisibility(View.VISIBLE);

			}
		}

	}

	/**
	 * @Title: initUI
	 * @Description: 初始化UI
	 * @return void
	 */
	private void initUI() {
		cancel_search_button = (Button) findViewById(R.id.cancel_search_button);
		search_edit = (EditText) findViewById(R.id.search_edit);
		routeBar = (RouteBar) findViewById(R.id.routeBar);
		search_main = (View) findViewById(R.id.search_main);
		pulltorefreshlistview = (PullToRefreshListView) findViewById(R.id.pulltorefreshlistview);
		cancel_search_button.setOnClickListener(this);
		search_edit.addTextChangedListener(this);
		flowLabelLay = (FlowLayout) findViewById(R.id.flowLabelLay);
		labelLay = (RelativeLayout) findViewById(R.id.labelLay);
		labelTips = (TextView) findViewById(R.id.labelTips);
		labelTips.setVisibility(View.GONE);
		back = (Button) findViewById(R.id.return_button);
		labelName = (TextView) findViewById(R.id.label_name);
		// The fragment needs an arguments bundle; a missing key reads as 0, which takes the
		// "onlinedisk" path everywhere.
		from = this.getArguments().getShort("key_form");
		if (from == 1) {
			// Labels are requested only for the share disk; the reply comes back through onFinsh
			// as getLabelList.
			getLabelData();
		}
		back.setOnClickListener(this);
		inputManager = (InputMethodManager) search_edit.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// search_main is made non-clickable so it takes no clicks of its own (setting a listener,
		// even null, makes a view clickable, so that comes first).
		search_main.setOnClickListener(null);
		search_main.setClickable(false);
	}

	/**
	 * @Title: searchFiles
	 * @Description: 搜索条件查询文件
	 * @param input
	 * @return void
	 */
	private void searchFiles(String input) {
		// The "searching" text is set first and then replaced by the search-hint text or by the
		// result count once the reply is handled.
		routeBar.setText(R.string.searching);
		// Only the empty string clears; any other input is sent to the server.
		if (input != null && input.equals("")) {
			// Cancelling first keeps a late reply from refilling the list that is cleared next.
			cancelSearchNet();
			searchAdapter.files.clear();
			searchAdapter.notifyDataSetInvalidated();
			pulltorefreshlistview.onRefreshComplete();
			routeBar.setText(R.string.search_file_hint);
		} else {
			/**
			 * 先取消之前的查询
			 */
			cancelSearchNet();
			if (from == 1) {
				searchNetFiles(input, "sharedisk");
			} else {
				searchNetFiles(input, "onlinedisk");
			}
		}
	}

	/**
	 * @Title: hideSearchSoftInput
	 * @Description: 隐藏搜索键盘
	 * @return void
	 */
	private void hideSearchSoftInput() {
		// Any view in the same window supplies a valid token; the cancel button is used here.
		inputManager.hideSoftInputFromWindow(
				cancel_search_button.getWindowToken(), 0);
	}

	/**
	 * Holds the views of one result row and is stored in the row's tag, so recycled rows skip
	 * findViewById.
	 */
	private class SearchHolder {
		private ImageView icon;
		private TextView name;
		private TextView path;
	}

	/**
	 * @ClassName: SearchAdapter
	 * @Description: 搜索列表适配器
	 */
	private class SearchAdapter extends BaseAdapter implements
			AdapterView.OnItemClickListener {

		/**
		 * Single result list shared with every onFinsh branch and onTextChanged; callers change it
		 * in place and then call notifyDataSetInvalidated.
		 */
		List<FileNewDTO> files = new ArrayList<FileNewDTO>();

		@Override
		public int getCount() {
			return files.size();
		}

		@Override
		public Object getItem(int position) {
			return files.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FileNewDTO fileDTO = (FileNewDTO) getItem(position);
			SearchHolder searchHolder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.favrites_files_item,
						parent, false);
				searchHolder = new SearchHolder();
				searchHolder.icon = (ImageView) convertView
						.findViewById(R.id.icon);
				searchHolder.name = (TextView) convertView
						.findViewById(R.id.item_name);
				searchHolder.path = (TextView) convertView
						.findViewById(R.id.item_path);
				convertView.setTag(searchHolder);
			} else {
				searchHolder = (SearchHolder) convertView.getTag();
			}
			// Icon choice: folders get the folder icon and a translated name, files without a
			// thumbnail get a type icon from the file name, and the rest load their thumbnail from
			// the server address joined with the thumb path.
			if (fileDTO.isFolder()) {
				searchHolder.icon.setImageDrawable(getResources().getDrawable(
						R.drawable.folder_icon48));
				translateRootFolderName(searchHolder, fileDTO);
			} else if (fileDTO.getThumb() == null
					|| fileDTO.getThumb().length() == 0) {
				searchHolder.icon.setImageDrawable(WelberenTools.getFileTypeIcon(
						getContext(), Tools.fileType(fileDTO.getFileName())));
			} else {
				imageLoader.displayImage(
						new ResourceServer(ServiceURL.getServiceURL())
								.getServerAddress() + fileDTO.getThumb(),
						searchHolder.icon, options);
			}
			// translateRootFolderName also rewrote the DTO's name, so this line still shows the
			// translated folder name.
			searchHolder.name.setText(fileDTO.getFileName());
			// The path text is formatted by disk type, share paths with convertSharePath and
			// personal paths with replacePersonalFilePath.
			if ("sharedisk"
					.equals(fileDTO.getFileType())) {
				searchHolder.path.setText(WelberenTools.convertSharePath(
						getContext(), fileDTO.getPath(), "/"));
			} else if ("onlinedisk"
					.equals(fileDTO.getFileType())) {
				searchHolder.path.setText(WelberenTools
						.replacePersonalFilePath(getContext(),
								fileDTO.getPath(), "/", 1));
			}
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The click position is reduced by one before indexing, so a tap reported at position
			// 1 reads files.get(0).
			FileNewDTO fileDTO = (FileNewDTO) getItem(position - 1);
			boolean isNoReadPermission = false;
			// Only share-disk items get a read-permission check; a true result shows a toast and
			// stops the click.
			if ("sharedisk"
					.equals(fileDTO.getFileType())) {
				isNoReadPermission = FileDTOPermissionCenter
						.getInstance()
						.showNoReadPermissionToast(getContext(),
								fileDTO.getPermissionDTO());
			}

			if (!isNoReadPermission) {
				if (fileDTO.isFolder()) {
					// Folders are not opened here; the request's reply comes back through onFinsh.
					FileTools.getChildFilesByFolder(fileDTO, SearchFragment.this);
				} else {
					// Unsupported file types only show a toast; supported ones hide the keyboard
					// and are opened with the disk type and the whole result list.
					if (FileSupport.supportFile(fileDTO.getFileGuid())) {
						hideSearchSoftInput();
						FileTools.openFiles(SearchFragment.this, fileDTO, from, files);
					} else {
						Tools.toast(getActivity(), R.string.non_suport_file);
					}

				}
			}
		}

	}

	/**
	 * @Title: setAdapter
	 * @Description: 初始化适配器
	 * @return void
	 */
	private void setAdapter() {
		// The adapter survives view recreation, so earlier results are kept and only the new
		// ListView is wired to it.
		if (searchAdapter == null) {
			searchAdapter = new SearchAdapter();
		}
		pulltorefreshlistview.setOnRefreshListener(this);
		pulltorefreshlistview.getRefreshableView()
				.setAdapter(
 searchAdapter);
		// The adapter also handles item clicks, so row lookups and clicks use the same files list.
		pulltorefreshlistview.getRefreshableView().setOnItemClickListener(
				searchAdapter);
		pulltorefreshlistview.getRefreshableView().setItemsCanFocus(false);
		pulltorefreshlistview.getRefreshableView().setChoiceMode(
				ListView.CHOICE_MODE_MULTIPLE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 禁用Activity的菜单
		enableActivityMenu(false);
		// When the field regains focus with text in it, the current query is run again.
		search_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (!search_edit.getText().toString().equals("")) {
						searchFiles(input_info);
						searchAdapter.notifyDataSetInvalidated();
						pulltorefreshlistview.onRefreshComplete();
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_button:
			// Leaves label-result mode, which hides the list and shows the label area again; the
			// label results stay in the adapter.
			isShowFileResultbyLabelUI(false);
			routeBar.setText(R.string.search_file_hint);
			break;
		case R.id.cancel_search_button:
			hideSearchSoftInput();
			// Hides the keyboard before leaving, the same way onBackPressed does.
			backFragment();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// A pull re-runs the current query; when it is "", searchFiles clears the list and ends
		// the refresh itself.
		searchFiles(input_info);
		hideSearchSoftInput();

	}

	/**
	 * @Title: searchNetFiles
	 * @Description: 查询文件
	 * @param nickName
	 * @param type
	 * @return void
	 */
	private void searchNetFiles(String nickName,  String type) {
		// A new task is built for each search because an AsyncTask instance can execute only once.
		entDiskAsyncTask = new EntDiskAsyncTask(this,
				com.galveza.status.constant.Operation.searchEntFile);

		entDiskAsyncTask.execute(ParamTool
				.getSearchParam(nickName, type));
	}

	/**
	 * @Title: cancelSearchNet
	 * @Description: 取消之前的查询
	 * @return void
	 */
	private void cancelSearchNet() {
		if (entDiskAsyncTask != null) {
			if (!entDiskAsyncTask.isCancelled()) {
				// cancel(true) allows the running worker thread to be interrupted; a task that is
				// already cancelled is left alone.
				entDiskAsyncTask.cancel(true);
			}
		}
	}

	@Override
	public void onFinsh(BaseDTO baseDTO,
			com.galveza.status.constant.Operation operation) {
		// Replies that arrive while the fragment is not resumed are dropped, including their list
		// invalidate and refresh completion.
		if (isResumed()) {
			FilesDTO filesDTO = null;
			List<FileNewDTO> templist;
			switch (operation) {
			// A text search replaces the whole list; with no hits the list is hidden and the label
			// area shown, and the route bar shows the count either way, for example 3 for three
			// files.
			case searchEntFile:
				filesDTO = (FilesDTO) baseDTO;
				templist = filesDTO.getFiles();
				if(searchAdapter.files!=null){
					searchAdapter.files.clear();
				}
				if (templist != null && templist.size() > 0) {
					labelLay.setVisibility(View.GONE);
					pulltorefreshlistview.setVisibility(View.VISIBLE);
					for (FileNewDTO fileNewDTO : templist) {
						searchAdapter.files.add(fileNewDTO);
					}
				} else {
					labelLay.setVisibility(View.VISIBLE);
					pulltorefreshlistview.setVisibility(View.GONE);
				}
				routeBar.setText(String.format(getString(R.string.search_result),
						searchAdapter.files.size()));
				break;
			case getLabelList:
				// The label list is stored and turned into chips; a reply of any other type is
				// ignored.
				if (baseDTO != null && baseDTO instanceof LabelsDTO) {
					LabelsDTO labelsDTO = (LabelsDTO) baseDTO;
					curLabelsDTO = labelsDTO;
					createLabelUI();
				}
				break;
			case searchFileByLabel:
				// A label search always switches to label-result mode and shows the list, even
				// when it returned no files.
				hideLoadingDailog();
				isShowFileResultbyLabelUI(true);
				filesDTO = (FilesDTO) baseDTO;
				templist = filesDTO.getFiles();
				if (searchAdapter.files != null) {
					searchAdapter.files.clear();
				}
				if (templist != null) {
					for (FileNewDTO fileNewDTO : templist) {
						searchAdapter.files.add(fileNewDTO);
					}
				}
				routeBar.setText(String.format(getString(R.string.search_result),
						searchAdapter.files.size()));
				break;
				case getFile:
				// For a folder, a stub holding only its parent id and the current disk type is
				// sent to getChildFilesByFolder, with this fragment again receiving the reply.
				if (baseDTO instanceof FileNewDTO) {
					FileNewDTO fileDTO = (FileNewDTO) baseDTO;
					if (fileDTO.isFolder()) {
						FileNewDTO parentFolderDTO = new FileNewDTO();
						parentFolderDTO.setFileId(fileDTO.getParentId());
						if(from ==1){
							parentFolderDTO.setFileType("sharedisk");
						}else{
							parentFolderDTO.setFileType("onlinedisk");
						}
						
						FileTools.getChildFilesByFolder(parentFolderDTO,
								SearchFragment.this);
					}
				}

				break;
				// The folder chain is handed to openFolder, which starts MainActivity at that
				// route.
				case getParentEntFoldersAndSelfByFolder:
					if(baseDTO instanceof  FilesDTO){
						FilesDTO filesDTO2 = (FilesDTO)baseDTO;
						openFolder(filesDTO2);
					}
				
				break;
			default:
				break;
			}
			// Every handled reply, whatever its operation, refreshes the list and ends any pull in
			// progress.
			searchAdapter.notifyDataSetInvalidated();
			pulltorefreshlistview.onRefreshComplete();
		}
	}

	/**
	 * 标签按钮的文件结果界面
	 */
	private void isShowFileResultbyLabelUI(boolean isShow) {
		// Switches between two modes: label results, with back button, label title and list; and
		// text search, with search field, cancel button and label area.
		if (isShow) {
			back.setVisibility(View.VISIBLE);
			search_edit.setVisibility(View.GONE);
			cancel_search_button.setVisibility(View.GONE);
			labelName.setVisibility(View.VISIBLE);
			pulltorefreshlistview.setVisibility(View.VISIBLE);
			labelLay.setVisibility(View.GONE);
			// pull刷新设置为null,否则进行下拉会触发pull刷新
			pulltorefreshlistview.setOnRefreshListener(null);
		} else {
			back.setVisibility(View.GONE);
			search_edit.setVisibility(View.VISIBLE);
			cancel_search_button.setVisibility(View.VISIBLE);
			pulltorefreshlistview.setVisibility(View.GONE);
			labelName.setVisibility(View.GONE);
			labelLay.setVisibility(View.VISIBLE);
			// Pull-to-refresh is restored only when returning to text-search mode.
			pulltorefreshlistview.setOnRefreshListener(this);
		}
	}

	@Override
	public void onError(BaseDTO baseDTO,
			com.galveza.status.constant.Operation operation) {
		if (isResumed()) {
			switch (operation) {
			case searchEntFile:
				// A failed text search marks the route bar and shows the toast chosen by the error
				// center for the returned error.
				routeBar.setText(R.string.search_fail);
				Tools.toast(getContext(), ErrorCenter.WelberenError.getErrorToast(baseDTO.getError()));
				break;
			case getLabelList:
				Tools.toast(getContext(), R.string.get_labellist_failed);
				break;
			case searchFileByLabel:
				// The dialog opened for the label search is closed here too, so it does not stay
				// on screen after a failure.
				hideLoadingDailog();
				Tools.toast(getContext(), R.string.search_file_bylabel_failed);
				break;
			
			default:
				break;
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the field directly rather than the callback's arguments, so it sees the full
		// current text.
		if (search_edit.getText() != null
				&& !search_edit.getText().toString().equals("")) {
			input_info = search_edit.getText().toString();
			Log.d("onTextChanged", input_info);
			// Same text as the last search, for example "abc" after "abc", starts nothing.
			if (!input_info.equals(save_input_info)) {
				save_input_info = input_info;
				searchFiles(input_info);

			}
		} else {
			/**
			 * 因为输入为空的时候，可能会执行完查询回调，再执行取消查询，所以把查询线程取消掉
			 */
			cancelSearchNet();
			routeBar.setText(R.string.search_file_hint);
			searchAdapter.files.clear();
			// Both values are reset so that typing the same text again starts a new search.
			input_info = "";
			save_input_info = "";
			pulltorefreshlistview.setVisibility(View.GONE);
			labelLay.setVisibility(View.VISIBLE);
		}
		// Runs for both branches, so a cleared field also empties the visible list.
		searchAdapter.notifyDataSetInvalidated();
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	protected boolean onBackPressed() {
		hideSearchSoftInput();
		backFragment();
		// Returning true marks the back press as handled here.
		return true;
	}
	@Override
	public boolean loadFragment(Class<?> clz, Bundle args) {
		// A null class returns false and changes nothing; otherwise args must be non-null, since
		// "isHide" is added to it before the fragment is placed in search_main.
		boolean ret = false;
		if (clz != null) {

			ret = true;
			Fragment fragment = Fragment.instantiate(getContext(), clz.getName());
			args.putBoolean("isHide", true);
			fragment.setArguments(args);
			// Added to the back stack, so Back removes the new fragment and shows the search view
			// again.
			getFragmentManager().beginTransaction().replace(R.id.search_main, fragment).addToBackStack(null).commit();
		}
		return ret;
	}
	protected void openLoadingDailog(int id, boolean isCan) {
		// An existing dialog is reused, and its message stays the one it was created with;
		// listener and cancel flag are set on every call.
		if (dialog == null) {
			dialog = new LoadingDialog(getActivity(), id);
		}
		dialog.setDialogBackListener(this);
		dialog.show();
		dialog.setCancel(isCan);

	}

	protected void hideLoadingDailog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public void dialogBack() {
		
	}

	@SuppressWarnings("unchecked")
	protected void openFolder(FilesDTO folders) {

		// The incoming files are taken as ordered from the deepest folder to the one just below
		// the root; after the root is appended, reversing gives a root-first route, so [B, A]
		// becomes [Root, A, B].
		try {
			if (from == 1) {

				ArrayList<RouteEntity> list = new ArrayList<RouteEntity>();
				for(int i=0;i<folders.getFiles().size();i++){
				
					FileNewDTO entFolderDTO = (FileNewDTO) folders.getFiles().get(i);
					String folderName = entFolderDTO.getFileName();
					// Only the last folder, the one just below the root, gets the translated
					// share-folder name when it is called "Share" in any case.
					if (i==folders.getFiles().size()-1&&"Share".equalsIgnoreCase(folderName)) {
						folderName = getString(R.string.share_folder);
						entFolderDTO.setFileName(folderName);
					}
					RouteEntity routeEntity = new RouteEntity(folderName,
							entFolderDTO);
					list.add(routeEntity);
				}
				RouteEntity routeEntity = new RouteEntity(
						getString(R.string.enterprise_files),
						WelberenTools.getEntRootFolderDTO(getContext()));
				list.add(routeEntity);
				Collections.reverse(list);
				// The route is stored under a fixed key before MainActivity starts with a command
				// code and a tab name.
				SaveRouteData.getInstance().getMap()
						.put("enterprise_main_data_list", list);
				Intent it = new Intent(getActivity(), MainActivity.class);
				it.putExtra("cmd",
						5);
				it.putExtra("show_disc_tab",
						"tab_enterprise_dis");
				getActivity().startActivity(it);

			} else {
				ArrayList<RouteEntity> list = new ArrayList<RouteEntity>();
				for(int i=0;i<folders.getFiles().size();i++){
					FileNewDTO entFolderDTO = (FileNewDTO) folders.getFiles().get(i);
					// On the personal branch every folder in the chain is passed through
					// getRootNameAlias and renamed in its DTO.
					String folderName = getRootNameAlias(entFolderDTO.getFileName(),entFolderDTO.isSysFolder());
					entFolderDTO.setFileName(folderName);
					RouteEntity routeEntity = new RouteEntity(folderName,
							entFolderDTO);
					list.add(routeEntity);
				}
				RouteEntity routeEntity = new RouteEntity(
						getString(R.string.self_files),
						WelberenTools.getPrivateRootFolderDTO(getContext()));
				list.add(routeEntity);
				Collections.reverse(list);
				SaveRouteData.getInstance().getMap()
						.put("personal_main_data_list", list);
				Intent it = new Intent(getActivity(), MainActivity.class);
				it.putExtra("cmd",
						6);
				it.putExtra("show_disc_tab",
						"tab_personal_disc");
				getActivity().startActivity(it);

			}
		} catch (Exception e) {
			// Any exception on either branch is only logged, so no activity is started.
			Log.i(TAG, e.getMessage());
		}

	}
	/**
	 * 
	* @Title: translateRootFolderName 
	* @Description: 根目录文件转义 
	* @param searchHolder
	* @param fileNewDTO 
	* @return void
	 */
	protected void translateRootFolderName(SearchHolder searchHolder,
			FileNewDTO fileNewDTO) {
		// Renames the DTO itself, so every later use of this item, such as opening it, sees the
		// translated name.
		fileNewDTO.setFileName(getRootNameAlias(fileNewDTO.getFileName(),fileNewDTO.isSysFolder()));
		searchHolder.name.setText(fileNewDTO.getFileName());
	}

	/**
	 * 翻译根目录名称
	 * @param realname
	 * @param isSys 是否是通用目录
	 * @return
	 */
	protected String getRootNameAlias(String realname,boolean isSys) {
		String alias = realname;
		// On the personal disk the alias table decides, with -1 meaning no alias; on any other
		// value of from, only a system folder named "Share" in any case is translated.
		if (from == 2) {//个人
			if (NameAlias.getAlias(realname) != -1) {
				alias = getString(NameAlias.getAlias(realname));
			}
		} else { //企业
			if(isSys && "Share".equalsIgnoreCase(realname)){
				alias = getString(R.string.share_folder);
			}
		}
		return alias;
	}
}
