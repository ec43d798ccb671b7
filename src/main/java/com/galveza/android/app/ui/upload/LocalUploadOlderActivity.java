/*
 * Shows a browsable list of the external storage directory, with folders first and then files,
 * each sorted by name, and returns the absolute paths of the checked files to the caller. Tapping
 * an entry sends its path through getFileList: a folder reloads the list through loadData and
 * pushes a route-bar entry, while a file toggles its selection. Back navigation walks up from
 * mFilePath until the storage root, then finishes. Selected rows are stored in selectedItemMap by
 * list index, so every reload resets the selection. Image and mp4 rows load thumbnails
 * asynchronously into icons guarded by a path tag.
 */
package com.galveza.android.app.ui.upload;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;
import com.welberen.m.welberen.R;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.ui.WelberenBaseActivity;
import com.galveza.android.app.ui.dialog.AlertButtonDialog;
import com.galveza.android.support.FileSupport;
import com.galveza.android.tools.Tools;
import com.galveza.android.widget.RouteBar;
import com.galveza.android.widget.RouteEntity;
import com.galveza.util.DateUtil;
import com.galveza.util.FileUtil;
import com.galveza.util.SeletedItemMap;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalUploadOlderActivity extends WelberenBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, SeletedItemMap.SeletedItemMapListener {
	private ListView localUploadListView;
	private RouteBar routeBar;
	/**
	 * Rows currently shown, read directly by the adapter; each map holds the KEY_TITLE name,
	 * "filePath", "fileDate" in millis, "fileSize" (-1 for folders) and a "fileImage" drawable.
	 */
	private List<Map<String, Object>> dataList;
	/**
	 * Path of the last tapped entry, file or folder; returnBack derives the folder to show from
	 * it.
	 */
	private String mFilePath;
	public static final String KEY_TITLE = "fileName"; // 标题
	public static final String KEY_UPLOADPATH = "uploadPath"; //上传路径
	public static final String KEY_BUTTONTEXT = "ButtonText"; //上传按钮文字
	public static final String KEY_MULTIPLECHOICE = "MultipleChoice"; //是否支持多选
	public static final String KEY_SHOWSELECTALL = "ShowSelectAll"; //是否支持全选功能
	/**
	 * Result extra under which the selected absolute paths are returned with RESULT_OK.
	 */
	public static final String KEY_LOCALFILESELECTLIST = "LocalFileSelectList";
	public static final int LOCALUPLOADACTIVITY_REQUESTCODE = 1;
	private TextView returnButton;
	private Button uploadButton;
	private Button set_pwd_button;
	private String uploadPassword;
	private Button select_all_button;
	private TextView uploadPathTextView;
	private TextView fileNameText;
	protected SeletedItemMap selectedItemMap = new SeletedItemMap(this);
	/**
	 * True while the storage root is shown, so back finishes the activity instead of going up.
	 */
	private boolean isRoot = false;
	private boolean isSelectAll;
	/**
	 * Index of the first non-folder row, set by hasFile; because folders sort first, the row count
	 * minus this is the number of selectable files, e.g. 3 folders and 5 files give 3, and 8 - 3 =
	 * 5. It is left unchanged when a list holds no file.
	 */
	private int filePosition;
	private boolean isMultipleChoice;
	private boolean isShowSelectAll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_older_upload);
		initUI();

	}

	private void initUI() {
		findUI();

		isRoot = true;

		returnButton.setOnClickListener(this);
		uploadButton.setOnClickListener(this);
		set_pwd_button.setOnClickListener(this);
		select_all_button.setOnClickListener(this);
		// The same button toggles an access password for enterprise uploads and acts as cancel
		// otherwise; onClick branches on the same test.
		if (isUploadToEnterprise()) {
			set_pwd_button.setText(R.string.linksetting_pwd);
		} else {
			set_pwd_button.setText(R.string.cancel);
		}
		// Without an upload path extra the path label is hidden.
		String uploadPath = getIntent().getStringExtra(KEY_UPLOADPATH);
		if (uploadPath == null) {
			uploadPathTextView.setVisibility(View.GONE);
		} else {
			uploadPathTextView.setText(uploadPath);
		}
		String fileName = getIntent().getStringExtra(KEY_TITLE);

		fileNameText.setText(fileName);

		File sdcardFile = Environment.getExternalStorageDirectory();

		dataList = getFileList(sdcardFile);

		// Created after dataList is filled because getCount reads that field.
		localUploadAdapter = new LocalUploadAdapter(this);

		localUploadListView.setAdapter(localUploadAdapter);

		localUploadListView.setOnItemClickListener(this);
		
		// The select-all button defaults to shown but appears only if the list has a file; hasFile
		// also sets filePosition here.
		isShowSelectAll = getIntent().getBooleanExtra(KEY_SHOWSELECTALL, true);
		showSelectAllBtn(dataList, isShowSelectAll);
		setSelectAllText();
		
		String buttonText=getIntent().getStringExtra(KEY_BUTTONTEXT);
		setUploadText(buttonText);
		
		// Defaults to true; when false, each tap or check clears earlier selections before
		// recording the new one.
		isMultipleChoice=getIntent().getBooleanExtra(KEY_MULTIPLECHOICE, true);
	}

	private void findUI() {
		returnButton = (TextView) findViewById(R.id.return_button);
		uploadButton = (Button) findViewById(R.id.upload_button);
		set_pwd_button = (Button) findViewById(R.id.set_pwd_button);
		select_all_button = (Button) findViewById(R.id.select_all_button);
		localUploadListView = (ListView) findViewById(R.id.local_upload_list);
		routeBar = (RouteBar) findViewById(R.id.routeBar);
		uploadPathTextView = (TextView) findViewById(R.id.upload_path_text);
		fileNameText = (TextView) findViewById(R.id.fileNameText);//返回键上的文件标题
	}

	/**
	 * 判断是否上传到企业网盘
	 * 如果是true为企业网盘
	 */
	private boolean isUploadToEnterprise() {
		// A missing extra defaults to 1, so only an explicit 0 means enterprise.
		int uploadTo = getIntent().getIntExtra("key_upload_to", 1);
		return uploadTo == 0;
	}

	/**
	 * Returns null when pfile is not a directory, which callers use to tell a tapped file from a
	 * folder; otherwise dot-prefixed entries are skipped and folders precede files. If listFiles
	 * returns null the result is an empty list.
	 */
	private List<Map<String, Object>> getFileList(File pfile) {
		List<Map<String, Object>> tempList = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> tempFileList = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> tempDirList = new ArrayList<Map<String, Object>>();
		if (!pfile.isDirectory()) {
			tempList = null;
		} else {
			if (!pfile.exists()) {
				pfile.mkdir();
			}
			// 不显示隐藏文件
			File[] files = pfile.listFiles(new FilenameFilter() {

				public boolean accept(File dir, String filename) {
					return !filename.startsWith(".");
				}
			});
			if (files != null) {
				for (File curfile : files) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put(KEY_TITLE, curfile.getName());
					map.put("filePath", curfile.getAbsolutePath());
					map.put("fileDate", curfile.lastModified());
					Drawable fileImage;
					if (curfile.isDirectory()) {
						fileImage = getResources().getDrawable(
								R.drawable.folder_icon48);
						// -1 marks a folder; hasFile, getView and the select-all logic all test
						// for it.
						map.put("fileSize", (long) -1);
						map.put("fileImage", fileImage);
						tempDirList.add(map);
					} else {
						fileImage = WelberenTools.getFileTypeIcon(
								getBaseContext(),
								Tools.fileType(curfile.getName()));
						map.put("fileSize", curfile.length());
						map.put("fileImage", fileImage);
						tempFileList.add(map);
					}
				}
				Collections.sort(tempDirList, fileNameComparator);
				Collections.sort(tempFileList, fileNameComparator);
				tempList.addAll(tempDirList);
				tempList.addAll(tempFileList);
			}
		}
		return tempList;

	}

	/**
	 * Orders by case-sensitive String.compareTo on the title, so "B.txt" sorts before "a.txt".
	 */
	public Comparator<Map<String, Object>> fileNameComparator = new Comparator<Map<String, Object>>() {
		public int compare(Map<String, Object> object1,
				Map<String, Object> object2) {
			return (String.valueOf(object1.get(KEY_TITLE))
					.compareTo(String.valueOf(object2.get(KEY_TITLE))));
		}
	};

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_button: {
			this.returnBack();
		}
			break;
		case R.id.select_all_button: {
			if (isSelectAll) {// 取消全选
				selectedItemMap.unSeleteAll();
				isSelectAll = false;
			} else {// 全选
				// Passes filePosition and the row count, the same bounds the item handlers use to
				// decide that every file is checked.
				selectedItemMap
						.seleteAll(filePosition, localUploadAdapter.getCount());
				isSelectAll = true;
			}
			// Redraws rows so checkboxes and backgrounds match the new selection.
			this.localUploadAdapter.notifyDataSetChanged();
			setSelectAllText();
		}
			break;
		case R.id.set_pwd_button: {
			if (isUploadToEnterprise()) {
				// A non-empty password means one is set, so the button clears it; otherwise the
				// dialog asks for one.
				if (uploadPassword != null && !"".equals(uploadPassword)) {
					uploadPassword = "";
					set_pwd_button.setText(R.string.linksetting_pwd);
					Tools.toast(this, R.string.cancel_access_pwd_success);
				} else {
					showDialog();
				}
			} else {
				finish();
			}
		}
			break;
		case R.id.upload_button: {
			// Positions index the current dataList; they stay valid because loadData resets the
			// selection whenever the list is replaced.
			List<Integer> mSeletedIntSet = selectedItemMap.getSeleted();
			if (mSeletedIntSet.isEmpty()) {
				// 没有选中文件
				Tools.toast(this, R.string.file_not_select);
				return;
			}

			ArrayList<String> filelist = new ArrayList<String>();
			for (Integer position : mSeletedIntSet) {
				Map<String, Object> map = (Map<String, Object>) localUploadAdapter
						.getItem(position);
				filelist.add((String) (map.get("filePath")));
			}
			Intent intent = new Intent();
			intent.putStringArrayListExtra(KEY_LOCALFILESELECTLIST, filelist);
			setResult(RESULT_OK, intent);
			this.finish();
		}
			break;
		default: {
		}
			break;
		}
	}

	private void showDialog() {
		final AlertButtonDialog dialog = new AlertButtonDialog(this, getResources().getString(R.string.linksetting_pwd), true, true,
				getString(R.string.set_access_pwd_hint));
		dialog.setCanceledOnTouchOutside(false);
		dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {

			public void onClick() {
				EditText dialog_edit = (EditText) dialog
						.findViewById(R.id.dialog_edit);
				String pwd = dialog_edit.getEditableText().toString();// 拿到输入框的提取密码
				// Only 4 to 6 characters are accepted, e.g. "123" is rejected with the hint and
				// the dialog stays open, "1234" is stored.
				if (pwd.length() < 4 || pwd.length() > 6) {// 如果少于4位或者大于6位不让关闭Dialog
					Tools.toast(LocalUploadOlderActivity.this, R.string.set_access_pwd_hint);
				} else {
					uploadPassword = pwd;
					set_pwd_button.setText(R.string.cancel_setting);
					Tools.toast(LocalUploadOlderActivity.this,
							R.string.set_access_pwd_success);
					dialog.dismiss();

				}
			}

		});
		dialog.show();
	}

	/**
	 * 返回上一级操作
	 */
	private void returnBack() {
		// 返回上一级页面
		if (!isRoot) {
			File curFile = new File(mFilePath);
			List<Map<String, Object>> dataList = null;
			// A folder path, or a vanished path not in the shown list, is the shown folder, so its
			// parent is loaded; otherwise mFilePath is a file tapped inside the shown folder, so
			// the grandparent is loaded. E.g. after opening /sdcard/Docs and tapping a.txt, back
			// lists /sdcard.
			if (curFile.isDirectory() || (!curFile.exists() && !isListed(mFilePath))) {
				dataList = getFileList(curFile.getParentFile());
				mFilePath = curFile.getParent();
			} else {
				dataList = getFileList(curFile.getParentFile().getParentFile());
				mFilePath = curFile.getParentFile().getParent();
			}

			// Null means the target is not a directory; then nothing changes.
			if (dataList != null) {
				loadData(dataList);
				routeBar.previousToColleague();
				// Reaching the storage root (case-insensitive) sets isRoot so the next back
				// finishes.
				if (mFilePath
						.equalsIgnoreCase(Environment
								.getExternalStorageDirectory().getAbsolutePath())) {
					isRoot = true;// 已经是根目录
				}
			}
		} else {
			finish();
		}
	}

	/**
	 * Exact filePath match against the rows currently shown.
	 */
	private boolean isListed(String path) {
		for (Map<String, Object> map : this.dataList) {
			if (path.equals(map.get("filePath"))) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onBackPressed() { // 按下回退键执行返回页面操作
		this.returnBack();
	}

	/**
	 * 加载点击文件夹下的列表显示
	 * 
	 * @param dataList
	 *            list列表
	 */
	private void loadData(List<Map<String, Object>> dataList) {
		// Row indices change with the new list, so the selection is reset and select-all text and
		// visibility are recomputed; showSelectAllBtn also refreshes filePosition through hasFile.
		this.dataList = dataList;
		localUploadAdapter.notifyDataSetChanged();
		selectedItemMap.reset();
		isSelectAll = false;
		setSelectAllText();
		showSelectAllBtn(dataList, isShowSelectAll);
	}

	/**
	 * Finds the first row whose size is not -1 and records its index, e.g. sizes [-1, -1, 120]
	 * give filePosition 2 and true; a null list gives false.
	 */
	private boolean hasFile(List<Map<String, Object>> list) {
		boolean b = false;
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				Map<String, Object> map = list.get(i);
				Long fileSize = (Long) map.get("fileSize");
				if (fileSize != -1) {
					b = true;
					filePosition = i;
					break;
				}
			}
		}
		return b;
	}

	/**
	 * 判断是否需要显示全选按钮
	 * @param list 传过来的list列表
	 * @param isShowSelectAll 是否需要显示全选按钮
	 */
	private void showSelectAllBtn(List<Map<String, Object>> list,
			boolean isShowSelectAll) {
		if (isShowSelectAll && hasFile(list)) {
			select_all_button.setVisibility(View.VISIBLE);
		} else {
			select_all_button.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置全选按钮文本显示
	 */
	private void setSelectAllText() {
		if (isSelectAll) {
			select_all_button.setText(R.string.unselect_all);
		} else {
			select_all_button.setText(R.string.select_all);
		}
	}

	LocalUploadAdapter localUploadAdapter;

	/**
	 * 设置上传按钮文字
	 * @param buttonText 传过来的文字
	 */
	private void setUploadText(String buttonText){
		if(buttonText==null){
			uploadButton.setText(R.string.upload);
		}else{
			uploadButton.setText(buttonText);
		}
	}
	
	/**
	 * Reads the activity's dataList and selectedItemMap directly, so it reflects whatever loadData
	 * last set.
	 */
	class LocalUploadAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		protected ItemCheckedChangeListener itemCheckedChangeListener = new ItemCheckedChangeListener();

		public LocalUploadAdapter(Context mContext) {
			this.inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int postion) {
			return postion;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			Map<String, Object> curMap = dataList.get(position);
			long fileSizeNum = (Long) curMap.get("fileSize");

			FileViewHolder fileHolder;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.enterprisedisc_files_item,
						null);
				fileHolder = new FileViewHolder();
				findFileItemElement(fileHolder, convertView);
				convertView.setTag(fileHolder);
			} else {
				fileHolder = (FileViewHolder) convertView.getTag();
			}
			// File rows show date, size and a checkbox; folder rows keep the checkbox INVISIBLE so
			// the row layout keeps its width.
			if (fileSizeNum != -1) {
				fileHolder.dateSizeLayout.setVisibility(View.VISIBLE);
				fileHolder.checkBox.setVisibility(View.VISIBLE);
				fileHolder.checkBox.setTag(position);
				// The listener is detached before setChecked so binding a recycled view does not
				// fire it and write a stale selection; the tag carries the row position the
				// listener reads back.
				fileHolder.checkBox.setOnCheckedChangeListener(null);
				fileHolder.checkBox
						.setChecked(selectedItemMap.getSeleted(position));
				fileHolder.checkBox
						.setOnCheckedChangeListener(itemCheckedChangeListener);
				long lastModified = (Long) curMap.get("fileDate");
				fileHolder.date.setText(DateUtil.dateFormart(new Date(
						lastModified)) + ",");
				fileHolder.size.setText(FileUtil
						.byteToMG(fileSizeNum, FileUtil.FileUnit.Bytes));
				// Set before setImageBitmap. The ViewAware callbacks draw only while the icon's
				// tag still holds their file path.
				curItemTag = 1;
				setImageBitmap(curMap, fileHolder);
				
			} else {
				fileHolder.dateSizeLayout.setVisibility(View.GONE);
				fileHolder.checkBox.setVisibility(View.INVISIBLE);// 设置是否可见
				fileHolder.icon.setBackgroundDrawable((Drawable) curMap
						.get("fileImage"));
				// Clearing the tag makes any pending thumbnail callback for this view's previous
				// file skip drawing.
				fileHolder.icon.setTag(null);
				curItemTag = 0;

			}

			fileHolder.name.setText(String.valueOf(curMap.get(KEY_TITLE)));
			fileHolder.right_expand.setVisibility(View.INVISIBLE);
			// Selected rows of either kind get the highlighted background.
			if (selectedItemMap.getSeleted(position)) {
				convertView
						.setBackgroundResource(R.drawable.colleague_box_selected_click);
			} else {
				convertView.setBackgroundResource(R.drawable.colleague_box);
			}
			return convertView;
		}

		private void findFileItemElement(FileViewHolder fileHolder,
				View convertView) {
			fileHolder.icon = (ViewGroup) convertView.findViewById(R.id.icon);
			fileHolder.name = (TextView) convertView.findViewById(R.id.item_name);
			fileHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
			fileHolder.date = (TextView) convertView.findViewById(R.id.item_date);
			fileHolder.size = (TextView) convertView.findViewById(R.id.item_size);
			fileHolder.dateSizeLayout = (LinearLayout) convertView
					.findViewById(R.id.file_item_datesize_layout);
			fileHolder.right_expand = (ImageView) convertView
					.findViewById(R.id.right_expand);
		}

		/**
		 * Mirrors onItemClick's selection logic but records the checkbox's state instead of
		 * toggling.
		 */
		private final class ItemCheckedChangeListener implements
				CompoundButton.OnCheckedChangeListener {

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isMultipleChoice) {
					selectedItemMap.put((Integer) buttonView.getTag(), isChecked);
					// E.g. 8 rows with filePosition 3: five checked files mean everything is
					// selected.
					if (selectedItemMap.getSize() == getCount() - filePosition) {
						isSelectAll = true;
					} else {
						isSelectAll = false;
					}
					selectedItemMap.isSeleteAll = isSelectAll;
					setSelectAllText();// 全选
				}else{
					selectedItemMap.clear();
					selectedItemMap.put((Integer) buttonView.getTag(), isChecked);

				}
				notifyDataSetChanged();
			}

		}

		protected void setImageBitmap(Map<String, Object> curMap,
				FileViewHolder fileViewHolder) {
			final String filePath = String.valueOf(curMap.get("filePath"));
			// Both callbacks draw only if the icon's tag still equals the captured path, so a late
			// load for a file whose view was recycled to another row is dropped.
			ViewAware viewAware = new ViewAware(fileViewHolder.icon) {

				@Override
				protected void setImageDrawableInto(Drawable drawable, View view) {
					if (filePath.equals(view.getTag())) {
						view.setBackgroundDrawable(drawable);
					}
				}

				@Override
				protected void setImageBitmapInto(Bitmap bitmap, View view) {
					if (filePath.equals(view.getTag())) {
						view.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}
				}
			};

			// Images and mp4 files get a loader request under their own URI scheme, with the
			// type's icon shown while loading, for an empty URI and on failure.
			if (FileSupport
					.getSupportFile(String.valueOf(curMap.get(KEY_TITLE))) == 1) {
				fileViewHolder.icon.setTag(curMap.get("filePath").toString());

				options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.jpg_icon48)
						.showImageForEmptyUri(R.drawable.jpg_icon48)
						.showImageOnFail(R.drawable.jpg_icon48).cacheInMemory(true)
						.considerExifParams(true).build();
				imageLoader.displayImage(
						"thumbimg://" + curMap.get("filePath").toString(),
						viewAware, options);
			} else if ("mp4".equals(Tools
					.fileType(String.valueOf(curMap.get(KEY_TITLE))))) {
				fileViewHolder.icon.setTag(curMap.get("filePath").toString());

				options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.mp4_icon48)
						.showImageForEmptyUri(R.drawable.mp4_icon48)
						.showImageOnFail(R.drawable.mp4_icon48).cacheInMemory(true)
						.considerExifParams(true).build();
				imageLoader
						.displayImage(
								"thumbmp4://" + curMap.get("filePath").toString(),
								viewAware, options);
			} else {
				// Other files show their static type icon, and the null tag blocks any earlier
				// pending thumbnail.
				fileViewHolder.icon.setTag(null);
				fileViewHolder.icon.setBackgroundDrawable((Drawable) curMap
						.get("fileImage"));
			}
		}

		class FileViewHolder {

			private ViewGroup icon;
			private CheckBox checkBox;
			private TextView name;
			private TextView date;
			private TextView size;
			private LinearLayout dateSizeLayout;
			private ImageView right_expand;
		}

	}

	protected DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected int curItemTag;

	/**
	 * Any tap stores the path in mFilePath, which returnBack relies on; a non-null list means a
	 * folder was opened.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map<String, Object> curMap = (Map<String, Object>) localUploadAdapter
				.getItem(position);

		mFilePath = (String) curMap.get("filePath");
		List<Map<String, Object>> dataList = getFileList(new File(mFilePath));
		if (dataList != null) {
			this.loadData(dataList);
			routeBar.push(new RouteEntity(curMap.get(KEY_TITLE).toString(),
					0L));
			isRoot = false;
		} else { // 选中了文件
			if (isMultipleChoice) {
				// 添加了选中文件，如果个数和dataList的大小相等(除去文件夹)则全选中
				selectedItemMap.put(position, !selectedItemMap.getSeleted(position));
				if (selectedItemMap.getSize() == localUploadAdapter.getCount()
						- filePosition) {
					isSelectAll = true;
				} else {
					isSelectAll = false;
				}
				selectedItemMap.isSeleteAll = isSelectAll;
				setSelectAllText();// 全选
			} else {
				boolean wasSeleted = selectedItemMap.getSeleted(position);
				selectedItemMap.clear();
				selectedItemMap.put(position, !wasSeleted);

			}
			localUploadAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Empty callbacks required by SeletedItemMapListener; selection changes are handled in the
	 * click and check handlers instead.
	 */
	public void onItemSeleted() {

	}

	public void onItemSeletedChange() {

	}

	public void noneItemSeleted() {

	}

	@Override
	protected void onDestroy() {
		// Stops pending thumbnail loads and drops cached ones before the activity goes away.
		imageLoader.stop();
		imageLoader.clearMemoryCache();
		super.onDestroy();
	}
}
