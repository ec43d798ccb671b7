/*
 * Shows the labels available for one file as a list sorted by pinyin initial, with search, an A–Z
 * side bar, a strip of the file's chosen labels (at most three), an add-label dialog and
 * multi-select deletion. onCreate reads a FileNewDTO from the intent extra LABEL, builds the views
 * and asks FileTools for the label list, passing this activity as the AsyncTaskListener. Every
 * server reply comes back through onFinish or onError, switched on the Operation, and most replies
 * end by fetching the list again, which rebuilds the adapter. The adapter, SourceDateList,
 * curLabelsDTO and the label list inside fileNewDTO are shared by these callbacks. On leaving,
 * through the return button or back, modifyLables copies the adapter's chosen labels into
 * fileNewDTO and sends them with updateFileLabel.
 */
package com.galveza.android.app.ui.label;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.welberen.m.welberen.R;
import com.galveza.android.app.fragments.FileListToolsBar;
import com.galveza.android.app.fragments.disc.ClearEditText;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.FileTools;
import com.galveza.android.app.ui.WelberenBaseActivity;
import com.galveza.android.app.ui.dialog.AlertButtonDialog;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.android.widget.MenuBar;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.business.moudle.LabelDTO;
import com.galveza.business.moudle.LabelsDTO;
import com.galveza.status.constant.Operation;
import com.galveza.util.SeletedItemMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class LabelListActivity extends WelberenBaseActivity implements
		View.OnClickListener, ClearEditText.FocusListener, AsyncTaskListener,
		SortAdapter.PositionListener, SortAdapter.OnShowLabelChangeListener,
		SortAdapter.OnMultipleChoiceListener, SortAdapter.OnLabelListTitleChangeListener,
		CompoundButton.OnCheckedChangeListener, FileListToolsBar.Operationlistener,
		SortAdapter.OnShowToolsBarListener {
	private ClearEditText mClearEditText;
	/**
	 * Full sorted list built from the last successful getLabels reply; filterData always filters
	 * from this list, never from the list currently shown.
	 */
	private List<SortModel> SourceDateList;
	private LayoutInflater inflater;
	private View loading_view;

	// 根据拼音来排列ListView里面的数据类
	private PinyinComparator pinyinComparator;

	private TextView dialog;
	private ListView sortListView;
	private SideBar sideBar;
	private SortAdapter adapter;
	private ImageView addLabel;
	private ImageView empty_image;
	private TextView empty_content;
	private TextView empty_title;
	public static final String LABEL = "label";

	private TextView titleText;
	private TextView return_button;
	private TextView cancelSelect;
	private ToggleButton text_button;
	private View selectLabel;
	private TextView selectedTips;
	private TextView selected_label_tv1;
	private TextView selected_label_tv2;
	private TextView selected_label_tv3;

	private View main_title;
	private View resizeLay;
	private View empty_view;
	private ResizeLayout resize_layout;
	/**
	 * True while the list is in multi-select mode; onBackPressed uses it to decide whether back
	 * leaves that mode or leaves the screen.
	 */
	private boolean isShowCheckBox = false;
	/**
	 * Comes from the intent; when it is null no labels are fetched and the adapter stays null. Its
	 * label list is changed in place by the add dialog and by the updateFileLabel error path.
	 */
	private FileNewDTO fileNewDTO;

	public static final String TAG = "labelnum";

	/**
	 * Replaced by the adapter's own list whenever the adapter reports a selection change.
	 */
	private List<Integer> seletedList = new ArrayList<Integer>();
	private SeletedItemMap itemMap = new SeletedItemMap();

	/**
	 * Captured when deletion is requested, so the dialog's confirm callback deletes the labels
	 * selected at that moment.
	 */
	private List<LabelDTO> labelDTOList = null;
	/**
	 * Last getLabels reply, kept for the duplicate-name check in the add dialog.
	 */
	private LabelsDTO curLabelsDTO = null;

	private FileListToolsBar toolsbar;

	private String dialogTitle;
	private String dialogContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initViews looks up views, and initViews must run before
		// getData, because startloading uses loading_view.
		setContentView(R.layout.label_list);
		inflater = LayoutInflater.from(getBaseContext());
		fileNewDTO = (FileNewDTO) getIntent().getSerializableExtra(LABEL);
		initViews();
		// 获取已选中的标签数量以及各标签
		if (fileNewDTO != null)
			getData();
		super.onCreate(savedInstanceState);
	}

	private void getData() {
		// The request is asynchronous; the loading view shown next is hidden again by stoploading
		// in the getLabels branch of onFinish or onError.
		FileTools.getLabels(fileNewDTO, this);
		startloading();
	}

	private void startloading() {
		loading_view.setVisibility(View.VISIBLE);
	}

	private void stoploading() {
		loading_view.setVisibility(View.GONE);
		// The chosen-label strip stays hidden until the first reply arrives.
		selectLabel.setVisibility(View.VISIBLE);
	}

	/**
	 * With no rows, the empty view is added as a list footer, and the footer count check keeps it
	 * from being added twice; with rows, the footer is removed and the strips are shown. onFinish
	 * calls this before setAdapter, which older ListView versions require for footers.
	 */
	private void isShowEmptyView() {
		if (adapter != null) {
			if (adapter.getCount() == 0) {
				if (sortListView.getFooterViewsCount() == 0) {
					sortListView.addFooterView(empty_view);
				}
				selectLabel.setVisibility(View.GONE);
				resizeLay.setVisibility(View.GONE);
			} else {
				sortListView.removeFooterView(empty_view);
				selectLabel.setVisibility(View.VISIBLE);
				resizeLay.setVisibility(View.VISIBLE);
			}
		}
	}

	protected void setEmptyView() {
		// Inflated without a parent, so it stays detached until isShowEmptyView adds it to the
		// list.
		empty_view = inflater.inflate(R.layout.empty_view, null);
		empty_image = (ImageView) empty_view.findViewById(R.id.empty_image);
		empty_title = (TextView) empty_view.findViewById(R.id.empty_title);
		empty_content = (TextView) empty_view.findViewById(R.id.empty_content);
		empty_image.setImageResource(R.drawable.empty_label);
		empty_title.setText(R.string.no_labels);
		empty_content.setText(R.string.create_labels_show_here);
	}

	private void initViews() {

		setEmptyView();
		// 入口控件
		return_button = (TextView) findViewById(R.id.return_button);
		cancelSelect = (TextView) findViewById(R.id.cancel_selected_button);
		text_button = (ToggleButton) findViewById(R.id.all_selected_button);
		// 已选中的标签
		selectLabel = findViewById(R.id.selectLabel);

		resizeLay = findViewById(R.id.resize_layout);
		// Hidden until a nonempty label list arrives.
		resizeLay.setVisibility(View.GONE);
		return_button.setVisibility(View.VISIBLE);
		return_button.setOnClickListener(this);
		cancelSelect.setOnClickListener(this);
		text_button.setOnCheckedChangeListener(this);
		cancelSelect.setText(R.string.cancel);
		addLabel = (ImageView) findViewById(R.id.addLabel);
		addLabel.setOnClickListener(this);

		pinyinComparator = new PinyinComparator();
		loading_view = (View) findViewById(R.id.loading_view);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		selectedTips = (TextView) findViewById(R.id.selectedTips);
		selected_label_tv1 = (TextView) findViewById(R.id.selected_label_tv1);
		selected_label_tv2 = (TextView) findViewById(R.id.selected_label_tv2);
		selected_label_tv3 = (TextView) findViewById(R.id.selected_label_tv3);

		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		mClearEditText = (ClearEditText) findViewById(R.id.search_edit);

		resize_layout = (ResizeLayout) findViewById(R.id.activityRoot);

		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText(R.string.label);

		// The tools bar reports its buttons back to this activity through the Operationlistener
		// methods below; only onDeleteLabels does anything.
		toolsbar = new FileListToolsBar(this, (MenuBar) findViewById(R.id.bottom_toolsBar), this);

		loadBottomToolsBar();
		resize_layout.setOnResizeListener(new ResizeLayout.OnResizeListener() {

			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				// 如果键盘弹出则隐藏A~Z的快速导航侧边栏
				if (h < oldh)
					sideBar.setVisibility(View.INVISIBLE);
				else
					sideBar.setVisibility(View.VISIBLE);
			}

		});
		// 设置右侧触摸监听在右侧中央显示选中字母
		sideBar.setTextView(dialog);
		// Starts hidden; only the resize listener ever makes it visible.
		sideBar.setVisibility(View.GONE);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				if (adapter != null) {
					// 该字母首次出现的位置
					int position = adapter.getPositionForSection(s.charAt(0));
					// -1 means no label sorts under the touched letter, so the list keeps its
					// position.
					if (position != -1) {
						sortListView.setSelection(position);
					}
				}
			}
		});
		mClearEditText.setFocusListener(this);
		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Typing has no effect until the first getLabels reply has created the adapter.
				if (adapter != null) {
					filterData(s.toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	/**
	 * true switches the title bar to selection mode (cancel and select-all instead of return and
	 * add) with a count of 0 in the title; false restores normal mode. notifyDataSetInvalidated
	 * makes every row redraw with or without its checkbox.
	 */
	public void isShowCheckUI(boolean flag) {
		if (flag) {
			isShowCheckBox = true;
			return_button.setVisibility(View.GONE);
			addLabel.setVisibility(View.GONE);
			cancelSelect.setVisibility(View.VISIBLE);
			text_button.setVisibility(View.VISIBLE);
			setTitle(String.format(
					getResources().getString(R.string.select_checkbox), "0"));
			if (adapter != null) {
				adapter.setShowCheckBox(isShowCheckBox);
				adapter.notifyDataSetInvalidated();
			}
		} else {
			isShowCheckBox = false;
			return_button.setVisibility(View.VISIBLE);
			addLabel.setVisibility(View.VISIBLE);
			cancelSelect.setVisibility(View.GONE);
			text_button.setVisibility(View.GONE);
			// onCheckedChanged ignores this call because the button is not pressed, so it does not
			// unselect rows.
			text_button.setChecked(false);
			setTitle(String.format(getResources()
					.getString(R.string.label)));
			if (adapter != null) {
				adapter.setShowCheckBox(isShowCheckBox);
				adapter.notifyDataSetInvalidated();
			}
		}
	}

	private void setTitle(String text) {
		titleText.setText(text);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		// A label matches if its name contains the query case-insensitively, or its cn2py
		// conversion or getSelling result starts with the uppercased query. For example, the query
		// "work" matches "Homework" through the contains test. An empty query uses SourceDateList
		// itself, so the sort below then reorders the source list in place.
		List<SortModel> filterDateList = new ArrayList<SortModel>();

		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : SourceDateList) {
				String name = sortModel.getName();
				if (name.toUpperCase(Locale.getDefault()).indexOf(
						filterStr.toString().toUpperCase(Locale.getDefault())) != -1
						|| CharacterParser.cn2py(name)
								.startsWith(
										filterStr.toString().toUpperCase(
												Locale.getDefault()))
						|| CharacterParser
								.getInstance()
								.getSelling(name)
								.toUpperCase(Locale.getDefault())
								.startsWith(
										filterStr.toString().toUpperCase(
												Locale.getDefault()))) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}

	@Override
	public void showSideBar() {
	}

	@Override
	public void hideSideBar() {
	}

	@Override
	public void onClick(View v) {
		// Return sends the chosen labels and finishes with RESULT_OK without waiting for the
		// update reply. Cancel leaves selection mode and clears both the local list and the
		// adapter's selection map. Add is refused once the file already has three chosen labels.
		switch (v.getId()) {
		case R.id.return_button:
			modifyLables();
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.cancel_selected_button:
			isShowCheckUI(false);
			if (selectLabel != null) {
				seletedList.clear();
			}
			if (adapter != null) {
				adapter.getMultipleSeletedItemMap().unSeleteAll();
			}
			break;
		case R.id.addLabel:
			if (adapter != null && adapter.getLabelsDTO() != null) {
				if (adapter.getLabelsDTO().size() == 3)
					Tools.toast(LabelListActivity.this,
							R.string.choose_filelabel_num_beyond3);
				else
					addLabel();
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onFinsh(BaseDTO result, Operation operation) {
		switch (operation) {
		case getLabels:
			if (this.isDisplay()) {
				stoploading();
				if (result != null && result instanceof LabelsDTO) {
					LabelsDTO labelsDTO = (LabelsDTO) result;
					curLabelsDTO = labelsDTO;
					if (labelsDTO != null && labelsDTO.getLabels() != null) {
						// 根据a-z进行排序源数据
						SourceDateList = filledData(labelsDTO.getLabels());
						Collections.sort(SourceDateList, pinyinComparator);
						// A new adapter is made for every getLabels reply, so the chosen labels
						// shown always start again from fileNewDTO's label list.
						adapter = new SortAdapter(LabelListActivity.this,
								SourceDateList);
						adapter.setLabelsDTO(fileNewDTO.getLabels());
						adapter.setShowLabelChangeListener(this);
						adapter.setOnMultipleChoiceListener(this);
						adapter.setOnLabelListTitleChangeListener(this);
						adapter.setOnShowToolsBarListener(this);
						adapter.setPostListener(this);
						isShowEmptyView();
						sortListView.setAdapter(adapter);
						showSelectedLabels();
						sortListView.getFirstVisiblePosition();
					}
				}
			}
			break;
		case updateFileLabel:
			if (this.isDisplay()) {
				hideLoadingDailog();
				Tools.toast(getBaseContext(), R.string.add_filelabel_success);
				// Fetches the list again so the newly added label shows up in it.
				FileTools.getLabels(fileNewDTO, this);
			}
			break;
		case deleteLabel:
			if (this.isDisplay()) {
				Tools.toast(getBaseContext(), R.string.delete_filelabel_success);
				FileTools.getLabels(fileNewDTO, this);
				hideLoadingDailog();
			}
			break;
		case deleteLabels:
			if (this.isDisplay()) {
				Tools.toast(getBaseContext(), R.string.delete_filelabel_success);
				FileTools.getLabels(fileNewDTO, this);
				isShowCheckUI(false);
				// The old adapter is still in place here, because the fetch just started finishes
				// later; its chosen labels lose any that were deleted.
				adapter.setLabelsDTO(compareDeleteLabel());
				showSelectedLabels();
				hideLoadingDailog();
			}
			break;
		}
	}

	/**
	 * Fills the three TextViews in order from the adapter's chosen labels. For example, two chosen
	 * labels show tv1 and tv2 and hide tv3; labels beyond the third are not shown. The adapter
	 * must exist when this is called.
	 */
	private void showSelectedLabels() {
		List<LabelDTO> list = adapter.getLabelsDTO();
		List<TextView> listTv = new ArrayList<TextView>();
		listTv.add(selected_label_tv1);
		listTv.add(selected_label_tv2);
		listTv.add(selected_label_tv3);

		if (list != null && list.size() > 0) {
			int i = 0;
			while (i < listTv.size()) {
				if (i < list.size() && list.get(i) != null) {
					listTv.get(i).setText(list.get(i).getLabelName());
					listTv.get(i).setVisibility(View.VISIBLE);
				} else {
					listTv.get(i).setVisibility(View.GONE);
				}
				i++;
			}
			listTv.clear();
			selectedTips.setText(R.string.selected_label_tips);
		} else {
			for (TextView list1 : listTv) {
				list1.setVisibility(View.GONE);
			}
			selectedTips.setText(R.string.selected_label_empty);
		}

	}

	/**
	 * 为ListView填充数据
	 */
	private List<SortModel> filledData(List<LabelDTO> date) {
		// The sort letter is the cn2py conversion of the name's first character when that is a
		// single capital A–Z, otherwise "#". For example, an empty or null name goes under "#".
		List<SortModel> mSortList = new ArrayList<SortModel>();
		for (int i = 0; i < date.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(date.get(i).getLabelName());
			sortModel.setLabeId(date.get(i).getLabelId());
			// 汉字转换成拼音
			String sortString = date.get(i).getLabelName();
			if (sortString != null && sortString.length() > 0)
				sortString = CharacterParser.cn2py(sortString.substring(0, 1));
			if (sortString != null && sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString);
			} else {
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;

	}

	@Override
	public void onError(BaseDTO result, Operation operation) {
		switch (operation) {
		case getLabels:
			if (this.isDisplay()) {
				stoploading();
				Tools.toast(getBaseContext(), R.string.get_labellist_failed);
				selectLabel.setVisibility(View.GONE);
			}
			break;
		case updateFileLabel:
			if (this.isDisplay()) {
				Tools.toast(getBaseContext(), R.string.add_filelabel_failed);
				// Drops the last entry of the file's label list, which is where the add dialog
				// appends the new label before sending it.
				if (fileNewDTO.getLabels() != null)
					fileNewDTO.getLabels().remove(fileNewDTO.getLabels().size() - 1);
				hideLoadingDailog();
			}
			break;
		case deleteLabel:
			if (this.isDisplay()) {
				Tools.toast(getBaseContext(), R.string.delete_filelabel_failed);
				hideLoadingDailog();
			}
			break;
		case deleteLabels:
			if (this.isDisplay()) {
				// On a permission error the selection is cleared as well; with any other error the
				// selection is kept. Either way the screen leaves selection mode.
				if (result.getError().equals("errorNoPermission")) {
					Tools.toast(getBaseContext(), R.string.can_not_delete_other_labels);
					if(adapter != null)
						adapter.getMultipleSeletedItemMap().unSeleteAll();
				} else 	{
					Tools.toast(getBaseContext(), R.string.delete_filelabel_failed);
				}
				isShowCheckUI(false);
				hideLoadingDailog();
			}
			break;
		}
	}

	@Override
	public void setCurPosition(String curPosLetter) {
	}

	@Override
	public void onShowLabelChange() {
		showSelectedLabels();
	}

	public SortAdapter getAdapter() {
		if (adapter != null)
			return adapter;
		else
			return null;
	}

	@Override
	public void onMultipleChoice() {
		isShowCheckUI(true);
	}

	// 修改标签标题
	@Override
	public void onLabelListTitleChange() {
		if (adapter != null) {
			seletedList = adapter.getSeletedList();
			itemMap = adapter.getMultipleSeletedItemMap();
		}
		int size = seletedList.size();
		setTitle(String.format(
				getResources().getString(R.string.select_checkbox), size));
		if (size == adapter.getCount()) {
			text_button.setChecked(true);
		} else {
			text_button.setChecked(false);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// isPressed screens out calls made by setChecked in code, such as from
		// onLabelListTitleChange or isShowCheckUI, so only a tap by the user selects or unselects
		// every row.
		if (buttonView.isPressed())
			enableAllSelected(isChecked);
	}

	protected void enableAllSelected(boolean isChecked) {
		if (itemMap != null && adapter != null) {
			if (isChecked) {
				// Marks rows 0 to getCount, so every row is selected; the title then shows the
				// map's size.
				adapter.getMultipleSeletedItemMap().seleteAll(0,
						adapter.getCount());
			} else {
				adapter.getMultipleSeletedItemMap().unSeleteAll();
			}
			adapter.notifyDataSetInvalidated();
			int size = adapter.getMultipleSeletedItemMap().getSize();
			setTitle(String.format(
					getResources().getString(R.string.select_checkbox), size));
		}

	}

	@Override
	public void onBackPressed() {
		// In selection mode, back only leaves that mode; otherwise the labels are sent before the
		// activity closes, though unlike the return button no result code is set.
		if (isShowCheckBox) {
			isShowCheckUI(false);
			if (selectLabel != null) {
				seletedList.clear();
			}
			if (adapter != null) {
				adapter.getMultipleSeletedItemMap().unSeleteAll();
			}
		} else {
			modifyLables();
			super.onBackPressed();
		}

	}

	private void addLabel() {
		showAddLabelDialog();
	}

	private void modifyLables() {
		// When the adapter is null, for example after a failed load, fileNewDTO's own label list
		// is sent unchanged. fileNewDTO must not be null here.
		if (adapter != null) {
			fileNewDTO.setLabels(adapter.getLabelsDTO());
		}
		updateNetLabel();
	}

	private void updateNetLabel() {
		if (fileNewDTO.getLabels() != null)
			FileTools.updateFileLabel(fileNewDTO, fileNewDTO.getLabels(), this);

	}

	private void showAddLabelDialog() {
		final AlertButtonDialog dialog = new AlertButtonDialog(this, getResources()
				.getString(R.string.add_filecomment_title), true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		// The edit field is looked up after show(), once the dialog's layout is in place.
		final EditText editText = (EditText) dialog.findViewById(R.id.dialog_edit);
		editText.setHint(R.string.labelname_length_limit);
		checkLabelLength(editText);
		dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
			public void onClick() {
				String newName = editText.getText().toString();
				boolean isNameFormat = checkForm("", newName);
				if (isNameFormat) {
					// 如果保存时label标签已经超过3个，吐气
					if (fileNewDTO.getLabels().size() >= 3) {
						Tools.toast(LabelListActivity.this,
								R.string.label_num_beyond_3);
					} else {
						// The loading dialog stays open until the updateFileLabel reply, except on
						// a duplicate name, where it is closed right away.
						openLoadingDailog(R.string.adding_label, false);
						LabelDTO labelDTO = new LabelDTO();
						labelDTO.setLabelName(newName);
						labelDTO.setCreaterId(UserPreferences.getUserId());
						// Duplicate names are found by exact, case-sensitive comparison with the
						// last fetched list, so "Work" and "work" are both allowed.
						if (!isInCurLabelList(curLabelsDTO, labelDTO)) {
							fileNewDTO.getLabels().add(labelDTO);
							updateNetLabel();
						} else {
							Tools.toast(getBaseContext(),
									R.string.label_exist_list);
							hideLoadingDailog();
						}
					}
				}
				hideSearchSoftInput(editText);
				dialog.cancel();
			}
		});
		dialog.setCancelClickListener(new AlertButtonDialog.OnCancelClickListener() {
			public void onClick() {
				hideSearchSoftInput(editText);
				dialog.cancel();
			}
		});

	}

	/**
	 * Returns false when no list has been fetched yet.
	 */
	private boolean isInCurLabelList(LabelsDTO labelsDTO, LabelDTO labelDTO) {
		if (labelsDTO != null && labelsDTO.getLabels() != null) {
			List<LabelDTO> labelList = labelsDTO.getLabels();
			for (LabelDTO item : labelList) {
				if (item.getLabelName().equals(labelDTO.getLabelName())) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean checkForm(String originalName, String newName) {
		// Whitespace-only names are rejected before validateFileName is tried; each failure shows
		// its own toast.
		boolean isNameFormat = false;
		// 输入框不为空
		if (newName == null || newName.trim().equals("")) {
			Tools.toast(this, R.string.name_not_null);
		} else {
			// 文件名格式不合法
			if (!Tools.validateFileName(newName)) {
				Tools.toast(this, R.string.name_illegal);
			}
			else {
				isNameFormat = true;
			}
		}
		return isNameFormat;
	}

	/**
	 * 限制标签长度
	 * @param editText
	 */
	private void checkLabelLength(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {
			private int editStart;
			private int editEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				editStart = editText.getSelectionStart();
				editEnd = editText.getSelectionEnd();
				char tmp_char;
				
				int len = 0;
				String str = editText.getText().toString();
				for (int i = 0; i < str.length(); i++) {
					tmp_char = str.charAt(i);
					if (isChinese(tmp_char)) {
						len += 2;
					} else {
						len += 1;
					}
				}
				if (len > 14) {
					s.delete(editStart - 1, editEnd);
					editStart--;
					editEnd--;
				}

			}

		});

	}

	// 中文字符及中文标点按两个长度计算
	private boolean isChinese(char a) {
		// Full-width forms and general punctuation also count double, not only CJK ideographs.
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(a);
		return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
				|| ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
	}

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
	public void onDeleteLabels() {

		// The tools bar is disabled before anything else; if the adapter is null it stays disabled
		// and no dialog appears.
		toolsbar.enabledToolsBar(false);
		labelDTOList = new ArrayList<LabelDTO>();
		if (adapter != null) {
			labelDTOList = adapter.getMultipleDeleteLabels();
			dialogTitle = this.getString(R.string.delete_filelabel_title);
			dialogContent = this.getString(R.string.delete_filelabel_content);
			final AlertButtonDialog canelDialog = new AlertButtonDialog(this,
					dialogTitle, dialogContent);
			canelDialog
					.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {

						@Override
						public void onClick() {
							openLoadingDailog(R.string.deleting_label, false);
							// Sends the whole captured list in one request; the reply comes back
							// as deleteLabels.
							FileTools.deleteLabels(labelDTOList, LabelListActivity.this);
							canelDialog.dismiss();
						}
					});
			canelDialog.show();
		}

	}


	@Override
	public void onCopy2OTHER() {
	}

	/**
	 * Removes from the adapter's chosen labels each one whose name matches a label selected for
	 * deletion, and returns that same list changed in place. For example, chosen [A, B, C] with B
	 * deleted gives [A, C]. The break ends the inner loop right after each removal, so that loop
	 * never continues over the list it has just changed.
	 */
	public List<LabelDTO> compareDeleteLabel() {
		List<LabelDTO> curLabelDTOs = adapter.getLabelsDTO();
		List<LabelDTO> multipleDeleteDTOs = adapter
				.getMultipleDeleteLabels();
		if (multipleDeleteDTOs != null && curLabelDTOs != null) {
			if (curLabelDTOs.size() > 0) {
				for (LabelDTO mdto : multipleDeleteDTOs) {
					for (LabelDTO ldto : curLabelDTOs) {
						if (ldto.getLabelName().equals(mdto.getLabelName())) {
							curLabelDTOs.remove(ldto);
							break;
						}
					}
				}

			}
		}
		return curLabelDTOs;

	}

	@Override
	public void onDelete() {

	}

	@Override
	public void onOffileFiles() {

	}

	@Override
	public void onSharePer() {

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
	public void onSeleteAllFiles(boolean is) {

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
	public void onShowToolsBar() {
		if (adapter != null) {
			if (adapter.getIsShowToolsBar())
				toolsbar.enabledToolsBar(true);
			else
				toolsbar.enabledToolsBar(false);
		}
	}

	protected void loadBottomToolsBar() {
		// Skipped while toolsbar is null; initViews creates the tools bar just before calling
		// this.
		if (toolsbar != null)
			toolsbar.load((short) 11);
	}

}
