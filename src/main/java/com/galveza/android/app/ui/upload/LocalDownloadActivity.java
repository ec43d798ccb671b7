/*
 * Shows the directories under external storage as a browsable list so the user can pick a folder
 * and store it as the download path. getFileList turns a directory into row maps keyed by
 * KEY_TITLE, "filePath", "fileDate", "fileSize" and "fileImage". dataList holds the current rows,
 * which LocalUploadAdapter draws and whose positions selectedItemMap tracks. Tapping a directory
 * row descends into it and pushes a RouteBar entry. returnBack and the back key climb toward the
 * storage root, where isRoot makes the next back press close the screen. Navigation replaces the
 * rows through loadData so the adapter refreshes and old selections are dropped.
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
import com.galveza.android.preferences.UserPreferences;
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

public class LocalDownloadActivity extends WelberenBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, SeletedItemMap.SeletedItemMapListener {

	public final static int LOCALUPLOADACTIVITY_REQUESTCODE = 1;

	/**
	 * Result extra that carries the ArrayList of chosen absolute paths back to the caller when the
	 * upload button is pressed.
	 */
	public static final String KEY_LOCALFILESELECTLIST = "LocalFileSelectList";

	/**
	 * true多选。false单选
	 */
	public static final String KEY_MULTIPLECHOICE = "MultipleChoice";

	/**
	 * 显示全选/全不选按钮
	 */
	public static final String KEY_SHOWSELECTALL = "ShowSelectAll";

	public static final String KEY_BUTTONTEXT = "ButtonText";

	/**
	 * Intent extra read as the screen heading, and also the row-map key that holds each entry's
	 * file name.
	 */
	public static final String KEY_TITLE = "fileName";

	public static final String KEY_UPLOADPATH = "uploadPath";

	/**
	 * True while the list shows the storage root; a back press then closes the screen instead of
	 * going up a level.
	 */
	private boolean isRoot = false;
	private boolean isShowSelectAll = false;
	private boolean isMultipleChoice = false;
	/**
	 * Set when the number of selected rows equals the row count minus filePosition, and copied
	 * into selectedItemMap.isSeleteAll.
	 */
	private boolean isSelectAll = false;

	private Button cancel_button;

	protected DisplayImageOptions options;
	
	private TextView returnButton;

	private ListView localUploadListView;

	// 将要展现的路径。
	private String mFilePath;

	// 将要展现的文件
	private List<Map<String, Object>> dataList;

	/**
	 * Maps list positions to checked state; the positions refer to dataList, so the map is reset
	 * whenever the list is replaced.
	 */
	protected SeletedItemMap selectedItemMap = new SeletedItemMap(this);

	private RouteBar routeBar;

	private TextView fileNameText;

	private Button select_button;

	protected int curItemTag;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Index of the first non-directory row, written by hasFile; it is subtracted from the row
	 * count when deciding whether every selectable row is checked.
	 */
	private int filePosition;

	/**
	 * Access password toggled by the set-password button; null or empty means no password is set.
	 */
	private String uploadPassword;

	/**
	 * 按文件名
	 */
	public Comparator<Map<String, Object>> fileNameComparator = new Comparator<Map<String, Object>>() {
		// Orders rows by the string form of their name with String.compareTo, so the order is
		// case-sensitive and "B" sorts before "a".
		@Override
		public int compare(Map<String, Object> object1,
				Map<String, Object> object2) {
			return String.valueOf(object1.get(KEY_TITLE)).compareTo(
					String.valueOf(object2.get(KEY_TITLE)));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_down);
		initUI();
	}

	private void initUI() {
		findUI();
		isRoot = true;

		returnButton.setOnClickListener(this);
		cancel_button.setOnClickListener(this);
		select_button.setOnClickListener(this);

		getIntent().getStringExtra(KEY_UPLOADPATH);
		String fileName = getIntent().getStringExtra(KEY_TITLE);

		fileNameText.setText(fileName);

		File sdcardFile = Environment.getExternalStorageDirectory();
		// dataList must be filled before the adapter is attached, since getCount reads its size.
		dataList = getFileList(sdcardFile);
		localUploadAdapter = new LocalUploadAdapter(this);
		localUploadListView.setAdapter(localUploadAdapter);

		localUploadListView.setOnItemClickListener(this);

		isShowSelectAll = getIntent().getBooleanExtra(KEY_SHOWSELECTALL, true);
		getIntent().getStringExtra(KEY_BUTTONTEXT);
		isMultipleChoice = getIntent().getBooleanExtra(KEY_MULTIPLECHOICE, true);

		// Both the route bar and the button label start from the full storage path.
		routeBar.setRoot(sdcardFile.getAbsolutePath());
		setDownloadFolder(sdcardFile.getAbsolutePath());
	}

	private void findUI() {
		returnButton = (TextView) findViewById(R.id.return_button);
		localUploadListView = (ListView) findViewById(R.id.local_upload_list);
		routeBar = (RouteBar) findViewById(R.id.routeBar);
		fileNameText = (TextView) findViewById(R.id.fileNameText);
		select_button = (Button) findViewById(R.id.select_button);
		cancel_button = (Button) findViewById(R.id.cancel_button);

	}

	/**
	 * The label is the select_folder string followed by the given text, which callers pass either
	 * as a full path or as a bare folder name.
	 */
	protected void setDownloadFolder(String folder) {
		String selectFolder = getResources().getString(R.string.select_folder);
		selectFolder += folder;
		select_button.setText(selectFolder);
	}

	/**
	 * True only when the "key_upload_to" extra is 0; a missing extra defaults to 1 and counts as
	 * not enterprise.
	 */
	private boolean isUploadToEnterprise() {
		return getIntent().getIntExtra("key_upload_to", 1) == 0;
	}

	/**
	 * Returns null when curFile is not a directory, which onItemClick uses to tell a folder row
	 * from any other row; otherwise each visible entry becomes a row map.
	 */
	private List<Map<String, Object>> getFileList(File curFile) {
		List<Map<String, Object>> curFileList = new ArrayList<Map<String, Object>>();
		if (curFile.isDirectory()) {
			if (!curFile.exists()) {
				curFile.mkdir();
			}
			List<Map<String, Object>> fileDataList = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> directoryDirList = new ArrayList<Map<String, Object>>();

			File[] files = (File[]) curFile.listFiles(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String filename) {
					return !filename.startsWith(".");
				}
			});

			// listFiles returns null when the directory cannot be read, and the result is then an
			// empty list, not null.
			if (files != null) {
				Map<String, Object> expandedMap = null;
				for (File f : files) {
					int fileType = 1;

					expandedMap = new HashMap<String, Object>();
					expandedMap.put(KEY_TITLE, f.getName());// 文件名字
					expandedMap.put("filePath", f.getAbsolutePath());// 文件路径.
					// 时间
					expandedMap.put("fileDate", f.lastModified());
					Drawable d;
					if (f.isDirectory()) {
						d = getResources().getDrawable(
								R.drawable.folder_icon48);
						fileType = 0;
					} else
						d = WelberenTools.getFileTypeIcon(getBaseContext(),
								Tools.fileType(f.getName()));

					// A size of -1 marks a directory row; the adapter and hasFile test for this
					// value, so real files must keep their byte length.
					expandedMap.put("fileSize", fileType == 0 ? -1l : f.length());
					expandedMap.put("fileImage", d);// 文件类型,对应drawable
					if (fileType == 0) {
						directoryDirList.add(expandedMap);
					} else {
						fileDataList.add(expandedMap);
					}
				}
				// The directory rows are sorted by name with fileNameComparator and added to the
				// returned list.
				Collections.sort(directoryDirList, fileNameComparator);
				curFileList.addAll(directoryDirList);
			}
		} else {
			curFileList = null;
		}
		return curFileList;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_button:
			returnBack();
			break;
		// Collects the "filePath" of each selected position in the order getSeleted returns them
		// and hands them back as RESULT_OK under KEY_LOCALFILESELECTLIST; with nothing selected it
		// only warns and stays open.
		case R.id.upload_button:
			List<Integer> selectedList = selectedItemMap.getSeleted();
			if (selectedList.isEmpty()) {
				Tools.toast(this, R.string.file_not_select);
				break;
			}
			ArrayList<String> selectedPathList = new ArrayList<String>();
			for (Integer position : selectedList) {
				String filePath = (String) ((Map<String, Object>) localUploadAdapter
						.getItem(position)).get("filePath");
				selectedPathList.add(filePath);
			}
			Intent intent = new Intent();
			intent.putStringArrayListExtra(KEY_LOCALFILESELECTLIST,
					selectedPathList);
			setResult(RESULT_OK, intent);
			finish();
			break;
		// Saves the folder being browsed as the download path, falling back to the storage root
		// when no folder has been entered yet, then closes the screen.
		case R.id.select_button:
			if (mFilePath == null) {
				mFilePath = Environment.getExternalStorageDirectory().getAbsolutePath();
			}
			UserPreferences.setDownloadPath(mFilePath);
			finish();
			break;
		case R.id.cancel_button:
			this.finish();
			break;
		// For enterprise uploads the button toggles: with no password it asks for one, otherwise
		// it clears the stored one; for other targets it just closes the screen.
		case R.id.set_pwd_button:
			if (isUploadToEnterprise()) {
				if (uploadPassword == null || "".equals(uploadPassword)) {
					showDialog();
				} else {
					uploadPassword = "";
					Tools.toast(this, R.string.cancel_access_pwd_success);
				}
			} else {
				finish();
			}
			break;
		}

	}

	private void showDialog() {
		final AlertButtonDialog dialog = new AlertButtonDialog(this,
				getResources().getString(R.string.linksetting_pwd), true, true,
				getString(R.string.set_access_pwd_hint));
		dialog.setCanceledOnTouchOutside(false);

		dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
			@Override
			public void onClick() {
				EditText dialog_edit = (EditText) dialog
						.findViewById(R.id.dialog_edit);
				String pwd = dialog_edit.getEditableText().toString();
				// Only 4 to 6 characters are accepted: "abc" shows the hint again and leaves the
				// dialog open, while "abcd" is stored and closes it; touching outside cannot
				// dismiss it.
				if (pwd.length() < 4 || pwd.length() > 6) {
					Tools.toast(LocalDownloadActivity.this,
							R.string.set_access_pwd_hint);
				} else {
					uploadPassword = pwd;
					Tools.toast(LocalDownloadActivity.this,
							R.string.set_access_pwd_success);
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	/**
	 * Climbs one level. If mFilePath is a directory, or no longer exists and is not a listed row,
	 * its parent is shown; otherwise it counts as a file and the grandparent is shown. For example
	 * the directory /root/A/B lists /root/A and sets mFilePath to it.
	 */
	private void returnBack() {
		if (isRoot) {
			finish();
			return;
		}
		File curFile = new File(mFilePath);
		List<Map<String, Object>> datas = null;
		if (curFile.isDirectory() || (!curFile.exists() && !isListed(mFilePath))) {
			datas = getFileList(curFile.getParentFile());
			mFilePath = curFile.getParent();
		} else {
			datas = getFileList(curFile.getParentFile().getParentFile());
			mFilePath = curFile.getParentFile().getParent();
		}
		if (datas != null) {
			// The label takes the bare name of curFile's parent; on reaching the storage root it
			// switches back to the full path and isRoot is set again.
			setDownloadFolder(curFile.getParentFile().getName());
			loadData(datas);
			// Called once per level climbed, to keep the route bar in step with the list.
			routeBar.previousToColleague();
			if (mFilePath.equalsIgnoreCase(Environment
					.getExternalStorageDirectory().getAbsolutePath())) {
				isRoot = true;
				setDownloadFolder(Environment.getExternalStorageDirectory()
						.getAbsolutePath());
			}
		}
	}

	private boolean isListed(String path) {
		for (Map<String, Object> map : this.dataList) {
			if (path.equals(map.get("filePath"))) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		returnBack();
	}

	/**
	 * Positions in selectedItemMap refer to the old list, so the map and the select-all flag are
	 * reset together with the new rows.
	 */
	private void loadData(List<Map<String, Object>> dataList) {
		this.dataList = dataList;
		localUploadAdapter.notifyDataSetChanged();
		selectedItemMap.reset();
		isSelectAll = false;
	}

	/**
	 * Reports whether any row has a size other than -1 and records the first such index in
	 * filePosition; with two directories followed by a file, filePosition becomes 2.
	 */
	private boolean hasFile(List<Map<String, Object>> dataMap) {
		boolean hasfile = false;
		if (dataMap != null) {
			for (int i = 0; i < dataMap.size(); i++) {
				if ((Long) dataMap.get(i).get("fileSize") != -1) {
					hasfile = true;
					filePosition = i;
					break;
				}
			}
		}
		return hasfile;
	}

	/**
	 * Opening a directory row loads its contents, labels the button with its name and pushes a
	 * route entry; any other row toggles its selection.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Map<String, Object> curMap = (Map<String, Object>) localUploadAdapter
				.getItem(position);
		mFilePath = (String) curMap.get("filePath");
		File reFile = new File(mFilePath);
		List<Map<String, Object>> datas = getFileList(reFile);
		if (datas != null) {
			loadData(datas);
			setDownloadFolder(curMap.get(LocalDownloadActivity.KEY_TITLE)
					.toString());
			routeBar.push(new RouteEntity(curMap.get(LocalDownloadActivity.KEY_TITLE)
					.toString(), 0l));
			isRoot = false;
		} else {
			if (isMultipleChoice) {
				selectedItemMap.put(position,
						!selectedItemMap.getSeleted(Integer.valueOf(position)));
				// With 5 rows and filePosition 2, select-all is flagged once getSize() reports 3.
				if (selectedItemMap.getSize() == (localUploadAdapter.getCount() - this.filePosition)) {
					isSelectAll = true;
				} else {
					isSelectAll = false;
				}
				selectedItemMap.isSeleteAll = isSelectAll;
			} else {
				// Single choice keeps at most one position; the old state is read before clear()
				// so that tapping the chosen row again unselects it.
				boolean wasSeleted = selectedItemMap.getSeleted(Integer.valueOf(position));
				selectedItemMap.clear();
				selectedItemMap.put(position, !wasSeleted);
			}
			localUploadAdapter.notifyDataSetChanged();
		}

	}

	LocalUploadAdapter localUploadAdapter;

	class LocalUploadAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		protected ItemCheckedChangeListener itemCheckedChangeListener = new ItemCheckedChangeListener();

		public LocalUploadAdapter(Context context) {
			super();
			inflater = LayoutInflater.from(context);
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
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are inflated once and reused through a FileViewHolder kept in the view tag, so
		 * every branch below must reset each field it touches.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final Map<String, Object> it = dataList.get(position);
			long fileSize = (Long) it.get("fileSize");
			FileViewHolder fileViewHolder = null;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.enterprisedisc_files_item, null);
				fileViewHolder = new FileViewHolder();
				findFileItemElement(fileViewHolder, convertView);

				convertView.setTag(fileViewHolder);
			} else {
				fileViewHolder = (FileViewHolder) convertView.getTag();
			}

			if (fileSize != -1) {
				fileViewHolder.dateSizeLayout.setVisibility(View.VISIBLE);
				fileViewHolder.checkBox.setVisibility(View.VISIBLE);
				fileViewHolder.checkBox.setTag(position);
				// 为了避免重用问题
				fileViewHolder.checkBox.setOnCheckedChangeListener(null);
				// setChecked runs with no listener attached, so restoring the stored state does
				// not call onCheckedChanged and rewrite selectedItemMap.
				fileViewHolder.checkBox.setChecked(selectedItemMap
						.getSeleted(Integer.valueOf(position)));
				fileViewHolder.checkBox
						.setOnCheckedChangeListener(itemCheckedChangeListener);
				long curTime = (Long) it.get("fileDate");
				String showTime = DateUtil.dateFormart(new Date(curTime)) + ",";
				fileViewHolder.date.setText(showTime);
				fileViewHolder.size.setText(FileUtil.byteToMG(fileSize,
						FileUtil.FileUnit.Bytes));
				// The ViewAware callbacks draw only while the icon's tag still holds their file path.
				curItemTag = 1;
				setImageBitmap(it, fileViewHolder);
			} else {
				fileViewHolder.dateSizeLayout.setVisibility(View.GONE);
				fileViewHolder.checkBox.setVisibility(View.INVISIBLE);

				Drawable d = (Drawable) it.get("fileImage");
				fileViewHolder.icon.setBackgroundDrawable(d);
				// Clearing the tag stops a thumbnail still loading for the file this row showed
				// before from drawing over the folder icon.
				fileViewHolder.icon.setTag(null);
				curItemTag = 0;
			}
			fileViewHolder.name.setText(String.valueOf(it.get(KEY_TITLE)));
			fileViewHolder.right_expand.setVisibility(View.INVISIBLE);
			// The row background mirrors the selection state, also for directory rows whose
			// checkbox is hidden.
			if (selectedItemMap.getSeleted(Integer.valueOf(position))) {
				convertView
						.setBackgroundResource(R.drawable.colleague_box_selected_click);
			} else {
				convertView
						.setBackgroundResource(R.drawable.colleague_box);
			}
			return convertView;
		}

		/**
		 * Checkbox taps update selectedItemMap at the position stored in the checkbox tag, with
		 * the same multiple and single choice rules as row taps, then redraw the list.
		 */
		private final class ItemCheckedChangeListener implements
				CompoundButton.OnCheckedChangeListener {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isMultipleChoice) {
					selectedItemMap.put((Integer) buttonView.getTag(),
							isChecked);
					if (selectedItemMap.getSize() == (getCount() - filePosition)) {
						isSelectAll = true;
					} else {
						isSelectAll = false;
					}
					selectedItemMap.isSeleteAll = isSelectAll;
				} else {
					selectedItemMap.clear();
					selectedItemMap.put((Integer) buttonView.getTag(),
							isChecked);
				}
				notifyDataSetChanged();
			}
		}

		class FileViewHolder {

			private ViewGroup icon;

			private TextView name;

			private CheckBox checkBox;

			private TextView date;

			private TextView size;

			private LinearLayout dateSizeLayout;

			private ImageView right_expand;

		}

		private void findFileItemElement(FileViewHolder viewHolder, View view) {
			viewHolder.icon = (ViewGroup) view.findViewById(R.id.icon);
			viewHolder.name = (TextView) view.findViewById(R.id.item_name);
			viewHolder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
			viewHolder.date = (TextView) view.findViewById(R.id.item_date);
			viewHolder.size = (TextView) view.findViewById(R.id.item_size);
			viewHolder.dateSizeLayout = (LinearLayout) view
					.findViewById(R.id.file_item_datesize_layout);
			viewHolder.right_expand = (ImageView) view
					.findViewById(R.id.right_expand);
		}

		protected void setImageBitmap(Map<String, Object> fileListMap,
				FileViewHolder holder) {
			final String filePath = String.valueOf(fileListMap.get("filePath"));
			ViewAware viewaware = new ViewAware(holder.icon) {

				@Override
				protected void setImageDrawableInto(Drawable drawable,
						View view) {
					if (filePath.equals(view.getTag()))
						view.setBackgroundDrawable(drawable);
				}

				@Override
				protected void setImageBitmapInto(Bitmap bitmap, View view) {
					if (filePath.equals(view.getTag()))
						view.setBackgroundDrawable(new BitmapDrawable(bitmap));
				}
			};
			int type = FileSupport.getSupportFile(String.valueOf(fileListMap
					.get(KEY_TITLE)));
			if (type == 1) {// 图片
				holder.icon.setTag(fileListMap.get("filePath").toString());
				options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.jpg_icon48) // resource
																// or
																// drawable
				.showImageForEmptyUri(R.drawable.jpg_icon48) // resource
																// or
																// drawable
				.showImageOnFail(R.drawable.jpg_icon48) // resource
																// or
																// drawable
				.cacheInMemory(true).considerExifParams(true)
				.build();
				imageLoader.displayImage(
						"thumbimg://"
								+ fileListMap.get("filePath").toString(),
						viewaware, options);
			} else if ("mp4".equals(Tools.fileType(String.valueOf(fileListMap
					.get(KEY_TITLE))))) {
				holder.icon.setTag(fileListMap.get("filePath").toString());
				options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.mp4_icon48) // resource
																// or
																// drawable
				.showImageForEmptyUri(R.drawable.mp4_icon48) // resource
																// or
																// drawable
				.showImageOnFail(R.drawable.mp4_icon48) // resource
																// or
																// drawable
				.cacheInMemory(true).considerExifParams(true)
				.build();
				imageLoader.displayImage(
						"thumbmp4://"
								+ fileListMap.get("filePath").toString(),
						viewaware, options);
			} else {
				Drawable d = (Drawable) fileListMap.get("fileImage");
				holder.icon.setTag(null);
				holder.icon.setBackgroundDrawable(d);
			}
		}
	}

	@Override
	public void noneItemSeleted() {
	}

	@Override
	public void onItemSeletedChange() {
	}

	@Override
	public void onItemSeleted() {
	}

	@Override
	protected void onDestroy() {
		// Stops pending loads and drops the memory cache, which holds thumbnails because of
		// cacheInMemory(true).
		imageLoader.stop();
		imageLoader.clearMemoryCache();
		super.onDestroy();
	}
}
